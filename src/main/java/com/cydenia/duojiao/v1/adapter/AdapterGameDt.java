/*
 * Drives a RecyclerView of ModelWeibo posts in five layouts, which getItemViewType picks for each
 * item from its post type and photo count. inItItemView inflates the matching layout and holder.
 * getRealView casts the holder back using the same type: the shared FeedData fills the video and
 * strategy layouts, and the shared AppendHillWeibo fills the plain layout. serOnclick then wires
 * the taps. Row taps go to the ClickCallback from the constructor, and delete taps go to the
 * ClickCallbackView from setClickView.
 */
package com.cydenia.duojiao.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.adata.FeedData;
import com.cydenia.duojiao.v1.fragment.findhill.AppendHillWeibo;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.holder.ItemViewHolderRecycerview;
import com.cydenia.duojiao.v1.holder.ItemViewHolderRecycerviewGame;

/**
 * 游戏帖子（战略）、 没有背景框
 */

public class AdapterGameDt extends ListBaseAdapterRecycler<ModelWeibo> {


    private ClickCallback clickCallback;

    /**
     * Receives delete taps. It must be set through setClickView before a delete button on a
     * feed-style row is tapped.
     */
    private ClickCallbackView callbackView;
    protected RecyclerView recyclerView;
    protected AppendHillWeibo append;
    protected FeedData feedData;

    public AdapterGameDt(Context context, RecyclerView recyclerView, ClickCallback click) {
        super(context);
        this.recyclerView = recyclerView;

        this.clickCallback = click;
        // Both helpers are built once and shared by every bind; AppendHillWeibo is also given this
        // adapter.
        append = new AppendHillWeibo(context, this);
        feedData = new FeedData(context);

    }

    public void setClickView(ClickCallbackView callbackView) {
        this.callbackView = callbackView;

    }

    @Override
    protected RecyclerView.ViewHolder inItItemView(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View convertView = null;

        // Each view type has its own layout; TYPE_PLAIN uses the no-background post layout.
        switch (viewType) {
            case TYPE_VIDEO:
                // Layouts are inflated with a null root, so their XML layout params are not
                // applied here. The RecyclerView supplies its own params when it attaches the
                // view.
                convertView = layoutInflater.inflate(R.layout.layout_v1_home_video_item, null);
                break;

            case TYPE_BOTTOM_IMG:
                convertView = layoutInflater.inflate(R.layout.layout_v1_home_news_item_bottom_img, null);
                break;
            case TYPE_RIGHT_IMG:
                convertView = layoutInflater.inflate(R.layout.layout_v1_home_news_item_right_img, null);
                break;
            case TYPE_NO_IMG:
                convertView = layoutInflater.inflate(R.layout.layout_v1_home_news_item_no_img, null);
                break;
            case TYPE_PLAIN:
                convertView = layoutInflater.inflate(R.layout.layout_v1_game_detial_listitem_nobackground, null);
                break;
        }
        RecyclerView.ViewHolder itemViewHolder = null;
        // TYPE_PLAIN gets ItemViewHolderRecycerview and every other type
        // ItemViewHolderRecycerviewGame. getRealView casts by the same type, so these pairs must
        // stay in step.
        switch (viewType) {
            case TYPE_VIDEO:
                itemViewHolder = new ItemViewHolderRecycerviewGame(convertView, viewType);
                break;

            case TYPE_BOTTOM_IMG:
                itemViewHolder = new ItemViewHolderRecycerviewGame(convertView, viewType);
                break;
            case TYPE_RIGHT_IMG:
                itemViewHolder = new ItemViewHolderRecycerviewGame(convertView, viewType);
                break;
            case TYPE_NO_IMG:
            default:
                itemViewHolder = new ItemViewHolderRecycerviewGame(convertView, viewType);
                break;
            case TYPE_PLAIN:
                itemViewHolder = new ItemViewHolderRecycerview(convertView, viewType);
                break;

        }


        return itemViewHolder;

    }


