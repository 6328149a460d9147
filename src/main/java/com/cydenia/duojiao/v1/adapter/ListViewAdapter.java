/*
 * Feeds a list with one text row per ListData entry and marks at most one row as chosen by showing
 * its check image; getView compares each position with the index stored by setSelectIndex.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;

public class ListViewAdapter extends BaseAdapter {

    private Context context;
    private ListData listData;
    /**
     * Chosen row position; the default -1 matches no position, so no row is marked until
     * setSelectIndex is called.
     */
    private int index=-1;

    public ListViewAdapter(Context context, ListData listData) {
        this.listData = listData;
        this.context = context;
    }

    /**
     * Only stores the index; rows already on screen change only when the list redraws them.
     */
    public void setSelectIndex(int index) {
        this.index = index;
    }

    @Override
    public int getCount() {
        return listData !=null? listData.size(): 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int postion, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, so the recycled view passed in is not reused.
        view = LayoutInflater.from(context).inflate(R.layout.layout_v1_item_textview, null);
        TextView pop_button = (TextView) view.findViewById(R.id.pop_button);
        ImageView img_select = (ImageView) view.findViewById(R.id.img_select);
        pop_button.setText(listData.get(postion).toString());
        if(index==postion){
            img_select.setVisibility(View.VISIBLE);
        }else{
            img_select.setVisibility(View.GONE);
        }
        return view;
    }
}
