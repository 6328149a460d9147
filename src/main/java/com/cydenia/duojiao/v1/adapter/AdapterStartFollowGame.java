/*
 * A RecyclerView adapter for the start-follow list. It inflates layout_v1_start_follow_item rows
 * wrapped in ItemViewHolderRecycerview and leaves binding to the base class.
 */
package com.cydenia.duojiao.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.holder.ItemViewHolderRecycerview;

/**
 * 冷启动推荐
 *
 */
public class AdapterStartFollowGame extends ListBaseAdapterRecycler<SociaxItem> {
    private ItemClick itemClick;


    public AdapterStartFollowGame(Context context, RecyclerView recyclerView, ItemClick itemClick) {
        super(context);
        this.recyclerView = recyclerView;
        this.itemClick = itemClick;

    }

    @Override
    protected RecyclerView.ViewHolder inItItemView(ViewGroup parent, int viewType) {
        // Inflating with the parent and attach set to false keeps the parent's layout params. The
        // view is also stored in the inherited itemView field, which then holds the most recently
        // inflated row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_v1_start_follow_item, parent, false);
        itemView = view;
        return new ItemViewHolderRecycerview(view, viewType);
    }


    @Override
    protected void getRealView(final int position, final RecyclerView.ViewHolder holder) {
        super.getRealView(position, holder);
        ItemViewHolderRecycerview viewHolder = (ItemViewHolderRecycerview) holder;

    }



    @Override
    public int getItemCount() {

        // The context must be an Activity or this cast throws. Once that Activity is finishing,
        // the adapter reports no items.
        return ((Activity) context).isFinishing() ? 0 : super.getItemCount();
    }

}
