/*
 * Lists the user's hill posts for management, one row per ModelHillFeed with text, top flag,
 * author, avatar and counts. getRealView reuses or inflates a row, and initItemView binds a new
 * row's child views into a HolderSociaxV1 once. setDataView then fills those views from mDatas for
 * each position. The two-argument constructor also keeps the managing fragment.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.fragment.FragmentMeHillContentManageList;
import com.cydenia.duojiao.v1.model.ModelHillFeed;
import com.cydenia.duojiao.v1.util.GildeUtil;

/**
 * 管理
 */
public class AdapterMeHillContentList extends ListBaseAdapter<ModelHillFeed> {

    /**
     * Set only by the two-argument constructor. The one-argument form leaves it null.
     */
    private FragmentMeHillContentManageList fragment;

    public AdapterMeHillContentList(Context context) {
        super(context);
    }

    public AdapterMeHillContentList(Context context, FragmentMeHillContentManageList fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public View getRealView(final int position, View view, ViewGroup viewGroup) {

        HolderSociaxV1 holder;
        // The holder is kept under tag_a_list_find_pepole_hill. A view without that tag is
        // inflated anew.
        if (view != null && view.getTag(R.id.tag_a_list_find_pepole_hill) != null) {
            holder = (HolderSociaxV1) view.getTag(R.id.tag_a_list_find_pepole_hill);
        } else {
            holder = new HolderSociaxV1();
            view = getLayoutInflater(mContext).inflate(R.layout.layout_v1_me_hill_content_list_item, null);
            initItemView(holder, view);
            view.setTag(R.id.tag_a_list_find_pepole_hill, holder);
        }
        setDataView(holder, position);
        return view;
    }

    @Override
    public int getMaxId() {
        // An empty or null id gives 0. Otherwise the id is parsed as an int, so "37" gives 37, and
        // a non-numeric id throws NumberFormatException.
        return !TextUtils.isEmpty(getLast().getId()) ? Integer.parseInt(getLast().getId()) : 0;
    }


    public void initItemView(HolderSociaxV1 holder, View view) {
        holder.tv_content =  view.findViewById(R.id.tv_content);
        holder.tv_top = view.findViewById(R.id.tv_top);
        holder.tv_user_name = view.findViewById(R.id.tv_user_name);
        holder.riv_user_icon = view.findViewById(R.id.riv_user_icon);
        holder.tv_zan_count = view.findViewById(R.id.tv_zan_count);
        holder.tv_money_count = view.findViewById(R.id.tv_money_count);
        holder.tv_msg_count = view.findViewById(R.id.tv_msg_count);
        holder.iv_setting = view.findViewById(R.id.iv_setting);
    }

    public void setDataView(HolderSociaxV1 holder, int postion) {
        // Reads mDatas directly instead of going through getItem, so the position must lie inside
        // the data list.
        final ModelHillFeed modelFeed = mDatas.get(postion);
        if (modelFeed != null) {
            // Only an isTop of 1 shows the top badge. A value of 0 or any other value hides it.
            holder.tv_top.setVisibility(modelFeed.getIsTop() == 1 ? View.VISIBLE : View.GONE);
            //标题
            if (!TextUtils.isEmpty(modelFeed.getTitle())) {
                // A non-empty title is shown. A null or empty title falls back to the plain
                // content text.
                holder.tv_content.setText(modelFeed.getTitle());
            } else {
                holder.tv_content.setText(modelFeed.getContent_text());
            }
            holder.tv_user_name.setText(modelFeed.getUname());
            holder.tv_msg_count.setText(modelFeed.getComment_count());
            holder.tv_money_count.setText(modelFeed.getReward_amount());
            holder.tv_zan_count.setText(modelFeed.getDigg_count());


            // The avatar loads with full disk caching, and image80x80 is shown until it arrives.
            GildeUtil.GildeWith(mContext).load(modelFeed.getAvatar_middle()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80)
                    .dontAnimate().into(holder.riv_user_icon);

            holder.iv_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

}
