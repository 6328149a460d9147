/*
 * Shows hill posts, each a ModelWeibo, in one of five row layouts chosen by getItemViewType from
 * the post's type string and photo count. getRealView reuses the holder tagged on a recycled view,
 * or inflates the layout for that type. FeedData2 builds and fills the holder for the video layout
 * and the three image layouts, and AppendHillWeibo does both for the plain layout. Every bind sets
 * click listeners that report the row position, with the action "delete" or "zd_delete", to the
 * ClickCallbackView given through setClickView. getMaxId gives the last post's collection id for
 * paging.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.component.HolderSociax;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.adata.FeedData2;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.fragment.findhill.AppendHillWeibo;

public class AdapterMeHillMountain extends ListBaseAdapter<ModelWeibo> {

    private static final int TYPECOUNT = 6;

    /**
     * These five values are what getItemViewType returns for non-null items; a null item gets
     * whatever the base class returns.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_BOTTOM_IMG = 1;
    private static final int TYPE_RIGHT_IMG = 2;
    private static final int TYPE_NO_IMG = 3;
    private static final int TYPE_PLAIN = 4;
    protected FeedData2 feedData;
    protected AppendHillWeibo append;

    public AdapterMeHillMountain(Context ctx) {
        super(ctx);
        // Both helpers are created once per adapter and shared by all rows; AppendHillWeibo is
        // given this adapter.
        feedData = new FeedData2(ctx);
        append =new AppendHillWeibo(ctx,this);
    }

    /**
     * Null until setClickView runs; the click listeners below call it without checking.
     */
    private ClickCallbackView callbackView;

    public void setClickView(ClickCallbackView v) {
        callbackView = v;
    }


    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        HolderSociaxV1 holder = null;
        HolderSociax viewHolder=null;
        // Each type stores its holder under its own tag key, so a recycled view is reused only
        // when it carries the tag of the type now needed. Otherwise the type's layout is inflated
        // and a new holder is filled.
        if (type == TYPE_VIDEO) {//视频入口位置
            if (convertView != null && convertView.getTag(R.id.tag_recommend_video) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_video);
            } else {
                holder = new HolderSociaxV1();
                convertView = (getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_video_item, null));
                convertView.setTag(R.id.tag_recommend_video, holder);
                feedData.initRecommendVideoView(holder, convertView);
            }
        } else if (type == TYPE_BOTTOM_IMG) {// 三张图
            if (convertView != null && convertView.getTag(R.id.tag_recommend_bottom_img) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_bottom_img);
            } else {
                holder = new HolderSociaxV1();
                convertView = (getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_news_item_bottom_img, null));
                convertView.setTag(R.id.tag_recommend_bottom_img, holder);
                feedData.initRecommendBottomImgView(holder, convertView);
            }
        } else if (type == TYPE_RIGHT_IMG) {//右边图
            if (convertView != null && convertView.getTag(R.id.tag_recommend_right_img) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_right_img);
            } else {
                holder = new HolderSociaxV1();
                convertView = (getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_news_item_right_img, null));
                convertView.setTag(R.id.tag_recommend_right_img, holder);
                feedData.initRecommendRightImgView(holder, convertView);
            }
        } else if (type == TYPE_NO_IMG) {//无图列表位置
            if (convertView != null && convertView.getTag(R.id.tag_recommend_no_img) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_no_img);
            } else {
                holder = new HolderSociaxV1();
                convertView = (getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_news_item_no_img, null));
                convertView.setTag(R.id.tag_recommend_no_img, holder);
                feedData.initRecommendNoImgView(holder, convertView);
            }
        } else if (type == TYPE_PLAIN) {
            // TYPE_PLAIN uses a HolderSociax built by AppendHillWeibo, so holder stays null and only
            // viewHolder is set.
            if (convertView != null && convertView.getTag(R.id.tag_recommend_weibo) != null) {
                viewHolder = (HolderSociax) convertView.getTag(R.id.tag_recommend_weibo);
            } else {
                convertView = (getLayoutInflater(mContext).inflate(R.layout.layout_v1_game_detial_listitem_nobackground, null));
                viewHolder = append.initHolder(convertView);
                convertView.setTag(R.id.tag_recommend_weibo, viewHolder);

            }
        }
        if (type == TYPE_PLAIN){
            // Listeners are set again on every bind because a recycled view moves to a new
            // position; each one captures the position of this bind.
            viewHolder.delete_feed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackView.onViewClick(position, "delete");
                }
            });
        }else{
            // Resets the more icon on each bind because a click switches it to the active icon,
            // and a recycled row would otherwise keep that icon.
            holder.item_more.setImageResource(R.drawable.duojiao_me_order_more);
            holder.delete_feed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackView.onViewClick(position, "delete");
                }
            });
            holder.item_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView item_more = (ImageView) v;
                    item_more.setImageResource(R.drawable.ic_set_active);
                    // Marks this row's icon as active before reporting the click as "zd_delete"
                    // for this position.
                    callbackView.onViewClick(position, "zd_delete");
                }
            });
        }

        // Only TYPE_PLAIN skips binding when the item is null.
        ModelWeibo weibo = getItem(position);
        //设置数据
        switch (type) {
            case TYPE_VIDEO:
                feedData.setRecommendDataVideo(holder, weibo);
                break;
            case TYPE_BOTTOM_IMG:
                feedData.setRecommendDatabottomimg(holder, weibo);
                break;
            case TYPE_RIGHT_IMG:
                feedData.setRecommendDatarightimg(holder, weibo);
                break;
            case TYPE_NO_IMG:
                feedData.setRecommendDatanoimg(holder, weibo);
                break;
            case TYPE_PLAIN:
                if (weibo != null) {
                    // AppendHillWeibo gets the position along with the holder it built in
                    // initHolder.
                    append.appendWeiboItemDataWithNoBackGround(position,viewHolder, weibo);
                }
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a "postmountain" post with 2 photos gives TYPE_RIGHT_IMG, with 3 or more
        // gives TYPE_BOTTOM_IMG, and with a null or empty photo list gives TYPE_NO_IMG.
        // "postmountainvideo" gives TYPE_VIDEO, and any other type string gives TYPE_PLAIN.
        ModelWeibo weibo = getItem(position);
        if (weibo != null) {
            if (weibo.getType().equals("postmountainvideo")) {//视频
                return TYPE_VIDEO;
            } else if(weibo.getType().equals("postmountain")) {
                if (weibo.getPhotoList() == null || weibo.getPhotoList().size() == 0) {
                    return TYPE_NO_IMG;
                } else {
                    int count = weibo.getPhotoList().size();
                    if (count < 3) {
                        return TYPE_RIGHT_IMG;
                    } else if (count >= 3) {
                        return TYPE_BOTTOM_IMG;
                    }
                }
            }else{
                return TYPE_PLAIN;
            }
        }
        // Every branch for a non-null post returns above, so only a null item reaches the base
        // class type.
        return super.getItemViewType(position);
    }

    @Override
    public int getMaxId() {
        // Uses the last post's collection id as the paging mark; a zero or negative id gives 0.
        return getLast().getCollection_id() > 0 ? getLast().getCollection_id() : 0;
    }
}
