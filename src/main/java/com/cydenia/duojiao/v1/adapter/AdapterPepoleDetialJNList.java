/*
 * Lists service offerings (ModelServiceUser), each row showing an image, a price per unit, an
 * order count, a service name and an optional type tag. getView reuses a row whose HolderSociaxV1
 * is cached under tag_a_list_find, or inflates the skill item layout. setDataView then fills the
 * row from the item at that position in the ListData passed at construction. getMaxid returns 0
 * regardless of the data.
 */
package com.cydenia.duojiao.v1.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterSociaxList;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.util.GildeUtil;

public class AdapterPepoleDetialJNList extends AdapterSociaxList {

    private String tag = "";

    public AdapterPepoleDetialJNList(ThinksnsAbscractActivity context, ListData list, String tag) {
        super(context, list);
        this.tag = tag;
    }

    public AdapterPepoleDetialJNList(FragmentSociax context, ListData list, String tag) {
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
        // A new row is inflated when there is no view to recycle or the recycled view carries no
        // holder under tag_a_list_find.
        if (convertView == null || convertView.getTag(R.id.tag_a_list_find) == null) {

            convertView = inflater.inflate(
                    R.layout.layout_v1_find_pepole_detial_jineng_item, null);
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
        // These lookups cover every widget that setDataView writes; the holder is stored on the
        // view only after this runs.
        holder.item_pic = (RoundedImageView) convertView.findViewById(R.id.item_pic);
        holder.item_money = (TextView) convertView.findViewById(R.id.item_money);
        holder.item_order_num = (TextView) convertView.findViewById(R.id.item_order_num);
        holder.item_tag = (TextView) convertView.findViewById(R.id.item_tag);
        holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
        holder.service_user_type_lin = (LinearLayout) convertView.findViewById(R.id.service_user_type_lin);
    }

    private void setDataView(HolderSociaxV1 holder, int postion) {

        // The cast requires ModelServiceUser entries; a null item leaves the recycled row's old
        // content in place.
        ModelServiceUser modelServiceUser = (ModelServiceUser) getItem(postion);
        if (modelServiceUser != null) {
            // The price and unit are joined with "元/"; for example, price 20 and unit "小时" show
            // "20元/小时".
            holder.item_money.setText(modelServiceUser.getPrice() + "元/" + modelServiceUser.getUnit());
            // The order count is wrapped in a label and suffix; for example, order_cnt 5 shows
            // "接单数：5次".
            holder.item_order_num.setText("接单数：" + modelServiceUser.getOrder_cnt() + "次");

            // The tag container is hidden when rname is null or empty; otherwise it is shown with
            // the name and the tag background. Both branches set visibility because a recycled row
            // may keep the other state.
            if (TextUtils.isEmpty(modelServiceUser.getRname())) {
                holder.service_user_type_lin.setVisibility(View.GONE);
            } else {
                holder.service_user_type_lin.setVisibility(View.VISIBLE);
                holder.item_tag.setText(modelServiceUser.getRname());
                holder.service_user_type_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item2);
            }
            holder.item_name.setText(modelServiceUser.getSname());

            // The service image loads through Glide with full disk caching and no fade, and a
            // skill placeholder shows until it arrives.
            GildeUtil.GildeWith(context).load(modelServiceUser.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存
                    .placeholder(R.drawable.duojiao_skill_default)
                    .dontAnimate()
                    .into(holder.item_pic);
        }
    }

}
