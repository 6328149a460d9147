/*
 * Binds ModelFindPepole items into people rows that show an avatar, intro, a distance line,
 * username, a sex and age badge and a certification badge. getRealView reuses the HolderSociaxV1
 * kept on a row under the tag_a_list_find_pepole_hill key, or inflates a new row and sets it up
 * through initItemView. setDataView then fills the row for the position. getMaxId reports the last
 * item's uid to the base adapter.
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

public class AdapterFindPepoleList extends ListBaseAdapter<ModelFindPepole> {

    public AdapterFindPepoleList(Context context) {
        super(context);
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // A view without this tag is not reused, and a fresh row is inflated. initItemView has to
        // run before setDataView, because setDataView only reads the holder's fields.
        if (convertView == null || (convertView.getTag(R.id.tag_a_list_find_pepole_hill) == null)) {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_find_pepole_list_item, null);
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
        // Uses the uid, not an id. An empty uid gives 0; otherwise the uid must be decimal digits
        // for Integer.parseInt, so "35" gives 35.
        return TextUtils.isEmpty(getLast().getUid()) ? 0 : Integer.parseInt(getLast().getUid());
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.find_pepole_pic = (RoundedImageView) convertView.findViewById(R.id.find_pepole_pic);
        holder.pepole_distance = (TextView) convertView.findViewById(R.id.pepole_distance);
        holder.pepole_name = (TextView) convertView.findViewById(R.id.pepole_name);
        holder.pepole_subtitle = (TextView) convertView.findViewById(R.id.pepole_subtitle);
        holder.service_user_type_lin = (LinearLayout) convertView.findViewById(R.id.service_user_type_lin);
        holder.service_user_type = (TextView) convertView.findViewById(R.id.service_user_type);
        holder.service_user_sex_img = (ImageView) convertView.findViewById(R.id.service_user_sex_img);
        holder.service_user_age = (TextView) convertView.findViewById(R.id.service_user_age);
        holder.service_user_sex_lin = (LinearLayout) convertView.findViewById(R.id.service_user_sex_lin);

    }


    public void setDataView(HolderSociaxV1 holder, int postion) {

        ModelFindPepole modelFindPepole = getItem(postion);

        if (modelFindPepole != null) {

            // The avatar loads before any text field is set, with the same cache, placeholder and
            // no-animation settings as the group list.
            GildeUtil.GildeWith(mContext).load(modelFindPepole.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(holder.find_pepole_pic);

            // A null or empty intro is replaced with a fixed placeholder sentence, so the subtitle
            // is not left empty.
            if (TextUtils.isEmpty(modelFindPepole.getIntro())){
                holder.pepole_subtitle.setText("这家伙很懒，什么也没留下");

            }else{
                holder.pepole_subtitle.setText(modelFindPepole.getIntro());
            }


            holder.pepole_distance.setText(modelFindPepole.getDistance_descr());

            holder.pepole_name.setText(modelFindPepole.getUsername());

            // Same rule as the group list: empty or "1" gives the male icon on item4, and anything
            // else gives the female icon on item1.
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


            String type = modelFindPepole.getCertType();

            // The badge appears only when a certification type is present, and its text is the
            // type itself.
            if (!TextUtils.isEmpty(type)) {
                holder.service_user_type_lin.setVisibility(View.VISIBLE);
                holder.service_user_type.setText(type);
                // "大神" takes the item2 background and "女神" takes item3. Any other non-empty type
                // leaves the background as it already is on this view.
                if (type.equals("大神")) {
                    holder.service_user_type_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item2);

                } else if (type.equals("女神")) {
                    holder.service_user_type_lin.setBackgroundResource(R.drawable.duojiao_v1_backgroud_tag_item3);


                }

            } else {
                // With no type the whole badge is hidden, so text or a background from an earlier
                // bind is not seen.
                holder.service_user_type_lin.setVisibility(View.GONE);

            }
        }

    }
}
