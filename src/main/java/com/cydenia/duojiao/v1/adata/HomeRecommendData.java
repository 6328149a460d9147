/*
 * Binds recommend-feed models onto the views of a HolderSociaxV1. Each layout method (video,
 * bottom images, right image, no image, Q&A, generic) takes the ModelWeibo or ModelAq out of a
 * ModelRecommend and fills its own title and media views. It then calls setPublicData or
 * setPublicAqData to fill the shared footer: tag label, like and comment counts, reward, author
 * avatar and name, and the delete and more controls. The class keeps two pieces of state: the
 * context used for every GildeUtil image load, and the title prefix ling.
 */
package com.cydenia.duojiao.v1.adata;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.model.ModelVideo;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelAq;
import com.cydenia.duojiao.v1.model.ModelRecommend;
import com.cydenia.duojiao.v1.util.GildeUtil;

import java.util.ArrayList;

public class HomeRecommendData {

    /**
     * Passed to GildeUtil.GildeWith for every avatar and picture load in this class.
     */
    Context mContxt;//上下文对象
    /**
     * Prepended to the titles in the layout methods; it is private and never reassigned here, so
     * it stays empty and titles appear unchanged.
     */
    private String ling="";//标题前缀

    public HomeRecommendData(Context mcontext){
            mContxt = mcontext;
    }



    /**
     * 推荐，置顶。。。
     *
     * @param holder
     * @param modelWeibo
     */
    public void setPublicData(HolderSociaxV1 holder, ModelWeibo modelWeibo) {
        // A null holder or null model returns before any view is touched, so callers need not
        // check either.
        if (holder == null)
            return;

        if (modelWeibo == null)
            return;

        //推荐标志
        if (modelWeibo.getIs_recommend() == 1) {
            holder.recommend_tag.setText("推荐");
            holder.recommend_money_relative.setVisibility(View.GONE);
        } else {
            if (modelWeibo.isTop()) {
                holder.recommend_tag.setText("置顶");
                holder.recommend_money_relative.setVisibility(View.GONE);
            } else {
                //攻略赏金
                if (modelWeibo.getType().equals("poststrategy") || modelWeibo.getType().equals("poststrategyvideo")) {
                    holder.recommend_tag.setText("攻略");
                    holder.recommend_money_relative.setVisibility(View.GONE);
                } else if (modelWeibo.getType().equals("postmountain") || modelWeibo.getType().equals("postmountainvideo")) {
                    holder.recommend_tag.setText("话题");
                    holder.recommend_money_relative.setVisibility(View.GONE);
                } else {
                    if (modelWeibo.getType().equals("information")) {
                        holder.recommend_tag.setText("资讯");
                        holder.recommend_money_relative.setVisibility(View.GONE);
                    } else {
                        // For every other type the reward area is shown and the tag hidden; each
                        // label branch hides the reward area, so the tag text and reward are never
                        // made visible together.
                        holder.recommend_money_relative.setVisibility(View.VISIBLE);
                        holder.recommend_tag.setVisibility(View.GONE);
                    }
                }
            }
        }

        //点赞数,评论数
        holder.recommend_zan_count.setText(modelWeibo.getDiggNum() + "");
        holder.recommend_comment_count.setText(modelWeibo.getCommentCount() + "");
        //赏金
        if (!TextUtils.isEmpty(modelWeibo.getReward_count())) {
            holder.recommend_money_count.setText(modelWeibo.getReward_count());
        } else {
            holder.recommend_money_count.setText("0");
        }
        //设置头像昵称
        holder.recommend_user_name.setText(modelWeibo.getUsername());
        // Caches the avatar on disk at all sizes, shows image80x80 while loading, and skips the
        // fade-in animation.
        GildeUtil.GildeWith(mContxt).load(modelWeibo.getUserface()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80)
                .dontAnimate().into(holder.recommend_user_pic);
        holder.recommend_user_relative.setVisibility(View.VISIBLE);

        // With no logged-in user, both the delete and more controls are hidden.
        if (Thinksns.getMy() != null) {
            // When the current user owns the topic (mountain_kuid equals their uid) and the post
            // is a topic type, more is shown and delete hidden; for an owner with any other type
            // neither control is changed, so they keep their previous visibility.
            if (modelWeibo.getMountain_kuid() == Thinksns.getMy().getUid()) {
                if (modelWeibo.getType().equals("postmountain") || modelWeibo.getType().equals("postmountainvideo")) {//你是主人
                    holder.delete_feed.setVisibility(View.GONE);
                    holder.item_more.setVisibility(View.VISIBLE);//更多
                }
            } else {
                //如果自己是留恋的博主,显示删除，不显示更多
                if (modelWeibo.getUid() == Thinksns.getMy().getUid()) {
                    holder.delete_feed.setVisibility(View.VISIBLE);
                    holder.item_more.setVisibility(View.GONE);
                } else {//自己不是博主
                    holder.delete_feed.setVisibility(View.GONE);
                    holder.item_more.setVisibility(View.GONE);//更多
                }
            }
        } else {
            holder.delete_feed.setVisibility(View.GONE);/*登录后可以删除*/
            holder.item_more.setVisibility(View.GONE);//更多
        }
    }