    @Override
    protected void getRealView(int position, RecyclerView.ViewHolder viewHolder) {
        super.getRealView(position, viewHolder);
        ItemViewHolderRecycerview itemViewHolderReal = null;
        ItemViewHolderRecycerviewGame itemViewHolderfeed = null;
        // The type is recomputed from the item, which selects the same holder class that
        // inItItemView created for it.
        final int type = getItemViewType(position);
        final ModelWeibo modelWeibo = getItem(position);

        final int postion = position;
        // For each of the five known types, exactly one of the two holder variables gets set here.
        // serOnclick uses whichever one is non-null to decide which listeners to attach.
        switch (type) {
            case TYPE_VIDEO:
                itemViewHolderfeed = (ItemViewHolderRecycerviewGame) viewHolder;
                // Each feed type has its own FeedData setter that matches its layout.
                feedData.setRecommendDataVideo(itemViewHolderfeed, modelWeibo);

                break;

            case TYPE_BOTTOM_IMG:
                itemViewHolderfeed = (ItemViewHolderRecycerviewGame) viewHolder;
                feedData.setRecommendDatabottomimg(itemViewHolderfeed, modelWeibo);
                break;
            case TYPE_RIGHT_IMG:
                itemViewHolderfeed = (ItemViewHolderRecycerviewGame) viewHolder;
                feedData.setRecommendDatarightimg(itemViewHolderfeed, modelWeibo);
                break;
            case TYPE_NO_IMG:
                itemViewHolderfeed = (ItemViewHolderRecycerviewGame) viewHolder;
                feedData.setRecommendDatanoimg(itemViewHolderfeed, modelWeibo);
                break;
            case TYPE_PLAIN:
                itemViewHolderReal = (ItemViewHolderRecycerview) viewHolder;
                // The plain layout goes through AppendHillWeibo, which takes the position as well
                // as the holder and the post.
                append.appendWeiboItemDataWithNoBackGround(postion, itemViewHolderReal, modelWeibo);
                break;
        }

        serOnclick(itemViewHolderfeed, itemViewHolderReal, postion);

    }


    private static final int TYPECOUNT = 6;
    private static final int TYPE_VIDEO = 0;        // 帖子集合 无边框 ---专用----视频样式
    private static final int TYPE_BOTTOM_IMG = 1;        // 帖子集合 无边框 -----图文样式----底部大图
    private static final int TYPE_RIGHT_IMG = 2;        // 帖子集合 无边框-----图文样式----右边小图
    private static final int TYPE_NO_IMG = 3;        // 帖子集合 无边框 ----图文样式----无图
    /**
     * Any post type other than the two strategy types uses this plain layout.
     */
    private static final int TYPE_PLAIN = 4;


    @Override
    public int getItemCount() {
        // context must be an Activity; while it is finishing, the adapter reports zero items.
        return ((Activity) context).isFinishing() ? 0 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {

        ModelWeibo modelItem = getItem(position);
        if (modelItem != null) {// 加载无背景动态
            // getType() must not be null. For example, a "poststrategy" item with 0 photos is
            // TYPE_NO_IMG, one with 2 photos TYPE_RIGHT_IMG, and one with 3 or more
            // TYPE_BOTTOM_IMG. Every other type is TYPE_PLAIN.
            if (modelItem.getType().equals("poststrategyvideo")) {     // 视频
                return TYPE_VIDEO;
            } else if ((modelItem.getType().equals("poststrategy"))) {         // 图文

                // A null photo list counts the same as an empty one.
                if (modelItem.getPhotoList() == null || modelItem.getPhotoList().size() == 0) {      //无图
                    return TYPE_NO_IMG;
                } else {
                    if (modelItem.getPhotoList().size() < 3) {            // 右边小图
                        return TYPE_RIGHT_IMG;
                    } else if (modelItem.getPhotoList().size() >= 3) {   // 底部大图
                        return TYPE_BOTTOM_IMG;
                    }
                }

            }else {
                return TYPE_PLAIN;

            }
        }

        // Reached only when getItem returns null, so the base adapter decides the type for such
        // positions.
        return super.getItemViewType(position);
    }

    /**
     * Runs after every bind, so a reused holder has its listeners replaced rather than piled up.
     */
    public void serOnclick(ItemViewHolderRecycerviewGame itemViewHolderfeed, ItemViewHolderRecycerview itemViewHolder, final int postion) {

        if (itemViewHolder != null) {
            // On the plain layout, a tap anywhere on the row opens the item; this layout gets no
            // delete listener.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCallback.onItemClick(postion);
                }
            });
        }

        if (itemViewHolderfeed != null) {
            // Reports the action as "delete" with the bound position and leaves the removal itself
            // to the callback.
            itemViewHolderfeed.delete_feed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    callbackView.onViewClick(postion, "delete");
                }
            });

            // Taps anywhere else on a feed-style row go to the same item callback as the plain
            // rows.
            itemViewHolderfeed.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    clickCallback.onItemClick(postion);


                }
            });


        }


    }

}
