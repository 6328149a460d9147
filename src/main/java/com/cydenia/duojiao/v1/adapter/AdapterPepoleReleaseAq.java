/*
 * Lists the questions a user has posted, one fixed row layout per item, with title, avatar, name,
 * relative time, answer and follow counts and a delete control. getRealView reuses or inflates a
 * row, initView caches its child views in a holder once, and initData fills them from the item on
 * every bind. The delete control shows only on the signed-in user's own questions and reports taps
 * to the callback given to the constructor. Items are matched and paged by question id.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelAq;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

/**
 * 发布的问答
 */
public class AdapterPepoleReleaseAq extends ListBaseAdapter<ModelAq> {
    private ClickCallbackView clickCallbackView;

    public AdapterPepoleReleaseAq(Context mContext, ClickCallbackView clickCallbackView) {
        super(mContext);
        this.clickCallbackView = clickCallbackView;
    }

    /**
     * Scans in order for the first non-null item with the same question id; if the loop runs off
     * the end, position equals the size and becomes -1. With ids 5, 9, 12, question 9 gives 1 and
     * question 7 gives -1.
     */
    @Override
    public int getItemForPosition(ModelAq aq) {
        int position;
        for (position = 0; position < mDatas.size(); position++) {
            ModelAq item = mDatas.get(position);
            if (item != null) {
                if (item.getQuestion_id() == aq.getQuestion_id()) break;
            }
        }
        if (position == mDatas.size()) position = -1;
        return position;
    }

    @Override
    public int getMaxId() {
        // An empty list gives 0; otherwise the last item's question id is returned.
        return mDatas.size() == 0 ? 0 : mDatas.get(mDatas.size() - 1).getQuestion_id();
    }

    @Override
    protected View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // Only a view carrying a holder under tag_viewholder is reused; otherwise a new row is
        // inflated and initView fills the holder before it is tagged.
        if (convertView != null && convertView.getTag(R.id.tag_viewholder) != null) {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_viewholder);
        } else {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_find_pepole_release_aq_item, null);
            initView(holder, convertView);
            convertView.setTag(R.id.tag_viewholder, holder);
        }
        initData(holder, position);
        holder.delete_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the adapter work without a callback; the position is the one
                // bound on this call.
                if (clickCallbackView != null) clickCallbackView.onViewClick(position, "delete");
            }
        });
        return convertView;
    }

    public void initView(HolderSociaxV1 holder, View convertView) {
        holder.recommend_raiders_title = (TextView) convertView
                .findViewById(R.id.recommend_raiders_title);
        holder.recommend_user_pic = (RoundedImageView) convertView
                .findViewById(R.id.recommend_user_pic);
        holder.recommend_user_name = (TextView) convertView.findViewById(R.id.recommend_user_name);
        holder.recommend_time = (TextView) convertView.findViewById(R.id.recommend_time);
        holder.amswer_num = (TextView) convertView.findViewById(R.id.amswer_num);
        holder.follow_num = (TextView) convertView.findViewById(R.id.follow_num);
        holder.delete_feed = (TextView) convertView.findViewById(R.id.delete_feed);
    }

    public void initData(final HolderSociaxV1 holder, int position) {
        ModelAq record = getItem(position);
        // Nothing is bound when the holder or the item at this position is null, so the row keeps
        // its previous contents.
        if (holder == null || record == null) return;
        holder.recommend_raiders_title.setText(record.getTitle());
        GildeUtil.GildeWith(mContext).load(record.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80)
                .dontAnimate().into(holder.recommend_user_pic);
        holder.recommend_user_name.setText(record.getUname());
        holder.recommend_time.setText(TimeUtill.getDatebetw(record.getCtime()));
        holder.amswer_num.setText(record.getReply_count() + "回答数");
        // The follow label uses follow_count first, then collect_count, then 0; with follow_count
        // null and collect_count 4 it reads "4关注数".
        if (record.getFollow_count() != null) {
            holder.follow_num.setText(record.getFollow_count() + "关注数");
        } else {
            if (record.getCollect_count() != null) {
                holder.follow_num.setText(record.getCollect_count() + "关注数");
            } else {
                holder.follow_num.setText("0" + "关注数");
            }
        }
        // Delete is visible only when a user is signed in and their uid equals the question's uid;
        // every other case sets it to GONE, so a recycled row never keeps a visible delete from an
        // earlier item.
        if (Thinksns.getMy() != null) {
            if (record.getUid() == Thinksns.getMy().getUid()) {//判断是否自己的问答
                holder.delete_feed.setVisibility(View.VISIBLE);
            } else {
                holder.delete_feed.setVisibility(View.GONE);
            }
        } else {
            holder.delete_feed.setVisibility(View.GONE);
        }
    }
}
