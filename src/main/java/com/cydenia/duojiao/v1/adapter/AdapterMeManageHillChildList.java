/*
 * Renders the inner rows of one hill-management section. Each row is a ModelFindHill whose name
 * becomes the title, and it shows a nickname subtitle only when the model has no icon id. getView
 * reuses a row view when it carries the holder tag, and otherwise inflates the child layout, looks
 * up its views once through initItemView and stores the holder. In both cases it then refills the
 * row through setDataView.
 */
package com.cydenia.duojiao.v1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterSociaxList;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adata.ServiceData;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelFindHill;

/**
 * 山头管理列表里面的数据列表
 */

public class AdapterMeManageHillChildList extends AdapterSociaxList {
    private ServiceData serviceData = new ServiceData(context);
    private OptionsPickerView pvOptions;

    /**
     * Builds the adapter over the given list data, then asks the ServiceData created at field
     * initialisation for its setting time, passing the inherited context.
     */
    public AdapterMeManageHillChildList(FragmentSociax fragmentSociax, ListData listData) {
        super(fragmentSociax, listData);

        serviceData.getSettingTime(context);

    }


    @Override
    public int getMaxid() {
        // This always returns 0, so no maximum id is derived from this adapter's items.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HolderSociaxV1 holder;
        // A convertView without the holder tag is treated like a missing view and replaced by a
        // freshly inflated one.
        if (null != convertView
                && null != convertView
                .getTag(R.id.tag_a_list_me_list_item)) {
            holder = (HolderSociaxV1) convertView
                    .getTag(R.id.tag_a_list_me_list_item);
        } else {
            holder = new HolderSociaxV1();
            convertView = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.layout_v1_me_hill_manage_child_list_item,
                            null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_me_list_item, holder);
        }

        setDataView(holder, position);
        return convertView;
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.me_hill_chilt_subtitle = (TextView) convertView.findViewById(R.id.me_hill_chilt_subtitle);
        holder.me_hill_chilt_title = (TextView) convertView.findViewById(R.id.me_hill_chilt_title);
        holder.me_hill_chilt_lin = (LinearLayout) convertView.findViewById(R.id.me_hill_chilt_lin);
    }

    public void setDataView(final HolderSociaxV1 holder, int postion) {
        // 数据填充;
        final ModelFindHill modelFindHill = (ModelFindHill) getItem(postion);
        if (modelFindHill != null) {

            holder.me_hill_chilt_title.setText(modelFindHill.getName());
            // The subtitle's visibility is set in both branches because a recycled row may still
            // carry the previous item's state. A null icon id shows the nickname, and any other
            // value hides the subtitle.
            if (modelFindHill.getIcon_id() == null) {
                holder.me_hill_chilt_subtitle.setVisibility(View.VISIBLE);
                holder.me_hill_chilt_subtitle.setText(modelFindHill.getNickname());

            } else {
                holder.me_hill_chilt_subtitle.setVisibility(View.GONE);

            }

        }

    }

}
