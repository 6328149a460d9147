/*
 * Lists account income and expense records, one ModelOrder per row, with a type name, signed
 * amount, date and balance. getRealView inflates the item layout once per new row, keeps its text
 * views in a holder stored under a view tag, and calls setDataView on every bind. getMaxId derives
 * a numeric id from the last record.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelOrder;

/**
 * 收益流水
 */

public class AdapterMeAccountDetial extends ListBaseAdapter<ModelOrder> {

    public AdapterMeAccountDetial(Context context) {
        super(context);
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder = null;
        // A reused view without this tag, for example a footer or another row kind, is replaced by
        // a newly inflated item layout.
        if (convertView == null || convertView.getTag(R.id.tag_a_list_me_list_item) == null) {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_me_account_detial_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_me_list_item, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_me_list_item);
        }
        setDataView(holder, position);
        return convertView;
    }

    @Override
    public int getMaxId() {
        int id = 0;
        // Parses the last record's id, so "102" gives 102. An empty or null id gives 0, and a
        // non-numeric id makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(getLast().getId())) {
            id = Integer.parseInt(getLast().getId());
        } else {
            id = 0;
        }
        return id;
    }


    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.item_me_account_name = (TextView) convertView.findViewById(R.id.item_me_account_name);
        holder.item_me_account_money = (TextView) convertView.findViewById(R.id.item_me_account_money);
        holder.item_me_account_time = (TextView) convertView.findViewById(R.id.item_me_account_time);
        holder.item_me_account_state = (TextView) convertView.findViewById(R.id.item_me_account_state);

    }

    public void setDataView(HolderSociaxV1 holder, int postion) {
        // Reads mDatas directly, so postion must be a valid index into it.
        ModelOrder mo = mDatas.get(postion);
        if (mo != null) {
            holder.item_me_account_name.setText(mo.getTypeName());
            // The amount must be non-null. Any amount text containing "+", such as "+20.00", is
            // drawn in yellow, and every other amount, such as "-5.00", is drawn in black.
            holder.item_me_account_money.setTextColor(mo.getAmount().contains("+") ?
                    mContext.getResources().getColor(R.color.duojiao_yellow) :
                    mContext.getResources().getColor(R.color.duojiao_black));
            // The state text view is filled with the record's balance.
            holder.item_me_account_state.setText(mo.getBalance());
            holder.item_me_account_money.setText(mo.getAmount());
            holder.item_me_account_time.setText(mo.getDate());

        }
    }
}
