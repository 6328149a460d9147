/*
 * Lists answers from ModelAnswer items through ListBaseAdapter, or draws a single default layout
 * for each row once setDefautView is called with 1. Normal rows show the author's name and avatar,
 * the answer text rendered from HTML, the like and reply counts and a relative time. A delete
 * button appears only on answers whose uid matches the logged-in user's uid. A tap on it reports
 * the row's position with the "deleteAnswer" key through the ClickCallbackView given to the
 * constructor, which carries out the delete.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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
import com.cydenia.duojiao.v1.model.ModelAnswer;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

public class HomeAqListAdapter extends ListBaseAdapter<ModelAnswer> {
    /**
     * 1 switches every row to the default layout; -1, or any value other than 1, draws normal
     * answer rows.
     */
    private int isDetautView = -1;
    private ClickCallbackView clickCallbackView;

    public HomeAqListAdapter(final Context context, ClickCallbackView ClickCallbackView) {
        super(context);
        this.clickCallbackView = ClickCallbackView;

    }

    /**
     * Only stores the flag, so the list must be notified before rows change their layout.
     */
    public void setDefautView(int isNO) {
        this.isDetautView = isNO;
    }

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        if (isDetautView == 1) {
            // The default layout carries no holder tag, so when the flag leaves 1 these views fail
            // the tag check below and normal rows are inflated again.
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_aq_defaut, null);
        } else {
            HolderSociaxV1 holder;
            if (convertView != null && convertView.getTag(R.id.tag_a_list) != null) {
                holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list);
            } else {
                holder = new HolderSociaxV1();
                convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_aq_list_item, null);
                initItemView(holder, convertView);
                convertView.setTag(R.id.tag_a_list, holder);
            }
            // The listener is set on every bind so that it captures this call's position; keeping
            // the one from first inflation would report the row's earlier position.
            holder.delete_feed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallbackView != null) {
                        clickCallbackView.onViewClick(position, "deleteAnswer");//删除回答
                    }
                }
            });

            ModelAnswer modelAnswer = getItem(position);
            setDataView(holder, modelAnswer);
        }
        return convertView;
    }

    @Override
    public int getMaxId() {
        // Turns the last answer's question_id into text and parses it as an int; a value that is
        // not a plain integer makes parseInt throw NumberFormatException.
        return !TextUtils.isEmpty(getLast().getQuestion_id() + "") ? Integer.parseInt(getLast().getQuestion_id() + "") :
                0;
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.recommend_a_user_name = (TextView) convertView.findViewById(R.id.recommend_a_user_name);
        holder.recommend_a_user_pic = (RoundedImageView) convertView.findViewById(R.id.recommend_a_user_pic);
        holder.recommend_a_contont = (TextView) convertView.findViewById(R.id.recommend_a_contont);
        holder.recommend_a_zan_count = (TextView) convertView.findViewById(R.id.recommend_a_zan_count);
        holder.recommend_a_comment_count = (TextView) convertView.findViewById(R.id.recommend_a_comment_count);
        holder.recommend_a_time = (TextView) convertView.findViewById(R.id.recommend_a_time);
        holder.delete_feed = (TextView) convertView.findViewById(R.id.delete_feed);
    }

    public void setDataView(HolderSociaxV1 holder, ModelAnswer modelAnswer) {

        if (holder != null && modelAnswer != null) {


            // With no logged-in user the delete button stays hidden for every row.
            if (Thinksns.getMy() != null) {//当前用户是否登录

                // Uids are compared with ==, so the button shows only for the current user's own
                // answers, for example when both uids are 42.
                if (Thinksns.getMy().getUid() == modelAnswer.getUid()) {
                    holder.delete_feed.setVisibility(View.VISIBLE);
                } else {
                    holder.delete_feed.setVisibility(View.GONE);
                }
            } else {
                holder.delete_feed.setVisibility(View.GONE);
            }
            holder.recommend_a_user_name.setText(modelAnswer.getUname());
            GildeUtil.GildeWith(mContext).load(modelAnswer.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image80x80).dontAnimate().into(holder.recommend_a_user_pic);
            // The content is treated as HTML, so its tags are rendered as styling instead of shown
            // as text.
            holder.recommend_a_contont.setText(Html.fromHtml(modelAnswer.getContent_text()));//内容
            holder.recommend_a_zan_count.setText(modelAnswer.getDigg_count());//点赞
            holder.recommend_a_comment_count.setText(modelAnswer.getReply_count());//回复
            // Shows the creation time as an interval from now, formatted by TimeUtill.getDatebetw,
            // rather than as a fixed date.
            holder.recommend_a_time.setText(TimeUtill.getDatebetw(modelAnswer.getCtime()));//日期
        }
    }
}
