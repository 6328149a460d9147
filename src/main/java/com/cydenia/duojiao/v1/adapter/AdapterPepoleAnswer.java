/*
 * Binds a list of answers to rows of the find-people raiders layout, one reusable HolderSociaxV1
 * per row. getRealView reuses or inflates a row and caches its holder under tag_recommend_aq. It
 * then attaches the delete button to the ClickCallbackView given at construction, and setDataView
 * fills the widgets from getItem(position). The paging base class reads getMaxId, which is derived
 * from the last loaded answer's id.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelAnswer;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

public class AdapterPepoleAnswer extends ListBaseAdapter<ModelAnswer> {
    /**
     * Receives "deleteAnswer" events carrying the row position; it may be null, and then delete
     * taps do nothing.
     */
    private ClickCallbackView clickCallbackView;

    public AdapterPepoleAnswer(Context context, ClickCallbackView clickCallbackView) {
        super(context);
        this.clickCallbackView = clickCallbackView;
    }

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // A recycled view is reused only when it carries a holder under tag_recommend_aq; any
        // other view is replaced by a freshly inflated row, so the cast below only sees holders
        // this adapter stored.
        if (convertView != null && convertView.getTag(R.id.tag_recommend_aq) != null) {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_aq);
        } else {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(
                    R.layout.layout_v1_find_pepole_raiders_item, null);
            // The widget lookups run before setTag so that the cached holder already points at
            // this row's views.
            initRecommendaqView(holder, convertView);
            convertView.setTag(R.id.tag_recommend_aq, holder);
        }

        // The listener is reattached on every bind, not only at inflation, because a recycled row
        // may now show a different position and the captured final position must match it.
        holder.delete_feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickCallbackView != null) {
                    clickCallbackView.onViewClick(position, "deleteAnswer");
                }
            }
        });

        setDataView(holder, position);
        return convertView;
    }


    /**
     * Looks up the widgets shared with other recommendation rows: the avatar, name, counters, time
     * and delete button.
     */
    public void initPublicView(HolderSociaxV1 holder, View convertView) {
        holder.recommend_user_pic = (RoundedImageView) convertView.findViewById(R.id.recommend_user_pic);
        holder.recommend_tag = (TextView) convertView.findViewById(R.id.recommend_tag);
        holder.recommend_user_name = (TextView) convertView.findViewById(R.id.recommend_user_name);
        holder.recommend_zan_count = (TextView) convertView.findViewById(R.id.recommend_zan_count);
        holder.recommend_comment_count = (TextView) convertView.findViewById(R.id.recommend_comment_count);
        holder.recommend_money_count = (TextView) convertView.findViewById(R.id.recommend_money_count);
        holder.recommend_money_relative = (RelativeLayout) convertView.findViewById(R.id.recommend_money_relative);
        holder.recommend_user_relative = (RelativeLayout) convertView.findViewById(R.id.recommend_user_relative);
        holder.recommend_time = (TextView) convertView.findViewById(R.id.recommend_time);
        holder.delete_feed = (TextView) convertView.findViewById(R.id.delete_feed);

    }

    /**
     * Returns early when either argument is null and leaves the holder empty; otherwise it fills
     * the raiders-specific image and text fields and then the shared ones.
     */
    public void initRecommendaqView(HolderSociaxV1 holder, View convertView) {
        if (convertView == null || holder == null) {
            return;
        }
        holder.recommend_raiders_pic = (ImageView) convertView.findViewById(R.id.recommend_raiders_pic);
        holder.recommend_raiders_title = (TextView) convertView.findViewById(R.id.recommend_raiders_title);
        holder.recommend_raiders_contont = (TextView) convertView.findViewById(R.id.recommend_raiders_contont);

        initPublicView(holder, convertView);
    }

    public void setDataView(HolderSociaxV1 holder, int position) {
        ModelAnswer modelAnswer = getItem(position);
        // A null holder or item leaves the row's widgets untouched.
        if (holder == null || modelAnswer == null) {
            return;
        }

        // Glide loads the game icon with full disk caching; the placeholder shows while it loads,
        // and dontAnimate skips the fade so a recycled row changes image at once.
        GildeUtil.GildeWith(mContext).load(modelAnswer.getGame_icon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存
                .placeholder(R.drawable.image80x80)
                .dontAnimate()
                .into(holder.recommend_raiders_pic);
        holder.recommend_raiders_title.setText(modelAnswer.getQuestion_title());
        holder.recommend_raiders_contont.setText(modelAnswer.getContent_text());

        GildeUtil.GildeWith(mContext).load(modelAnswer.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存
                .placeholder(R.drawable.image80x80)
                .dontAnimate()
                .into(holder.recommend_user_pic);
        holder.recommend_zan_count.setText(modelAnswer.getDigg_count());
        holder.recommend_user_name.setText(modelAnswer.getUname());
        holder.recommend_comment_count.setText(modelAnswer.getReply_count());

        // The money counter is always shown as "0", whatever the answer holds.
        holder.recommend_money_count.setText("0");

        holder.recommend_time.setText(TimeUtill.getDatebetw(modelAnswer.getCtime()));
        // The delete button shows only when a user is logged in and the answer's uid equals that
        // user's uid; every branch sets visibility explicitly because a recycled row may still be
        // VISIBLE from another answer.
        if (Thinksns.getMy() == null) {
            holder.delete_feed.setVisibility(View.GONE);
        } else {
            if (modelAnswer.getUid() == Thinksns.getMy().getUid()) {
                holder.delete_feed.setVisibility(View.VISIBLE);
            } else {
                holder.delete_feed.setVisibility(View.GONE);
            }
        }


    }

    /**
     * 获取当前的maxid
     */
    @Override
    public int getMaxId() {
        // The paging cursor is the last loaded answer's answer_id, turned into a string and parsed
        // back with Integer.parseInt; for example, an id of 57 gives 57.
        if (TextUtils.isEmpty("" + getLast().getAnswer_id())) {
            return 0;
        }
        return Integer.parseInt(getLast().getAnswer_id() + "");
    }
}
