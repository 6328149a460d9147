/*
 * Lists the posts in a personal profile feed, showing each one in one of four row layouts chosen
 * from its type string and photo count. getItemViewType picks the layout for a position.
 * getRealView then reuses a recycled row that holds a holder for that layout, or inflates a new
 * one. It hands the view and item to a shared FeedData2 helper, which first finds the child views
 * and then fills them. Each row's delete control reports its position back through the callback
 * set with setClickView, and getMaxId turns the last item's string id into a number.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.adata.FeedData2;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;

/**
 * 妙招个人资料中
 */

public class AdapterPepoleFeeds extends ListBaseAdapter<ModelWeibo> {
    private static final int TYPE_VIDEO = 0; // 带视频的布局
    private static final int TYPE_BOTTOM_IMG = 1; // 没有视频、三张及以上图片显示在底部的布局
    private static final int TYPE_RIGHT_IMG = 2; // 没有视频、少于三张图片显示在右侧的布局
    private static final int TYPE_NO_IMG = 3; // 没有图片的布局
    private static final int TYPECOUNT = 4; // 布局的种类个数
    /**
     * Receives delete taps as (position, "delete"); it is only assigned by setClickView, so that
     * must be called before any row's delete control is tapped.
     */
    private ClickCallbackView callbackView;//回调接口

    public void setClickView(ClickCallbackView callbackView) {
        this.callbackView = callbackView;
    }

    public AdapterPepoleFeeds(Context mContext) {
        super(mContext);
        // The helper is built once per adapter and shared by every row; it does both the view
        // lookup and the data binding for all four layouts.
        feedData = new FeedData2(mContext);
    }

    protected FeedData2 feedData;

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        HolderSociaxV1 holder = null;
        if (type == TYPE_VIDEO) {
            // Each layout stores its holder under its own tag id, so a recycled row from a
            // different layout has no tag here and a fresh view is inflated instead of being bound
            // with the wrong holder.
            if (convertView != null && convertView.getTag(R.id.tag_recommend_video) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_video);
            } else {
                holder = new HolderSociaxV1();
                convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_video_item, null);
                convertView.setTag(R.id.tag_recommend_video, holder);
                // Child views are looked up only when the row is first inflated; reused rows skip
                // this and keep the references already in the holder.
                feedData.initRecommendVideoView(holder, convertView);
            }
        } else if (type == TYPE_BOTTOM_IMG) {
            if (convertView != null && convertView.getTag(R.id.tag_recommend_bottom_img) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_bottom_img);
            } else {
                holder = new HolderSociaxV1();
                convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_news_item_bottom_img, null);
                convertView.setTag(R.id.tag_recommend_bottom_img, holder);
                feedData.initRecommendBottomImgView(holder, convertView);
            }
        } else if (type == TYPE_RIGHT_IMG) {
            if (convertView != null && convertView.getTag(R.id.tag_recommend_right_img) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_right_img);
            } else {
                holder = new HolderSociaxV1();
                convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_news_item_right_img, null);
                convertView.setTag(R.id.tag_recommend_right_img, holder);
                feedData.initRecommendRightImgView(holder, convertView);

            }
        } else if (type == TYPE_NO_IMG) {
            if (convertView != null && convertView.getTag(R.id.tag_recommend_no_img) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_no_img);
            } else {
                holder = new HolderSociaxV1();
                convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_news_item_no_img, null);
                convertView.setTag(R.id.tag_recommend_no_img, holder);
                feedData.initRecommendNoImgView(holder, convertView);
            }
        }
        // Binding runs on every call, for new and recycled rows alike, so each reused view shows
        // the item now at this position.
        final ModelWeibo modelWeibo = getItem(position);

        switch (type) {
            case TYPE_VIDEO:
                feedData.setRecommendDataVideo(holder, modelWeibo);
                break;
            case TYPE_BOTTOM_IMG:
                feedData.setRecommendDatabottomimg(holder, modelWeibo);
                break;
            case TYPE_RIGHT_IMG:
                feedData.setRecommendDatarightimg(holder, modelWeibo);
                break;
            case TYPE_NO_IMG:
                feedData.setRecommendDatanoimg(holder, modelWeibo);
                break;
            default:
                break;
        }
        // A new listener replaces the old one on each bind, so a recycled row reports its current
        // position, not the one it was first built for.
        holder.delete_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackView.onViewClick(position, "delete");
            }
        });
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        ModelWeibo modelWeibo = getItem(position);
        if (modelWeibo != null) {
            // A "poststrategyvideo" item always gets the video layout, whatever its photo count.
            if (modelWeibo.getType().equals("poststrategyvideo"))
                return TYPE_VIDEO;
            else if (modelWeibo.getType().equals("poststrategy")) {
                // For "poststrategy", the photo count picks the layout. A null or empty list gives
                // TYPE_NO_IMG, 1–2 photos give TYPE_RIGHT_IMG, and 3 or more give TYPE_BOTTOM_IMG.
                if (modelWeibo.getPhotoList() == null || modelWeibo.getPhotoList().size() == 0) {
                    return TYPE_NO_IMG;
                } else if (modelWeibo.getPhotoList().size() < 3) {
                    return TYPE_RIGHT_IMG;
                } else if (modelWeibo.getPhotoList().size() >= 3) {
                    return TYPE_BOTTOM_IMG;
                }
            }
        }
        // Null items and types other than the two strategy kinds fall back to the base adapter's
        // view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getMaxId() {
        // Ids are strings: a non-empty id such as "1024" parses to 1024, and an empty or null id
        // gives 0.
        return !TextUtils.isEmpty(getLast().getId()) ? Integer.parseInt(getLast().getId()) : 0;
    }
}
