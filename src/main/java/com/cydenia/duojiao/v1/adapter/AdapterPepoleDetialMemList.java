/*
 * Shows the amounts spent per game, one row per ModelGame with a name label and an amount label.
 * getView reuses a row whose HolderSociaxV1 is cached under tag_a_list_find, or inflates the
 * member item layout, and setDataView writes both labels. It is built only from a FragmentSociax,
 * and getMaxid returns 0.
 */
package com.cydenia.duojiao.v1.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterSociaxList;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelGame;

public class AdapterPepoleDetialMemList extends AdapterSociaxList {
    private String tag = "";

    public AdapterPepoleDetialMemList(FragmentSociax context, ListData list,
                                      String tag) {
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
        // A new row is inflated when there is nothing to recycle or the recycled view lacks a
        // holder under tag_a_list_find.
        if (convertView == null || convertView.getTag(R.id.tag_a_list_find) == null) {

            convertView = inflater.inflate(
                    R.layout.layout_v1_find_pepole_detial_mem_item, null);
            holder = new HolderSociaxV1();
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_find, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_find);
        }
        setDataView(holder, position);
        return convertView;
    }

    private void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.mem_amount_name = (TextView) convertView
                .findViewById(R.id.mem_amount_name);
        holder.mem_amount_meney = (TextView) convertView
                .findViewById(R.id.mem_amount_meney);
    }

    private void setDataView(HolderSociaxV1 holder, int postion) {

        // The ListData must hold ModelGame entries; a null item leaves the labels unchanged.
        ModelGame modelGame = (ModelGame) getItem(postion);
        if (modelGame != null) {
            // The labels are plain string concatenation; for example, name "A" and game_amount 12
            // show "A消费" and "12元".
            holder.mem_amount_name.setText(modelGame.getName() + "消费");
            holder.mem_amount_meney.setText(modelGame.getGame_amount() + "元");
        }
    }

}
