/*
 * Fills a grid with one text cell per string in the given array, showing each value followed by
 * "元" and keeping the raw value as the cell's tag so a click handler can read it. Because getItem
 * returns null and getItemId returns 0, the tag is the only way to get a cell's value back.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydenia.duojiao.R;

public class ArewardGridviewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    private String[] array;

    public ArewardGridviewAdapter(Context context, String[] array) {
        this.mContext = context;
        this.array = array;
        // The inflater is created only for a non-null context; with a null context mInflater stays
        // null, and getView then throws NullPointerException.
        if (mInflater == null && context != null)
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return array != null ? array.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored, so nothing carries over
        // from a recycled cell.
        View view = mInflater.inflate(R.layout.layout_v1_dialog_areward_gridview_item, null);
        TextView areward_button = (TextView) view.findViewById(R.id.areward_button);

        // The tag keeps the plain array value, for example "10", while the label reads "10元".
        areward_button.setTag(array[position]);
        areward_button.setText(array[position] + "元");


        return view;
    }


}
