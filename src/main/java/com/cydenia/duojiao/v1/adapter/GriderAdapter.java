/*
 * Shows any list of values as grid cells labelled with each element's toString, and highlights the
 * one cell whose position equals the index set through setSelectIndex. It uses the same cell
 * layout and the same selected and unselected styles as the grade grid, but builds a new cell on
 * every call.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;

/**
 * 适配器-grider
 */
public class GriderAdapter extends BaseAdapter {

    private Context context;
    /**
     * A raw ListData, so elements of any type can be shown; the label comes only from their
     * toString.
     */
    private ListData listData;
    /**
     * -1 means no cell is selected; setSelectIndex does not redraw, so the caller has to notify
     * the adapter.
     */
    private int index=-1;

    public void setSelectIndex(int index) {
        this.index = index;
    }

    public GriderAdapter(Context context, ListData listData) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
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
        // Ignores convertView and inflates every time, so each cell starts from the layout's
        // default style.
        view = LayoutInflater.from(context).inflate(R.layout.layout_v1_pop_account_gridview_item, null);
        TextView pop_button = (TextView) view.findViewById(R.id.pop_button);
        RelativeLayout relativeLayout=(RelativeLayout) view.findViewById(R.id.relativeLayout);
        // A null element throws NullPointerException here.
        pop_button.setText(listData.get(postion).toString());

        if(index==postion){
            relativeLayout.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_theme_color);
            pop_button.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            relativeLayout.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_white2);
            pop_button.setTextColor(context.getResources().getColor(R.color.duojiao_black));
        }
        return view;
    }
}