    /**
     * 问答更多布局
     *
     * @param holder
     * @param modelAq
     */
    public void setPublicAqData(HolderSociaxV1 holder, ModelAq modelAq) {
        // Same guard as setPublicData: a null holder or model leaves every view unchanged.
        if (holder == null)
            return;

        if (modelAq == null)
            return;
        //推荐标志
        if ("1".equals(modelAq.getIs_recommend())) {
            holder.recommend_tag.setText("推荐");
        } else {
            holder.recommend_tag.setText("问答");
        }

        //点赞数,评论数
        holder.recommend_zan_count.setText(modelAq.getDigg_count() + "");
        holder.recommend_comment_count.setText(modelAq.getComment_count() + "");
        //设置头像昵称
        holder.recommend_user_name.setText(modelAq.getUname());
        GildeUtil.GildeWith(mContxt).load(modelAq.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80)
                .dontAnimate().into(holder.recommend_user_pic);
        // Q&A items always hide the reward area, whatever their type.
        holder.recommend_money_relative.setVisibility(View.GONE);
        holder.recommend_user_relative.setVisibility(View.VISIBLE);

        if (Thinksns.getMy() != null) {
            // Only the question's author sees delete; item_more is not touched by this method.
            if (modelAq.getUid() == Thinksns.getMy().getUid()) {//你是主人
                holder.delete_feed.setVisibility(View.VISIBLE);
            } else {
                holder.delete_feed.setVisibility(View.GONE);
            }
        } else {
            holder.delete_feed.setVisibility(View.GONE);/*登录后可以删除*/
        }
    }


    /**
     * weibo主题的整个填数据
     *
     * @param holder
     * @param modelRecommend
     */
    public void setRecommendDataVideo(HolderSociaxV1 holder, ModelRecommend modelRecommend) {
        // A null wrapper, null weibo or null holder returns before any view changes, including the
        // footer.
        ModelWeibo modelWeibo = null;
        if (modelRecommend != null) {
            modelWeibo = modelRecommend.getModelWeibo();
        }
        if (modelWeibo == null || holder == null)
            return;

        //标题
        holder.recommend_video_title.setText(ling+modelWeibo.getTitle());
        // mutate() gives this view its own copy of the background state, so setting alpha 50 (of
        // 255) does not fade other views that share the same drawable.
        holder.recommend_video_time.getBackground().mutate().setAlpha(50);
        //视频图片
        ModelVideo modelVideo = modelWeibo.getAttachVideo();
        // Without an attached video, the time is cleared and the placeholder set directly, so the
        // card does not keep an earlier thumbnail.
        if (modelVideo != null) {
            //时间
            holder.recommend_video_time.setText(modelVideo.getTimeline());
            GildeUtil.GildeWith(mContxt).load(modelVideo.getVideoImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image750x375).dontAnimate().into(holder.recommend_video_img);
        } else {
            holder.recommend_video_time.setText("");
            holder.recommend_video_img.setImageResource(R.drawable.image750x375);
        }
        // The footer is filled last from the same weibo model.
        setPublicData(holder, modelWeibo);
    }

