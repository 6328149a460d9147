/*
 * Binds Q&A comments into list rows showing avatar, name, time, like count, content and a
 * liked/unliked icon. Taps on reply and on the like area are handed to the CommentClick passed to
 * the constructor, which may be null. Avatar taps open ActivityPepoleDetial for that comment's
 * user. getMaxId reports the last loaded comment's id to ListBaseAdapter.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelAqComment;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

/**
 * 问答评论适配器
 */
public class AdapterAqComment extends ListBaseAdapter<ModelAqComment> {
    private CommentClick commentClick;

    public AdapterAqComment(Context context, CommentClick commentClick) {
        super(context);
        this.commentClick = commentClick;
        // UnitSociax is built from the same context and used in initData to render comment
        // content.
        uint = new UnitSociax(context);
    }

    protected UnitSociax uint;

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder = null;
        // The holder is stored under a keyed tag. A recycled view is reused only if it carries
        // that key, otherwise a fresh row is inflated and tagged.
        if (convertView != null && convertView.getTag(R.id.tag_recommend_no_img) != null) {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_recommend_no_img);
        } else {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_comment_item, null);
            initView(holder, convertView);
            convertView.setTag(R.id.tag_recommend_no_img, holder);
        }

        // Click listeners are reattached on every bind, so the captured final position always
        // matches the row currently shown, including in recycled views.
        holder.tv_comment_reply_v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentClick != null)
                    commentClick.replayComment(getItem(position));
            }
        });
        holder.iv_comment_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityPepoleDetial.class);
                // The uid is passed as a String extra by concatenating it with an empty string.
                intent.putExtra("uid", "" + getItem(position).getUid());

                mContext.startActivity(intent);
            }
        });

        holder.tv_comment_zan_linearLayout_v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is passed along with the comment so the callback can locate that
                // row, for example to update its like state.
                if (commentClick != null)
                    commentClick.DingComment(getItem(position), position);
            }
        });
        initData(holder, position);

        return convertView;
    }

    private void initView(HolderSociaxV1 holder, View convertView) {
        holder.iv_comment_user_head = (RoundedImageView) convertView.findViewById(R.id.iv_comment_user_head);
        holder.tv_comment_user_name = (TextView) convertView.findViewById(R.id.tv_comment_user_name);
        holder.tv_comment_from = (TextView) convertView.findViewById(R.id.tv_comment_from);
        holder.tv_weibo_content = (TextView) convertView.findViewById(R.id.tv_weibo_content);
        holder.tv_comment_ctime_v1 = (TextView) convertView.findViewById(R.id.tv_comment_ctime_v1);
        holder.tv_comment_reply_v1 = (TextView) convertView.findViewById(R.id.tv_comment_reply_v1);
        holder.tv_comment_zannum_v1 = (TextView) convertView.findViewById(R.id.tv_comment_zannum_v1);
        // The reply label is set once, when the row is inflated, because it never changes between
        // comments.
        holder.tv_comment_reply_v1.setText("回复");

        holder.tv_comment_zan_linearLayout_v1 = (LinearLayout) convertView.findViewById(R.id.tv_comment_zan_linearLayout_v1);
        holder.tv_comment_zan_img_v1 = (ImageView) convertView.findViewById(R.id.tv_comment_zan_img_v1);

    }

    private void initData(HolderSociaxV1 holder, int position) {
        ModelAqComment modelAqComment = getItem(position);
        // A null comment leaves the row showing whatever a recycled view held before.
        if (holder != null && modelAqComment != null) {
            holder.tv_comment_user_name.setText(modelAqComment.getUname());
            GildeUtil.GildeWith(mContext).
                    load(modelAqComment.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(R.drawable.image80x80).dontAnimate().into(holder.iv_comment_user_head);
            // 评论时间
            holder.tv_comment_ctime_v1.setText(TimeUtill.getDateFor(modelAqComment.getCtime(),"MM-dd HH:mm:ss"));
            // A null or empty like count is displayed as "0" rather than blank.
            if(!TextUtils.isEmpty(modelAqComment.getDigg_count())){
                holder.tv_comment_zannum_v1.setText(modelAqComment.getDigg_count());
            }else {
                holder.tv_comment_zannum_v1.setText("0");
            }
            String to_uname = modelAqComment.getTo_uname();
            String comStr = modelAqComment.getContent() ;
            // The reply target's uid (as a String) and name go in with the content, and the helper
            // writes the result into tv_weibo_content.
            uint.showContentLinkViewAndLinkMovementchat3(modelAqComment.getTo_uid() + "", to_uname, comStr, holder.tv_weibo_content, 14);
            //是否点赞
            if (modelAqComment.getIs_digg() == 1) {
                holder.tv_comment_zan_img_v1.setImageResource(R.drawable.duojiao_list_zanok);
            } else {
                holder.tv_comment_zan_img_v1.setImageResource(R.drawable.duojiao_list_zan);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getMaxId() {
        // Uses the comment_id of the last item in the loaded list.
        return getLast().getComment_id();
    }

    /**
     * Implemented by the adapter's owner: replayComment gets the tapped comment, DingComment gets
     * it plus its row position.
     */
    public interface CommentClick {
        void replayComment(ModelAqComment modelAqComment);

        void DingComment(ModelAqComment modelAqComment, int position);

    }
}
