/*
 * Lists hill entries as rows that show a name and a popularity subtitle. getView reuses a row
 * whose holder is cached under tag_a_list_find, or inflates the same item layout the games list
 * uses, and setDataView binds the ModelFindHill at that position. getMaxid returns 0 regardless of
 * the data.
 */
package com.cydenia.duojiao.v1.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterSociaxList;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelFindHill;

public class AdapterPepoleDetialHillList extends AdapterSociaxList {

    private String tag = "";

    public AdapterPepoleDetialHillList(ThinksnsAbscractActivity context, ListData list, String tag) {
        super(context, list);
        this.tag = tag;
    }

    public AdapterPepoleDetialHillList(FragmentSociax context, ListData list, String tag) {
        super(context, list);
        this.tag = tag;
    }

    @Override
    public int getMaxid() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HolderSociaxV1 holder = null;
        // A recycled view without a holder under tag_a_list_find is not reused; a new row is
        // inflated instead.
        if (convertView == null || convertView.getTag(R.id.tag_a_list_find) == null) {

            convertView = inflater.inflate(
                    R.layout.layout_v1_find_pepole_detial_hill_item, null);
            holder = new HolderSociaxV1();
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_find, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_find);
        }
        setDataView(holder, position);
        return convertView;
    }

    /**
     * Only the name, subtitle and arrow are looked up; item_pic is left out, so the row's picture
     * keeps whatever the layout defines.
     */
    private void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.item_name = (TextView) convertView
                .findViewById(R.id.item_name);
        holder.item_subtitle = (TextView) convertView
                .findViewById(R.id.item_subtitle);
        holder.item_right = (ImageView) convertView
                .findViewById(R.id.item_right);
    }

    private void setDataView(HolderSociaxV1 holder, int postion) {

        // The ListData must hold ModelFindHill entries for this cast to succeed; a null item
        // leaves the row as it was.
        ModelFindHill modelFindHill = (ModelFindHill) getItem(postion);
        if (modelFindHill != null) {
            holder.item_name.setText(modelFindHill.getName());
            // The subtitle is "人气" followed by mem_cnt through string concatenation; for example,
            // mem_cnt 120 shows "人气120".
            holder.item_subtitle.setText("人气" + modelFindHill.getMem_cnt());
        }
    }

}
