/*
 * Builds rows for service comments, each showing the commenter's name, avatar, time, text and star
 * rating. ListBaseAdapter calls getRealView for each row. getRealView reuses a HolderSociaxV1
 * stored under a view tag, fills it once through initItemView when the row is first inflated, and
 * then binds the comment through setDataView.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.component.StarBar;
import com.cydenia.duojiao.v1.model.ModelServiceComment;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.TimeUtill;

public class ServiceCommentAdapter extends ListBaseAdapter<ModelServiceComment>{


    public ServiceCommentAdapter(Context context) {
		super(context);
	}

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder = null;
        // A view lacking a holder under this tag is inflated again instead of being cast.
        if (convertView == null || convertView.getTag(R.id.tag_a_list_servicecomment) == null) {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_service_list_comment_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_servicecomment, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_servicecomment);
        }
        // The base class supplies the item, and it is cast to ModelServiceComment, so the
        // adapter's data must hold only comments.
        ModelServiceComment modelServiceComment = (ModelServiceComment) getItem(position);
        setDataView(holder, modelServiceComment);
        return convertView;
    }

    /**
     * Looks up the five comment views once per inflated row; the holder's other fields stay unset
     * for these rows.
     */
    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.service_comment_content = (TextView) convertView.findViewById(R.id.service_comment_content);
        holder.service_comment_user_img = (RoundedImageView) convertView.findViewById(R.id.service_comment_user_img);
        holder.service_comment_user_name = (TextView) convertView.findViewById(R.id.service_comment_user_name);
        holder.service_comment_user_time = (TextView) convertView.findViewById(R.id.service_comment_user_time);
        holder.service_comment_user_ratingbar = (StarBar) convertView.findViewById(R.id.service_comment_user_ratingbar);
    }

    /**
     * Does nothing when either argument is null, so the row keeps what it showed before.
     */
    public void setDataView(HolderSociaxV1 holder, ModelServiceComment modelServiceComment) {
        if(holder!=null&& modelServiceComment!=null){
            if(modelServiceComment!=null){
               holder.service_comment_user_name.setText(modelServiceComment.getUname());
               // The creation time is formatted with the MM-dd HH:mm:ss pattern, so the year is
               // left out.
               holder.service_comment_user_time.setText(TimeUtill.getDateFor(modelServiceComment.getCtime(),"MM-dd HH:mm:ss"));
               holder.service_comment_content.setText( modelServiceComment.getContent());
               holder.service_comment_user_ratingbar.setStarMark(modelServiceComment.getStar());
               // The avatar loads with full disk caching and shows the image80x80 placeholder
               // until the image arrives.
               GildeUtil.GildeWith(mContext).load(modelServiceComment.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(holder.service_comment_user_img);
            }
        }

    }
}
