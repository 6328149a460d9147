/*
 * Works on HolderSociaxV1 in two phases for several feed card layouts. The init*View methods look
 * up each layout's views by id and store them in the holder; the setRecommendData* methods later
 * write a ModelWeibo's data into those stored views. An init method must run on a holder before
 * the matching set method, since the set methods use the stored references directly. Each init
 * method ends by calling initPublicView, and each set method ends by calling setPublicData, which
 * covers the tag, counts, author and owner controls shared by all cards; setType decides whether
 * owner controls may appear.
 */
package com.cydenia.duojiao.v1.adata;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.model.ModelVideo;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.v1.activity.home.ActivityComment;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;

import java.util.ArrayList;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class FeedData2 {

    /**
     * Passing this to setType makes setPublicData hide item_more and delete_feed no matter who
     * owns the feed.
     */
    public static final String COLLECTION = "COLLECTION";
    /**
     * Prefixed to every title set by the setRecommendData* methods.
     */
    private String ling = "";
    /**
     * Used for every image load and by the click listeners set in initRecommendView.
     */
    private Context mContxt;

    /**
     * Null until setType is called; any value other than COLLECTION, null included, keeps the
     * normal ownership rules in setPublicData.
     */
    private String from;

    public FeedData2(Context mContxt) {
        this.mContxt = mContxt;
    }

    /**
     * Affects only later setPublicData calls; views already bound keep their state until they are
     * bound again.
     */
    public void setType(String aq) {
        this.from = aq;
    }

    /**
     * Has no null checks of its own; every init*View caller checks holder and convertView first.
     * An id missing from the layout leaves that holder field null, since findViewById returns
     * null.
     */
    public void initPublicView(HolderSociaxV1 holder, View convertView) {
        holder.recommend_user_pic = (RoundedImageView) convertView.findViewById(R.id.recommend_user_pic);

        holder.recommend_tag = (TextView) convertView.findViewById(R.id.recommend_tag);

        holder.recommend_user_name = (TextView) convertView.findViewById(R.id.recommend_user_name);

        holder.recommend_zan_count = (TextView) convertView.findViewById(R.id.recommend_zan_count);

        holder.recommend_comment_count = (TextView) convertView.findViewById(R.id.recommend_comment_count);

        holder.recommend_money_count = (TextView) convertView.findViewById(R.id.recommend_money_count);

        holder.recommend_money_relative = (RelativeLayout) convertView.findViewById(R.id.recommend_money_relative);

        holder.recommend_user_relative = (RelativeLayout) convertView.findViewById(R.id.recommend_user_relative);

        holder.delete_feed = (TextView) convertView.findViewById(R.id.delete_feed);

        holder.item_more = (ImageView) convertView.findViewById(R.id.item_more);
    }


    /**
     * Fills the fields setRecommendDataVideo reads, so it must run on the holder before that call.
     */
    public void initRecommendVideoView(HolderSociaxV1 holder, View convertView) {
        if (convertView == null) {
            return;
        }
        if (holder == null) {
            return;
        }

        holder.recommend_video_img = (ImageView) convertView.findViewById(R.id.recommend_video_img);
        holder.recommend_video_pic = (ImageView) convertView.findViewById(R.id.recommend_video_img);

        holder.recommend_video_title = (TextView) convertView.findViewById(R.id.recommend_video_title);

        holder.recommend_video_time = (TextView) convertView.findViewById(R.id.recommend_video_time);

        holder.recommend_video_content = (TextView) convertView.findViewById(R.id.recommend_video_content);

        initPublicView(holder, convertView);
    }

    /**
     * Fills the three image slots, title and content that setRecommendDatabottomimg writes into.
     */
    public void initRecommendBottomImgView(HolderSociaxV1 holder, View convertView) {
        if (convertView == null) {
            return;
        }
        if (holder == null) {
            return;
        }

        holder.recommend_bottom_news_pic = (ImageView) convertView.findViewById(R.id.recommend_bottom_news_pic);
        holder.recommend_bottom_news_img1 = (ImageView) convertView.findViewById(R.id.recommend_bottom_news_img1);
        holder.recommend_bottom_news_img2 = (ImageView) convertView.findViewById(R.id.recommend_bottom_news_img2);
        holder.recommend_bottom_news_img3 = (ImageView) convertView.findViewById(R.id.recommend_bottom_news_img3);

        holder.recommend_bottom_news_title = (TextView) convertView.findViewById(R.id.recommend_bottom_news_title);

        holder.recommend_bottom_news_content = (TextView) convertView.findViewById(R.id.recommend_bottom_news_content);

        initPublicView(holder, convertView);
    }

    public void initRecommendRightImgView(HolderSociaxV1 holder, View convertView) {
        if (convertView == null) {
            return;
        }
        if (holder == null) {
            return;
        }

        holder.recommend_right_news_pic = (ImageView) convertView.findViewById(R.id.recommend_right_news_pic);
        holder.recommend_right_news_img = (ImageView) convertView.findViewById(R.id.recommend_right_news_img);

        holder.recommend_right_news_title = (TextView) convertView.findViewById(R.id.recommend_right_news_title);

        holder.recommend_right_news_content = (TextView) convertView.findViewById(R.id.recommend_right_news_content);

        initPublicView(holder, convertView);
    }

    public void initRecommendNoImgView(HolderSociaxV1 holder, View convertView) {
        if (convertView == null) {
            return;
        }
        if (holder == null) {
            return;
        }

        holder.recommend_no_news_pic = (ImageView) convertView.findViewById(R.id.recommend_no_news_pic);
        holder.recommend_no_news_title = (TextView) convertView.findViewById(R.id.recommend_no_news_title);

        holder.recommend_no_news_content = (TextView) convertView.findViewById(R.id.recommend_no_news_content);

        initPublicView(holder, convertView);
    }

    public void initRecommendView(HolderSociaxV1 holder, View convertView) {
        if (convertView == null) {
            return;
        }
        if (holder == null) {
            return;
        }

        holder.recommend_dynamic_pic = (ImageView) convertView.findViewById(R.id.recommend_dynamic_pic);
        holder.recommend_dynamic_title = (TextView) convertView.findViewById(R.id.recommend_dynamic_title);
        holder.recommend_dynamic_subtitle = (TextView) convertView.findViewById(R.id.recommend_dynamic_subtitle);

        holder.recommend_dynamic_all = (TextView) convertView.findViewById(R.id.recommend_dynamic_all);

        holder.recommend_dynamic_zan_txt = (TextView) convertView.findViewById(R.id.recommend_dynamic_zan_txt);


        holder.recommend_dynamic_img = (ImageView) convertView.findViewById(R.id.recommend_dynamic_img);

        holder.recommend_dynamic_zan = (RelativeLayout) convertView.findViewById(R.id.recommend_dynamic_zan);
        holder.recommend_dynamic_comment = (RelativeLayout) convertView.findViewById(R.id.recommend_dynamic_comment);

        // Both listeners use mContxt from the constructor. The like area only shows a toast, and
        // the comment area starts ActivityComment with an Intent carrying no extras.
        holder.recommend_dynamic_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.getInstens().showToastOrSnackbar(mContxt, "赞", null);
            }
        });

        holder.recommend_dynamic_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itenet = new Intent(mContxt, ActivityComment.class);
                mContxt.startActivity(itenet);
            }
        });

        // Runs after the listeners are attached, so the shared fields are filled for this layout
        // as well.
        initPublicView(holder, convertView);
    }

    /**
     * Stores the views of the aq layout; no set method in this class writes to them.
     */
    public void initRecommendaqView(HolderSociaxV1 holder, View convertView) {
        if (convertView == null) {
            return;
        }
        if (holder == null) {
            return;
        }
        holder.recommend_aq_pic = (ImageView) convertView.findViewById(R.id.recommend_aq_pic);
        holder.recommend_aq_title = (TextView) convertView.findViewById(R.id.recommend_aq_title);

        holder.recommend_aq_contont = (TextView) convertView.findViewById(R.id.recommend_aq_contont);

        initPublicView(holder, convertView);
    }

    public void setPublicData(HolderSociaxV1 holder, ModelWeibo feed) {
        if (holder == null || feed == null) {
            return;
        }

        // Only the tag text changes here, never its visibility. A type outside these branches
        // gets empty text.
        if (feed.isTop()) {
            holder.recommend_tag.setText("置顶");
        } else if (feed.getType().equals("poststrategy") || feed.getType().equals("poststrategyvideo")) {
            holder.recommend_tag.setText("攻略");
        } else if (feed.getType().equals("postmountain") || feed.getType().equals("postmountainvideo")) {
            holder.recommend_tag.setText("话题");
        } else {
            holder.recommend_tag.setText("");
        }
        // Concatenating with an empty string turns the count into text; a count of 12 becomes
        // "12".
        holder.recommend_zan_count.setText("" + feed.getDiggNum());

        holder.recommend_comment_count.setText("" + feed.getCommentCount());
        holder.recommend_user_name.setText(feed.getUsername());
        GildeUtil.GildeWith(mContxt).load(feed.getUserface()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(holder.recommend_user_pic);

        // The money row is hidden and the user row shown on every call, overriding any earlier
        // binding of this holder.
        holder.recommend_money_relative.setVisibility(GONE);
        holder.recommend_user_relative.setVisibility(VISIBLE);
        // item_more starts hidden and is null-checked at each use, so a layout without that id
        // still binds. Below, it is shown again only for the mountain owner of a topic post, and
        // unlike the other class the author branch has no need to hide it.
        if(holder.item_more!=null)holder.item_more.setVisibility(GONE);

        // A collection list hides both owner controls before any uid is compared.
        if (COLLECTION.equals(from)) {
            if(holder.item_more!=null)holder.item_more.setVisibility(GONE);
            holder.delete_feed.setVisibility(GONE);
        } else if (Thinksns.getMy() != null) {
            if (!COLLECTION.equals(from) && feed.getMountain_kuid() == Thinksns.getMy().getUid()) {
                if (feed.getType().equals("postmountain") || feed.getType().equals("postmountainvideo")) {
                    if(holder.item_more!=null)holder.item_more.setVisibility(VISIBLE);
                    holder.delete_feed.setVisibility(GONE);
                }
            } else if (feed.getUid() == Thinksns.getMy().getUid()) {
                holder.delete_feed.setVisibility(VISIBLE);
            } else {
                holder.delete_feed.setVisibility(GONE);
            }
        } else {
            holder.delete_feed.setVisibility(GONE);
        }

    }

    public void setRecommendDataVideo(HolderSociaxV1 holder, ModelWeibo feed) {
        if (feed == null) {
            return;
        }

        if (holder == null) {
            return;
        }

        holder.recommend_video_title.setText(ling + feed.getTitle());
        // mutate() gives this view its own drawable state, so the alpha of 50 out of 255 does not
        // reach other views sharing that background.
        holder.recommend_video_time.getBackground().mutate().setAlpha(50);
        // TextUtils.isEmpty is true for null or an empty string, and both show 暂无内容; text made
        // only of spaces is shown as it is.
        if(!TextUtils.isEmpty(feed.getContent_text())){
            holder.recommend_video_content.setText(feed.getContent_text());
        }else{
            holder.recommend_video_content.setText("暂无内容");
        }
        ModelVideo video = feed.getAttachVideo();
        // Without an attached video the time is cleared and the placeholder set directly, so a
        // thumbnail from an earlier binding is replaced.
        if (video != null) {
            holder.recommend_video_time.setText(video.getTimeline());
            GildeUtil.GildeWith(mContxt).load(video.getVideoImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image750x375).dontAnimate().into(holder.recommend_video_img);
        } else {
            holder.recommend_video_time.setText("");
            holder.recommend_video_img.setImageResource(R.drawable.image750x375);
        }

        setPublicData(holder, feed);
    }

    public void setRecommendDatabottomimg(HolderSociaxV1 holder, ModelWeibo feed) {
        if (feed == null) {
            return;
        }
        if (holder == null) {
            return;
        }

        holder.recommend_bottom_news_title.setText(ling + feed.getTitle());
        // Null or empty content falls back to 暂无内容, so the content view always gets some text.
        if(!TextUtils.isEmpty(feed.getContent_text())){
            holder.recommend_bottom_news_content.setText(feed.getContent_text());
        }else{
            holder.recommend_bottom_news_content.setText("暂无内容");
        }
        ArrayList<String> images = feed.getPhotoList();
        // Only the first three URLs are shown. Example: 4 photos loads img1 to img3; 1 photo loads
        // img1 and leaves img2 and img3 untouched; a null or empty list loads nothing.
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
                GildeUtil.GildeWith(mContxt).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image120x120).dontAnimate().into(img);
            }
        }
        setPublicData(holder, feed);
    }

    public void setRecommendDatarightimg(HolderSociaxV1 holder, ModelWeibo feed) {
        if (feed == null) {
            return;
        }

        if (holder == null) {
            return;
        }

        holder.recommend_right_news_title.setText(ling + feed.getTitle());
        if(!TextUtils.isEmpty(feed.getContent_text())){
            holder.recommend_right_news_content.setText(feed.getContent_text());
        }else{
            holder.recommend_right_news_content.setText("暂无内容");
        }
        // Only the first photo is loaded; with no photos the image view is not touched.
        if (feed.getPhotoList() != null && feed.getPhotoList().size() > 0) {
            GildeUtil.GildeWith(mContxt).load(feed.getPhotoList().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image750x375).dontAnimate().into(holder.recommend_right_news_img);
        }

        setPublicData(holder, feed);
    }

    public void setRecommendDatanoimg(HolderSociaxV1 holder, ModelWeibo feed) {
        if (feed == null) {
            return;
        }
        if (holder == null) {
            return;
        }

        holder.recommend_no_news_title.setText(ling + feed.getTitle());

        // Null or empty content shows 暂无内容 instead of an empty text view.
        if(!TextUtils.isEmpty(feed.getContent_text())){
            holder.recommend_no_news_content.setText(feed.getContent_text());
        }else{
            holder.recommend_no_news_content.setText("暂无内容");
        }

        // Called last, as in the other set methods, so the shared card fields are bound after the
        // layout-specific ones.
        setPublicData(holder, feed);
    }
}
