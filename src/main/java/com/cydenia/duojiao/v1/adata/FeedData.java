/*
 * Binds a ModelWeibo feed item into an ItemViewHolderRecycerviewGame for four card layouts: video,
 * three bottom images, one right image, and text only. Each setRecommendData* method fills the
 * title and media for its layout, then calls setPublicData for the parts every card shares: tag,
 * like and comment counts, author name and avatar, and the owner controls. Images load through
 * GildeUtil with full disk caching and a placeholder of matching size, using the Context given to
 * the constructor. Ownership is decided at bind time by comparing the feed's uids with
 * Thinksns.getMy().
 */
package com.cydenia.duojiao.v1.adata;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.model.ModelVideo;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.v1.holder.ItemViewHolderRecycerviewGame;
import com.cydenia.duojiao.v1.util.GildeUtil;

import java.util.ArrayList;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class FeedData {

    /**
     * Prefixed to every title set by the setRecommendData* methods.
     */
    private String ling = "";

    /**
     * The context every GildeUtil image load in this class is made with.
     */
    private Context mContxt;

    public FeedData(Context mContxt) {
        this.mContxt = mContxt;
    }

    /**
     *公共部分数据设置
     * @param holder
     * @param feed
     */
    public void setPublicData(ItemViewHolderRecycerviewGame holder, ModelWeibo feed) {
        // Either argument null makes the call do nothing; each setRecommendData* method has
        // already checked both before it calls this.
        if (holder == null || feed == null) {
            return;
        }

        // Pinned status wins over type, so a pinned strategy post shows 置顶 and not 攻略. A feed that
        // is neither pinned nor one of the four listed types leaves the tag's text and visibility
        // as they were before this call.
        if (feed.isTop()) {//是否置顶
            holder.recommend_tag.setText("置顶");
            holder.recommend_tag.setVisibility(VISIBLE);
        } else if (feed.getType().equals("poststrategy") || feed.getType().equals("poststrategyvideo")) {
            holder.recommend_tag.setText("攻略");
            holder.recommend_tag.setVisibility(GONE);
        } else if (feed.getType().equals("postmountain") || feed.getType().equals("postmountainvideo")) {
            holder.recommend_tag.setText("话题");
            holder.recommend_tag.setVisibility(VISIBLE);
        }

        // Concatenating with an empty string turns the count into text; a digg count of 12 becomes
        // "12".
        holder.recommend_zan_count.setText("" + feed.getDiggNum());//赞
        holder.recommend_comment_count.setText("" + feed.getCommentCount());//评论

        holder.recommend_user_name.setText(feed.getUsername());//用户名字
        GildeUtil.GildeWith(mContxt).load(feed.getUserface()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(holder.recommend_user_pic);//用户头像

        // The money row is hidden and the user row shown on every call, overriding whatever an
        // earlier binding of this holder set.
        holder.recommend_money_relative.setVisibility(GONE);
        holder.recommend_user_relative.setVisibility(VISIBLE);

        // The mountain owner of a topic post gets item_more, the author gets delete_feed, and
        // anyone else, or any feed when getMy() returns null, gets neither. If the mountain uid
        // matches but the type is not a topic type, neither view is touched. Example: my uid 7,
        // mountain_kuid 7, type "postmountain" gives item_more shown and delete hidden;
        // mountain_kuid 3, uid 7 gives delete shown.
        if (Thinksns.getMy() != null) {
            if (feed.getMountain_kuid() == Thinksns.getMy().getUid()) {
                if (feed.getType().equals("postmountain") || feed.getType().equals("postmountainvideo")) {
                    holder.item_more.setVisibility(VISIBLE);
                    holder.delete_feed.setVisibility(GONE);
                }
            } else if (feed.getUid() == Thinksns.getMy().getUid()) {
                holder.delete_feed.setVisibility(VISIBLE);
                holder.item_more.setVisibility(GONE);
            } else {
                holder.delete_feed.setVisibility(GONE);
                holder.item_more.setVisibility(GONE);
            }
        } else {
            holder.delete_feed.setVisibility(GONE);
            holder.item_more.setVisibility(GONE);
        }


    }

    /**
     *视频的数据设置
     * @param holder
     * @param feed
     */
    public void setRecommendDataVideo(ItemViewHolderRecycerviewGame holder, ModelWeibo feed) {
        if (feed == null || holder == null) {
            return;
        }
        holder.recommend_video_title.setText(ling + feed.getTitle());//标题
        // mutate() gives this view its own drawable state, so the alpha of 50 out of 255 (about
        // 20% opacity) does not reach other views sharing that background.
        holder.recommend_video_time.getBackground().mutate().setAlpha(50);
        ModelVideo video = feed.getAttachVideo();//获取视频内容
        // Without an attached video the time is cleared and the placeholder set directly, so a
        // thumbnail from an earlier binding does not stay on screen.
        if (video != null) {
            holder.recommend_video_time.setText(video.getTimeline());
            GildeUtil.GildeWith(mContxt).load(video.getVideoImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image750x375).dontAnimate().into(holder.recommend_video_img);//加载图片
        } else {
            holder.recommend_video_time.setText("");
            holder.recommend_video_img.setImageResource(R.drawable.image750x375);
        }

        setPublicData(holder, feed);
    }

    /**
     * 底部三张图片设置
     * @param holder
     * @param feed
     */
    public void setRecommendDatabottomimg(ItemViewHolderRecycerviewGame holder, ModelWeibo feed) {
        if (feed == null || holder == null) {
            return;
        }
        holder.recommend_bottom_news_title.setText(ling + feed.getTitle());//标题

        ArrayList<String> images = feed.getPhotoList();//照片
        // Only the first three URLs are shown. Example: 5 photos gives size 3 and loads img1 to
        // img3; 2 photos loads img1 and img2 and leaves img3 untouched; a null or empty list loads
        // nothing.
        if (images != null && images.size() > 0) {
            int size = Math.min(3, images.size());
            ImageView img = null;
            for (int i = 0; i < size; i++) {
                String url = images.get(i);
                // Because i stays below size, and size is at most 3, one case matches on every
                // pass, so img is set before each load.
                switch (i) {//最多显示3张
                    case 0:
                        img = holder.recommend_bottom_news_img1;
                        break;
                    case 1:
                        img = holder.recommend_bottom_news_img2;
                        break;
                    case 2:
                        img = holder.recommend_bottom_news_img3;
                        break;
                }
                GildeUtil.GildeWith(mContxt).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image120x120).dontAnimate().into(img);//加载图片
            }
        }

        setPublicData(holder, feed);

    }

    /**
     * 右边一张图片的数据设置
     * @param holder
     * @param feed
     */
    public void setRecommendDatarightimg(ItemViewHolderRecycerviewGame holder, ModelWeibo feed) {
        if (feed == null || holder == null) {
            return;
        }
        holder.recommend_right_news_title.setText(ling + feed.getTitle());//标题
        // Only the first photo is used; with no photos the image view is not touched.
        if (feed.getPhotoList() != null && feed.getPhotoList().size() > 0) {
            GildeUtil.GildeWith(mContxt).load(feed.getPhotoList().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image750x375).dontAnimate().into(holder.recommend_right_news_img);//加载图片
        }

        setPublicData(holder, feed);
    }

    /**
     * 无图片的内容设置
     * @param holder
     * @param feed
     */
    public void setRecommendDatanoimg(ItemViewHolderRecycerviewGame holder, ModelWeibo feed) {
        if (feed == null || holder == null) {
            return;
        }
        holder.recommend_no_news_title.setText(ling + feed.getTitle());//标题

        // Spaces are removed only for this emptiness test, so content made only of spaces hides
        // the view, while "a b" is shown with its spaces kept.
        if (TextUtils.isEmpty(feed.getContent_text().replace(" ", ""))) {//内容
            holder.recommend_no_news_content.setVisibility(GONE);
        } else {
            holder.recommend_no_news_content.setVisibility(VISIBLE);
            holder.recommend_no_news_content.setText(feed.getContent_text());
        }


        setPublicData(holder, feed);
    }
}
