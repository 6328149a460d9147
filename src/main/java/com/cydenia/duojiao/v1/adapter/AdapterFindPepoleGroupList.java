/*
 * Binds ModelFindPepole items into group-member rows. Each row view carries a HolderSociaxV1 under
 * the tag_a_list_find_pepole_hill key; initItemView builds it the first time the view is inflated,
 * and setDataView refills it on every bind. A row shows the nickname, intro, a sex badge with age,
 * the is_king and is_guest marks, and an avatar loaded through GildeUtil. getMaxId turns the last
 * item's id into a number for the base adapter.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelFindPepole;
import com.cydenia.duojiao.v1.util.GildeUtil;

public class AdapterFindPepoleGroupList extends ListBaseAdapter<ModelFindPepole> {

    public AdapterFindPepoleGroupList(Context context) {
        super(context);
    }


    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // A view without this tag is inflated anew, so only rows that were built with this holder
        // get reused. AdapterFindPepoleList uses the same tag key.
        if (convertView == null || (convertView.getTag(R.id.tag_a_list_find_pepole_hill) == null)) {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_find_pepole_group_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_find_pepole_hill, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_find_pepole_hill);
        }
        setDataView(holder, position);

        return convertView;
    }

    @Override
    public int getMaxId() {
        // An empty id gives 0. Otherwise the id must be plain decimal digits, because
        // Integer.parseInt throws NumberFormatException on anything else; for example "120" gives
        // 120.
        return !TextUtils.isEmpty(getLast().getId()) ? Integer
                .parseInt(getLast().getId()) : 0;
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.find_pepole_pic = (RoundedImageView) convertView.findViewById(R.id.find_pepole_pic);
        holder.pepole_name = (TextView) convertView.findViewById(R.id.pepole_name);
        holder.pepole_subtitle = (TextView) convertView.findViewById(R.id.pepole_subtitle);
        holder.group_pepole_tag_img = (ImageView) convertView.findViewById(R.id.group_pepole_tag_img);
        holder.group_pepole_tag_txt = (TextView) convertView.findViewById(R.id.group_pepole_tag_txt);
        holder.service_user_age = (TextView) convertView.findViewById(R.id.service_user_age);
        holder.service_user_sex_img = (ImageView) convertView.findViewById(R.id.service_user_sex_img);
        holder.service_user_sex_lin = (LinearLayout) convertView.findViewById(R.id.service_user_sex_lin);
        holder.service_user_type_lin = (LinearLayout) convertView.findViewById(R.id.service_user_type_lin);
        // The type badge is hidden once for each inflated view, and setDataView never shows it, so
        // it stays hidden on reused rows too.
        holder.service_user_type_lin.setVisibility(View.GONE);
        holder.isking=( LinearLayout) convertView.findViewById(R.id.isking);
        holder.is_guest= (ImageView) convertView.findViewById(R.id.is_guest);

    }

    public void setDataView(HolderSociaxV1 holder, int postion) {

        ModelFindPepole modelFindPepole = getItem(postion);

        if (modelFindPepole != null) {

            holder.pepole_name.setText(modelFindPepole.getNickname());

            holder.pepole_subtitle.setText(modelFindPepole.getIntro());

            // An empty sex value and "1" both get the male icon on the item4 background. Any other
            // value, such as "2", gets the female icon on item1.
            if (TextUtils.isEmpty(modelFindPepole.getSex())) {
                holder.service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);
                holder.service_user_sex_img.setImageResource(R.drawable.duojiao_service_man);
            } else if (modelFindPepole.getSex().equals("1")) {
                holder.service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);
                holder.service_user_sex_img.setImageResource(R.drawable.duojiao_service_man);

            } else {
                holder.service_user_sex_img.setImageResource(R.drawable.duojiao_service_woman);
                holder.service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);

            }

            holder.service_user_age.setText(modelFindPepole.getAge());

            // These flags are compared by calling equals on the returned value, so getIs_king and
            // getIs_guest need to return non-null strings. Only "1" shows each mark.
            if (modelFindPepole.getIs_king().equals("1")) {
                holder.isking.setVisibility(View.VISIBLE);

            } else {
                holder.isking.setVisibility(View.GONE);

            }
            if (modelFindPepole.getIs_guest().equals("1")) {
                holder.is_guest.setVisibility(View.VISIBLE);

            } else {
                holder.is_guest.setVisibility(View.GONE);

            }

            // DiskCacheStrategy.ALL keeps both the fetched image and the resized one on disk. The
            // placeholder shows until the load finishes, and dontAnimate skips the fade when the
            // image lands on a recycled row.
            GildeUtil.GildeWith(mContext).load(modelFindPepole.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(holder.find_pepole_pic);



        }

    }
}
