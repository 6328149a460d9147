/*
 * List adapter for menu rows of ModelTag items; each row shows the tag's image and name. The row
 * named 我的账户 also shows the balance with 元 added, but only when a balance is set. setList and
 * setBalance only store values, so the owner must refresh the list to show them, and row views
 * reuse a holder kept in the view tag.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.fragment.FragmentMeList;
import com.cydenia.duojiao.v1.model.ModelTag;

/**
 * 适配器-我的页面菜单，"我的账户"一行显示余额；item id 即位置
 */
public class AdapterMeFragment extends BaseAdapter {

    private Context context;
    private ListData listData;
    /**
     * Null or empty hides the balance on the account row.
     */
    private String balance;

    public AdapterMeFragment(FragmentMeList fragment, ListData listData) {
        // Context is the fragment's activity, which is null if the fragment is not attached.
        this.context = fragment.getActivity();
        this.listData = listData;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setList(ListData listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Reached only with a non-null list, since getCount returns 0 otherwise.
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout's root layout parameters are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.layout_v1_me_list_item, null);
            holder.me_list_item_img = (ImageView) view.findViewById(R.id.me_list_item_img);
            holder.me_list_item_title = (TextView) view.findViewById(R.id.me_list_item_title);
            holder.me_list_item_balance = (TextView) view.findViewById(R.id.me_list_item_balance);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no lookup is repeated.
            holder = (ViewHolder) view.getTag();
        }
        // Every item must be a ModelTag, or this cast throws ClassCastException.
        ModelTag modelTag = (ModelTag) listData.get(position);
        holder.me_list_item_img.setImageResource(modelTag.getImgid());
        holder.me_list_item_title.setText(modelTag.getTag_name());
        // The name must match exactly; for example, balance "12.5" shows as 12.5元.
        if ("我的账户".equals(modelTag.getTag_name()) && !TextUtils.isEmpty(balance)) {
            holder.me_list_item_balance.setVisibility(View.VISIBLE);
            holder.me_list_item_balance.setText(balance + "元");
        } else {
            // Hidden again here so a recycled account row does not leave the balance showing on
            // other rows.
            holder.me_list_item_balance.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        ImageView me_list_item_img;
        TextView me_list_item_title, me_list_item_balance;
    }
}
