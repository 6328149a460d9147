/*
 * Binds the rows of the discovery title list from a ListData of ModelFind items. Each row keeps a
 * HolderSociaxV1 on its view under the tag_a_list_find key. getView inflates or reuses a row,
 * initItemView looks up its child views once, and setDataView fills them for the position, taking
 * the icon from the img array by index.
 */
package com.cydenia.duojiao.v1.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterSociaxList;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelFind;

/**
 * 发现布局title
 */

public class AdapterFindList extends AdapterSociaxList {

    // title
    int []img = new int[]{
            R.drawable.duojiao_find_dynamic,
            R.drawable.duojiao_find_mehill,
            R.drawable.duojiao_find_pepole,
            R.drawable.duojiao_find_hill};


    public AdapterFindList(FragmentSociax context, ListData list) {
        super(context, list);
    }

    @Override
    public int getMaxid() {
        // Always reports 0, whatever the list holds.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // A recycled view that lacks this tag is not reused; a fresh row is inflated instead, so
        // the cast below only sees views this adapter tagged.
        if (convertView == null || (convertView.getTag(R.id.tag_a_list_find) == null)) {
            holder = new HolderSociaxV1();
            convertView = inflater.inflate(R.layout.layout_v1_find_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_find, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_find);
        }
        setDataView(holder, position);

        return convertView;
    }


    private void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.find_name = (TextView) convertView.findViewById(R.id.find_name);
        holder.find_img = (ImageView) convertView.findViewById(R.id.find_img);
        holder.find_num = (TextView) convertView.findViewById(R.id.find_num);
        holder.find_dive_lin1 = convertView.findViewById(R.id.find_dive_lin1);
        holder.find_dive_lin2 = convertView.findViewById(R.id.find_dive_lin2);
    }


    private void setDataView(HolderSociaxV1 holder, int postion) {

        // Only position 1 shows the second divider and hides the first. Every other position, such
        // as 0 or 2, shows the first divider and hides the second.
        if (holder != null && postion == 1) {
            holder.find_dive_lin1.setVisibility(View.GONE);
            holder.find_dive_lin2.setVisibility(View.VISIBLE);
        } else {
            holder.find_dive_lin1.setVisibility(View.VISIBLE);
            holder.find_dive_lin2.setVisibility(View.GONE);

        }

        ModelFind modelFind = (ModelFind) getItem(postion);
        if (modelFind != null) {
            holder.find_name.setText(modelFind.getName()); // title

            holder.find_num.setText(modelFind.getNum()); // title条目总数
            // The count text is filled in, but its view stays hidden on every row.
            holder.find_num.setVisibility(View.GONE);
            // The position indexes img directly, so rows 0 to 3 take the four drawables in order.
            holder.find_img.setImageResource(img[postion]); // -----title中心头图

        }
    }
}