    /**
     * 底部图片
     *
     * @param holder
     * @param modelRecommend
     */
    public void setRecommendDatabottomimg(HolderSociaxV1 holder, ModelRecommend modelRecommend) {
        ModelWeibo modelWeibo = null;
        if (modelRecommend != null) {
            modelWeibo = modelRecommend.getModelWeibo();
        }
        if (modelWeibo == null || holder == null)
            return;

        //标题
        holder.recommend_bottom_news_title.setText(ling+modelWeibo.getTitle());

        ArrayList<String> arrayList = modelWeibo.getPhotoList();
        // Up to three photos load into img1 to img3 by index. A list of 5 loads indexes 0, 1 and
        // 2; a list of 2 fills img1 and img2 and leaves img3 as it was.
        if (arrayList != null && arrayList.size() > 0) {
            ImageView imageView = null;
            for (int i = 0; i < 3 && i < arrayList.size(); i++) {
                String imagePath = arrayList.get(i);
                // Maps the loop index to its image view; the loop bound i < 3 means the default
                // case is never reached.
                switch (i) {
                    case 0:
                        imageView = holder.recommend_bottom_news_img1;
                        break;
                    case 1:
                        imageView = holder.recommend_bottom_news_img2;
                        break;
                    case 2:
                        imageView = holder.recommend_bottom_news_img3;
                        break;
                    default:
                        break;
                }
                // Each thumbnail uses the image120x120 placeholder while loading.
                GildeUtil.GildeWith(mContxt).load(imagePath).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image120x120).dontAnimate().into(imageView);
            }
        }
        setPublicData(holder, modelWeibo);
    }

    /**
     * 右边图片
     *
     * @param holder
     * @param modelRecommend
     */
    public void setRecommendDatarightimg(HolderSociaxV1 holder, ModelRecommend modelRecommend) {
        ModelWeibo modelWeibo = null;
        if (modelRecommend != null) {
            modelWeibo = modelRecommend.getModelWeibo();
        }
        if (modelWeibo == null || holder == null)
            return;

        //标题
        holder.recommend_right_news_title.setText(ling+modelWeibo.getTitle());
        //图片
        if (modelWeibo.getPhotoList() != null && modelWeibo.getPhotoList().size() > 0) {
            GildeUtil.GildeWith(mContxt).load(modelWeibo.getPhotoList().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image750x375).dontAnimate().into(holder.recommend_right_news_img);
        }
        setPublicData(holder, modelWeibo);
    }

    /**
     * 没有图片
     *
     * @param holder
     * @param modelRecommend
     */
    public void setRecommendDatanoimg(HolderSociaxV1 holder, ModelRecommend modelRecommend) {
        ModelWeibo modelWeibo = null;
        if (modelRecommend != null) {
            modelWeibo = modelRecommend.getModelWeibo();
        }
        if (modelWeibo == null || holder == null)
            return;
        holder.recommend_no_news_title.setText(ling+modelWeibo.getTitle());
        // Null or empty content hides the content view instead of leaving a blank line.
        if (!TextUtils.isEmpty(modelWeibo.getContent_text())) {
            holder.recommend_no_news_content.setText(modelWeibo.getContent_text());
            holder.recommend_no_news_content.setVisibility(View.VISIBLE);
        } else {
            holder.recommend_no_news_content.setVisibility(View.GONE);//无内容时隐藏
        }
        setPublicData(holder, modelWeibo);
    }


    /**
     * 通用的  推荐标签，点赞，评论，置顶，等。
     *
     * @param holder
     * @param modelRecommend
     */
    public void setRecommendData(HolderSociaxV1 holder, ModelRecommend modelRecommend) {

        // The type string decides the model: question uses ModelAq and every other value uses
        // ModelWeibo, so getType() must be non-null.
        if (modelRecommend == null || holder == null) return;

        if (modelRecommend.getType().equals("question")) {
            ModelAq modelAq = modelRecommend.getModelAq();
            // If the chosen model is null, nothing is set, not even the footer; titles here are
            // set without the ling prefix.
            if (modelAq != null) {
                //标题
                holder.recommend_dynamic_title.setText(modelAq.getTitle());
                //内容
                holder.recommend_dynamic_subtitle.setText(modelAq.getContent_text());
                setPublicAqData(holder, modelAq);
            }
        } else {
            ModelWeibo modelWeibo = modelRecommend.getModelWeibo();
            if (modelWeibo != null) {
                //标题
                holder.recommend_dynamic_title.setText(modelWeibo.getTitle());
                //内容
                holder.recommend_dynamic_subtitle.setText(modelWeibo.getContent_text());
                setPublicData(holder, modelWeibo);
            }
        }
    }


    /**
     * ask主题的整个填数据
     *
     * @param holder
     * @param modelRecommend
     */
    public void setRecommendDataaq(HolderSociaxV1 holder, ModelRecommend modelRecommend) {
        // Returns early on a null wrapper, null Q&A model or null holder.
        ModelAq modelAq = null;
        if (modelRecommend != null) {
            modelAq = modelRecommend.getModelAq();
        }
        if (modelAq == null || holder == null)
            return;

        //标题
        holder.recommend_aq_title.setText(ling+modelAq.getTitle());
        //内容
        if (!TextUtils.isEmpty(modelAq.getContent_text())) {
            holder.recommend_aq_contont.setText(modelAq.getContent_text());
            holder.recommend_aq_contont.setVisibility(View.VISIBLE);
        } else {
            holder.recommend_aq_contont.setVisibility(View.GONE);//无内容时隐藏
        }
        // Loads the game icon into the Q&A picture with the image80x80 placeholder.
        GildeUtil.GildeWith(mContxt).load(modelAq.getGame_icon()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image80x80).dontAnimate().into(holder.recommend_aq_pic);
        // The footer comes from setPublicAqData, so the reward area is hidden and only the author
        // sees delete.
        setPublicAqData(holder, modelAq);
    }

}
