/*
 * Renders each ModelServiceUser held by a ListBaseAdapter as a service-provider row: avatar, name,
 * price with unit, order count, location, a time text built from the last login, age, a sex badge,
 * an optional rname tag and a media icon. getRealView reuses a HolderSociaxV1 kept on the row
 * under the tag_a_list_service key. It fills the holder's view references once in initItemView and
 * the row's contents on every call in setDataView. getMaxId reports the last item's id as an int.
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
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

public class ServiceListAdapter extends ListBaseAdapter<ModelServiceUser> {

    public ServiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getRealView(int i, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder = null;
        // A recycled row is reused only when it carries a holder under this key; otherwise a fresh
        // row is inflated and tagged with its new holder.
        if (convertView != null && convertView.getTag(R.id.tag_a_list_service) != null) {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_service);
        } else {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_service_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_service, holder);
        }

        ModelServiceUser item = getItem(i);
        setDataView(holder, item);

        return convertView;
    }


    @Override
    public int getMaxId() {
        // Example: a last id of "42" gives 42, and an empty or null id gives 0; a non-numeric id
        // makes parseInt throw NumberFormatException.
        return !TextUtils.isEmpty(getLast().getId()) ? Integer.parseInt(getLast().getId()) : 0;
    }


    /**
     * Looks up each child once per inflated row, so setDataView only assigns contents;
     * HolderSociaxV1 is also the holder of ServiceHeadTagGridviewAdapter, which fills different
     * fields of it.
     */
    public void initItemView(HolderSociaxV1 holder, View convertView) {

        holder.service_left_user_img1 = (ImageView) convertView.findViewById(R.id.service_left_user_img1);
        holder.service_left_user_img2 = (ImageView) convertView.findViewById(R.id.service_left_user_img2);
        holder.service_left_user_img = (RoundedImageView) convertView.findViewById(R.id.service_left_user_img);
        holder.service_left_user_name = (TextView) convertView.findViewById(R.id.service_left_user_name);
        holder.service_user_money = (TextView) convertView.findViewById(R.id.service_user_money);
        holder.service_user_money_time = (TextView) convertView.findViewById(R.id.service_user_money_time);
        holder.service_user_adrress = (TextView) convertView.findViewById(R.id.service_user_adrress);
        holder.service_user_order_num = (TextView) convertView.findViewById(R.id.service_user_order_num);
        holder.service_user_time = (TextView) convertView.findViewById(R.id.service_user_time);
        holder.service_user_age = (TextView) convertView.findViewById(R.id.service_user_age);

        holder.service_user_sex_img = (ImageView) convertView.findViewById(R.id.service_user_sex_img);

        holder.service_user_type = (TextView) convertView.findViewById(R.id.service_user_type);
        holder.service_user_type_lin = (LinearLayout) convertView.findViewById(R.id.service_user_type_lin);
        holder.service_user_sex_lin = (LinearLayout) convertView.findViewById(R.id.service_user_sex_lin);

    }

    public void setDataView(HolderSociaxV1 holder, ModelServiceUser modelService) {
        if (holder != null && modelService != null) {

                holder.service_left_user_name.setText(modelService.getUname());
                holder.service_user_money.setText(modelService.getPrice());

                // The unit follows the prefix "元/", and the order count is wrapped as "接单" + n +
                // "次", so 5 orders gives "接单5次".
                holder.service_user_money_time.setText("元/"+modelService.getUnit());
                holder.service_user_order_num.setText("接单"+modelService.getOrder_cnt()+"次");
                holder.service_user_adrress.setText(modelService.getLocation());

                holder.service_user_time.setText(TimeUtill.getDatebetw(modelService.getLast_login_time()));
                holder.service_user_age.setText(modelService.getAge());
                // Only the exact text "男" selects the man icon and the item4 background; any other
                // value, including an empty string, falls to the woman icon and the item1
                // background. Both branches set both views, so a recycled row never keeps the
                // previous badge.
                if (modelService.getSex().equals("男")) {
                    holder.service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);//背景
                    holder.service_user_sex_img.setImageResource(R.drawable.duojiao_service_man);
                } else {
                    holder.service_user_sex_img.setImageResource(R.drawable.duojiao_service_woman);
                    holder.service_user_sex_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);//背景
                }
                // The rname tag is hidden when empty and shown with its text and background
                // otherwise; visibility is set in both branches because rows are recycled.
                if (TextUtils.isEmpty(modelService.getRname())) {
                    holder.service_user_type_lin.setVisibility(View.GONE);
                } else {
                    holder.service_user_type_lin.setVisibility(View.VISIBLE);
                    holder.service_user_type.setText(modelService.getRname());
                    holder.service_user_type_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item2);//背景
                }

                // Cleared first so a recycled row loses the previous item's media icon. A video id
                // then sets one icon, and an audio id of 1 or more overwrites it, so an item with
                // both shows the audio icon.
                holder.service_left_user_img2.setImageDrawable(null);
                if (!TextUtils.isEmpty(modelService.getVideo_id())) {
                    holder.service_left_user_img2.setImageResource(R.drawable.duojiao_service_list_item_img2);
                }
                if (modelService.getAudio_id() >= 1) {
                    holder.service_left_user_img2.setImageResource(R.drawable.duojiao_service_list_item_img3);
                }


                // The avatar is cached on disk in all forms and shown without a fade, with
                // image80x80 in place until it loads.
                GildeUtil.GildeWith(mContext).load(modelService.getAvatar())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image80x80)
                        .dontAnimate()
                        .into(holder.service_left_user_img);


            }

    }

}
