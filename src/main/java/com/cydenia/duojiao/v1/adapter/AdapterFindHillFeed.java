/*
 * Shows a mixed feed of posts, choosing one of five row layouts for each item from its type string
 * and, for "postmountain" posts, from its photo count. getItemViewType picks the type, and
 * inItItemView inflates the matching layout. inItItemView builds a game-style holder for four of
 * the types and a plain holder for TYPE_PLAIN. getRealView casts the holder back by the same type
 * and hands the filling to FeedData or AppendHillWeibo. serOnclick then wires row taps to
 * clickCallback and the more and delete buttons to callbackView, which must be set through
 * setClickView before those buttons are tapped.
 */
package com.cydenia.duojiao.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
 * 游戏佳作adapter
 */
public class AdapterFindHillFeed extends ListBaseAdapterRecycler<ModelWeibo> {
    private final static int TYPECOUNT = 6;
    private final static int TYPE_VIDEO = 0;// video
    private final static int TYPE_BOTTOM_IMG = 1;// 底部 图片
    private final static int TYPE_RIGHT_IMG = 2;//右图片
    private final static int TYPE_NO_IMG = 3;// no pic
    /** Used for entries of any type other than postmountain and postmountainvideo. */
    private final static int TYPE_PLAIN = 4;
    protected RecyclerView recyclerView;
    /**
     * Receives row taps for every layout type.
     */
    private ClickCallback clickCallback;
    /**
     * Receives the more and delete button taps. It stays null until setClickView is called.
     */
    private ClickCallbackView callbackView;
    /**
     * Built with this adapter and used only to fill TYPE_PLAIN rows.
     */
    protected AppendHillWeibo append;
    /**
     * Fills the four layouts that use the game-style holder.
     */
    protected FeedData feedData;

    public AdapterFindHillFeed(Context context, RecyclerView recyclerView, ClickCallback clickCallback) {
        super(context);
        this.recyclerView = recyclerView;
        this.clickCallback = clickCallback;
        append = new AppendHillWeibo(context, this);
        feedData = new FeedData(context);
    }

    public void setClickView(ClickCallbackView callbackView) {
        this.callbackView = callbackView;
    }

    @Override
    protected RecyclerView.ViewHolder inItItemView(ViewGroup parent, int viewType) {
        View convertView = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Each type number maps to its own layout, and these numbers must stay in step with the
        // values getItemViewType returns.
        switch (viewType) {
            case TYPE_VIDEO:
                convertView = layoutInflater.inflate(R.layout.layout_v1_home_video_item,null);// video
                break;

            case TYPE_BOTTOM_IMG:
                convertView = layoutInflater.inflate(R.layout.layout_v1_home_news_item_bottom_img,null);// news item
                break;
            case TYPE_RIGHT_IMG:
                convertView = layoutInflater.inflate(R.layout.layout_v1_home_news_item_right_img,null);// news item
                break;

            case TYPE_NO_IMG:
                convertView = layoutInflater.inflate(R.layout.layout_v1_home_news_item_no_img,null);// newsno
                // img item
                break;
            case TYPE_PLAIN:
                convertView = layoutInflater.inflate(R.layout.layout_v1_game_detial_listitem_nobackground,
                        null);// game item
                break;
            default:
                break;
        }
        RecyclerView.ViewHolder holder;
        // TYPE_PLAIN gets the plain holder and every other type the game holder. The casts in
        // getRealView depend on this split.
        switch (viewType) {
            case TYPE_PLAIN:
                holder = new ItemViewHolderRecycerview(convertView, viewType);// 每一个Itemview对应的viewholder
                break;
            default:
                holder = new ItemViewHolderRecycerviewGame(convertView, viewType);
                break;

        }
        return holder;
    }

