/*
 * Shows reward users in a list, each row with an avatar, the time elapsed since the user's ctime,
 * and the user's name.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelRewardUser;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

public class AdapterRewardPepoleList extends ListBaseAdapter<ModelRewardUser> {

    public AdapterRewardPepoleList(Context mContext) {
        super(mContext);
    }


    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder = null;
        // A recycled view without this tag key gets a fresh layout and holder.
        if (convertView == null || (convertView.getTag(R.id.tag_a_list_find_pepole_hill) == null)) {
            holder = new HolderSociaxV1();
            convertView = this.getLayoutInflater(mContext).inflate(
                    R.layout.layout_v1_reward_pepole_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_find_pepole_hill, holder);
        } else {
            holder = (HolderSociaxV1) convertView
                    .getTag(R.id.tag_a_list_find_pepole_hill);
        }
        setDataView(holder, position);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // Parses the last item's uid for paging. A null or empty uid gives 0, and "105" gives 105.
        // A non-numeric uid makes Integer.parseInt throw NumberFormatException.
        return !TextUtils.isEmpty(getLast().getUid()) ? Integer.parseInt(getLast().getUid()) : 0;
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.find_pepole_pic = (RoundedImageView) convertView.findViewById(R.id.find_pepole_pic);
        holder.pepole_distance = (TextView) convertView.findViewById(R.id.pepole_distance);
        holder.pepole_name = (TextView) convertView.findViewById(R.id.pepole_name);

    }

    public void setDataView(HolderSociaxV1 holder, final int postion) {

        final ModelRewardUser model = getItem(postion);
        if (model != null) {
            GildeUtil.GildeWith(mContext)
                    .load(model.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80)// 下载前的临时图片
                    .dontAnimate().into(holder.find_pepole_pic);
            // The view stored in pepole_distance shows this relative time. Calling longValue()
            // means a null ctime throws here.
            String time = TimeUtill.getTimeAgo(model.getCtime().longValue());
            holder.pepole_distance.setText(time);
            holder.pepole_name.setText(model.getUname());


        }
    }
}
