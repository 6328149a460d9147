/*
 * Lists hill members, each a ModelFindPepole, in a single row layout. getRealView reuses the
 * holder tagged on a recycled view, or inflates the layout and finds its views through
 * initItemView. Then setDataView fills the row from the member at that position: name, join date,
 * amount, avatar, sex badge, age and guest badge. getMaxId turns the last member's id into the
 * paging mark.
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdapterMeHillPepoleList extends ListBaseAdapter<ModelFindPepole> {
    /**
     * Characters other than A–Z and a–z are copied as they are, so the text before the date prints
     * as a prefix followed by yyyy-MM-dd. One instance is shared by all rows.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("加入时间: yyyy-MM-dd");

    public AdapterMeHillPepoleList(Context ctx) {
        super(ctx);
    }

    @Override
    public View getRealView(int i, View convertView, ViewGroup viewGroup) {
        HolderSociaxV1 holder;
        if (convertView != null && convertView.getTag(R.id.tag_a_list_find_pepole_hill) != null) {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_find_pepole_hill);
        } else {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_me_hill_pepole_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_find_pepole_hill, holder);
        }
        setDataView(holder, i);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // An empty or null id gives 0. Any other id is parsed with Integer.parseInt, which throws
        // NumberFormatException when it is not a whole number.
        return !TextUtils.isEmpty(getLast().getId()) ? Integer.parseInt(getLast().getId()) : 0;
    }

    public void  initItemView(HolderSociaxV1 holder, View view) {
        holder.pepole_distance=(TextView)view.findViewById(R.id.pepole_distance);
        holder.find_pepole_pic = (RoundedImageView) view.findViewById(R.id.find_pepole_pic);
        holder.pepole_name = (TextView) view.findViewById(R.id.pepole_name);
        holder.tv_join_time = (TextView) view.findViewById(R.id.tv_join_time);
        holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        holder.pepole_name = (TextView) view.findViewById(R.id.pepole_name);
        holder.pepole_name = (TextView) view.findViewById(R.id.pepole_name);
        holder.iv_sex = (ImageView) view.findViewById(R.id.service_user_sex_img);
        holder.tv_service_user_age = (TextView) view.findViewById(R.id.service_user_age);

        holder.ll_user_sex = (LinearLayout) view.findViewById(R.id.service_user_sex_lin);
        holder.ll_user_type = (LinearLayout) view.findViewById(R.id.service_user_type_lin);
        // The user type block is hidden once, when the view is built, and setDataView never shows
        // it.
        holder.ll_user_type.setVisibility(View.GONE);
        holder.ll_hill_member_guest=(LinearLayout) view.findViewById(R.id.ll_hill_member_guest);
    }

    public void  setDataView(HolderSociaxV1 holder, int postion) {
        ModelFindPepole member =  mDatas.get(postion);

        holder.pepole_name.setText(member.getNickname());
        // last_join_time is in seconds and Date takes milliseconds, so 1,000 seconds becomes
        // 1,000,000 ms. A null or non-numeric value throws NumberFormatException.
        Long joinTime=Long.parseLong(member.getLast_join_time())*1000L;
        holder.tv_join_time.setText(sdf.format(new Date(joinTime)));

         // An empty or null amount shows as 0 with the unit; otherwise the unit is appended to the
         // text as given.
         if(!TextUtils.isEmpty(member.getTotal_amount())){
             holder.tv_amount.setText(member.getTotal_amount()+"元");
         }else{
             holder.tv_amount.setText("0元");
         }
        // Glide caches the avatar on disk, shows the placeholder until it loads, and skips the
        // fade-in.
        GildeUtil.GildeWith(mContext).load(member.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image80x80).dontAnimate().into(holder.find_pepole_pic);

        //设置用户性别，男性，女生
        //用户性别 ： 1男, 2女
        if (member.getSex().equals("1")) {
            // Sex "1" and "2" each set icon and background. Any other value clears both.
            holder.iv_sex.setImageResource(R.drawable.duojiao_service_man);
            holder.ll_user_sex.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item4);
        } else if (member.getSex().equals("2")) {
            holder.iv_sex.setImageResource(R.drawable.duojiao_service_woman);
            holder.ll_user_sex.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item1);
        } else {
            holder.iv_sex.setImageDrawable(null);
            holder.ll_user_sex.setBackgroundResource(0);
        }
        holder.tv_service_user_age.setText(member.getAge());


        // Both branches set visibility because a recycled row may still show the badge from its
        // previous member; only "1" shows it.
        if(member.getIs_guest().equals("1")){
            holder.ll_hill_member_guest.setVisibility(View.VISIBLE);
        }else{
            holder.ll_hill_member_guest.setVisibility(View.GONE);
        }
    }
}