    @Override
    protected void getRealView(final int position, RecyclerView.ViewHolder viewHolder) {
        super.getRealView(position, viewHolder);
        // The switch below sets exactly one of these two holders for the five known types.
        // serOnclick attaches listeners only to the one that is not null.
        ItemViewHolderRecycerviewGame itemViewHolderfeed = null;
        ItemViewHolderRecycerview itemViewHolder = null;

        // The type is recomputed from the item, so the cast matches the holder that inItItemView
        // built for this type.
        int viewType = getItemViewType(position);
        final ModelWeibo modelWeibo = getItem(position);
        switch (viewType) {
            case TYPE_VIDEO:
                itemViewHolderfeed = (ItemViewHolderRecycerviewGame) viewHolder;
                // Resets the more icon on each bind. Tapping it swaps in ic_set_active, and a
                // recycled holder would otherwise keep that icon.
                itemViewHolderfeed.item_more.setImageResource(R.drawable.duojiao_me_order_more);
                feedData.setRecommendDataVideo(itemViewHolderfeed, modelWeibo);
                break;
            case TYPE_BOTTOM_IMG:
                itemViewHolderfeed = (ItemViewHolderRecycerviewGame) viewHolder;
                itemViewHolderfeed.item_more.setImageResource(R.drawable.duojiao_me_order_more);
                feedData.setRecommendDatabottomimg(itemViewHolderfeed, modelWeibo);
                break;
            case TYPE_RIGHT_IMG:
                itemViewHolderfeed = (ItemViewHolderRecycerviewGame) viewHolder;
                itemViewHolderfeed.item_more.setImageResource(R.drawable.duojiao_me_order_more);
                feedData.setRecommendDatarightimg(itemViewHolderfeed, modelWeibo);
                break;
            case TYPE_NO_IMG:
                itemViewHolderfeed = (ItemViewHolderRecycerviewGame) viewHolder;
                itemViewHolderfeed.item_more.setImageResource(R.drawable.duojiao_me_order_more);
                feedData.setRecommendDatanoimg(itemViewHolderfeed, modelWeibo);
                break;
            case TYPE_PLAIN:
                itemViewHolder = (ItemViewHolderRecycerview) viewHolder;
                append.appendWeiboItemDataWithNoBackGround(position,itemViewHolder,modelWeibo);
                break;
            default:
                break;
        }

        serOnclick(itemViewHolderfeed, itemViewHolder, position);
    }

    @Override
    public int getItemCount() {
        // context must be an Activity. While that Activity is finishing, the adapter reports no
        // rows.
        if (((Activity) context).isFinishing()) {
            return 0;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Only a null item reaches the base adapter's type. Every non-null item gets one of the
        // five types here, and types match by exact string. Any type other than the two post types
        // becomes TYPE_PLAIN.
        ModelWeibo modelWeibo = getItem(position);
        if (modelWeibo != null) {
            if (modelWeibo.getType().equals("postmountainvideo")) {
                return TYPE_VIDEO;
            } else if (modelWeibo.getType().equals("postmountain")) {
                // Photo count picks the layout. A null list or no photos gives TYPE_NO_IMG, 1 or 2
                // gives TYPE_RIGHT_IMG, and 3 or more gives TYPE_BOTTOM_IMG. E.g. 2
                // photos → TYPE_RIGHT_IMG.
                if (modelWeibo.getPhotoList() == null || modelWeibo.getPhotoList().size() == 0) {
                    return TYPE_NO_IMG;
                } else if (modelWeibo.getPhotoList().size() < 3) {
                    return TYPE_RIGHT_IMG;
                } else if (modelWeibo.getPhotoList().size() >= 3) {
                    return TYPE_BOTTOM_IMG;
                }
            }else if (!modelWeibo.getType().equals("postmountain")) {//动态类型
                    return TYPE_PLAIN;
            }
        }

        return super.getItemViewType(position);
    }

    /**
     * Attaches listeners for whichever holder getRealView filled. postion is the position at bind
     * time, and both callbacks receive it.
     */
    public void serOnclick(ItemViewHolderRecycerviewGame itemViewHolderfeed,
                           ItemViewHolderRecycerview itemViewHolder, final int postion) {


        if (itemViewHolder != null) {
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCallback.onItemClick(postion);

                }
            });
        }
        if (itemViewHolderfeed != null) {
            itemViewHolderfeed.item_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped view is item_more itself. Its icon switches to the active
                    // drawable before callbackView gets the "zd_delete" action for this position.
                    ImageView imageView = (ImageView) view;
                    imageView.setImageResource(R.drawable.ic_set_active);
                    callbackView.onViewClick(postion, "zd_delete");
                }
            });
            // The delete button sends the "delete" action string with the same bind-time position.
            itemViewHolderfeed.delete_feed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callbackView.onViewClick(postion, "delete");
                }
            });
            // A tap elsewhere on a game-style row goes to clickCallback, just like a plain row.
            itemViewHolderfeed.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickCallback.onItemClick(postion);
                }
            });
        }
    }
}
