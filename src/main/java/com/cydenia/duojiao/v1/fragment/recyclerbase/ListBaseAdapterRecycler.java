/*
 * Backs a RecyclerView with a ListData of items. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which forward to the subclass's inItItemView and getRealView, while the item
 * count, lookups and updates all go through the shared mDatas list. addData and setItem redraw the
 * whole list with notifyDataSetChanged, but clear does not, so a caller that clears must add data
 * or notify afterwards before the list redraws.
 */
package com.cydenia.duojiao.v1.fragment.recyclerbase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * RecyclerView 列表的适配器：子类用 inItItemView 建行，getRealView 填数据
 */
public abstract class ListBaseAdapterRecycler<T extends SociaxItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected RecyclerView recyclerView;
    protected View itemView;
    /**
     * Starts empty rather than null, so getItemCount is 0 before the first load.
     */
    protected ListData<T> mDatas = new ListData<T>();
    /** BaseListFragmentRecycler 写入的分页状态，取值同 ListBaseAdapter */
    private int state;

    /**
     * Row tap callback that takes the position in the data list.
     */
    public interface ItemClick {
        void itemClickAction(int position);
    }

    public ListBaseAdapterRecycler(Context context) {
        this.context = context;
    }

    protected abstract RecyclerView.ViewHolder inItItemView(ViewGroup parent, int viewType);

    /** 子类在这里把第 position 项填进 holder */
    protected void getRealView(int position, RecyclerView.ViewHolder holder) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView later binds whatever inItItemView returns, so that method must not return
        // null.
        return inItItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getRealView does nothing by default, so a subclass that does not override it shows
        // unfilled rows.
        getRealView(position, holder);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        // Negative or out-of-range positions yield null instead of an error; for example,
        // getItem(5) on a 5-item list returns null.
        if (position >= 0 && position < mDatas.size()) {
            return mDatas.get(position);
        }
        return null;
    }

    public ListData<T> getData() {
        return mDatas;
    }

    public int getDataSize() {
        return mDatas.size();
    }

    public void setState(int state) {
        this.state = state;
    }

    public void addData(ListData<T> data) {
        if (data != null) {
            // A null page still triggers a redraw, so a failed load refreshes the list as it
            // stands.
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
    }

    /** 数据里同一项的位置，没有时为 -1 */
    public int getItemForPosition(T item) {
        return mDatas.indexOf(item);
    }

    public void setItem(int position, T item) {
        // Unlike getItem, this method makes no range check before writing.
        mDatas.set(position, item);
        notifyDataSetChanged();
    }
}
