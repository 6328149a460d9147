/*
 * Shows a list of users who can be invited, one row per ModelUser, each with an avatar, name,
 * intro and an invite button. getRealView reuses or inflates a row and attaches the caller's
 * ClickCallback to the button with the row's position. setDataView then styles the button by the
 * user's invited flag and loads the avatar. getMaxId gives the paging base class the last user's
 * uid.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.util.GildeUtil;

public class HomeInvitationAListAdapter extends ListBaseAdapter<ModelUser> {
    public ClickCallback clickCallback;
    public HomeInvitationAListAdapter(Context mContext,ClickCallback clickCallback) {
        super(mContext);
        this.clickCallback=clickCallback;
    }

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder = null;
        // A recycled view is reused only if it carries this adapter's holder tag; any other view
        // is replaced by a fresh inflation.
        if (convertView != null && convertView.getTag(R.id.tag_a_list_invitation) != null) {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_invitation);
        } else {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_home_aq_invitation_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_invitation, holder);
        }
        // The listener is attached again on every bind so a recycled row reports its current
        // position, not the one it was created for.
        if (clickCallback!=null) {
            holder.invite_aq_re.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallback.onItemClick(position);
                }
            });
        }
        //设置数据
        ModelUser aqmodel=getItem(position);
        // Binding must run after the listener is set: setOnClickListener makes the view clickable,
        // and setDataView's setClickable(false) for invited users has to come later to take
        // effect.
        setDataView(holder,aqmodel);
        return convertView;
    }


    @Override
    public int getMaxId() {
        // Non-positive uids are reported as 0; for example, a last uid of -3 gives 0 and a last
        // uid of 57 gives 57.
        return getLast().getUid() > 0 ? getLast().getUid() : 0;
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.invite_aq_user_pic = (RoundedImageView) convertView.findViewById(R.id.invite_aq_user_pic);
        holder.invite_aq_name = (TextView) convertView.findViewById(R.id.invite_aq_name);
        holder.invite_aq_intro = (TextView) convertView.findViewById(R.id.invite_aq_intro);
        holder.invite_aq_txt = (TextView) convertView.findViewById(R.id.invite_aq_txt);
        holder.invite_aq_img= (ImageView) convertView.findViewById(R.id.invite_aq_img);
        holder.invite_aq_re = (RelativeLayout) convertView.findViewById(R.id.invite_aq_re);
    }

    public void  setDataView(HolderSociaxV1 holder, ModelUser data){
        //设置数据
        if (holder != null && data!= null) {
            // Only the value 1 counts as invited; 0 or any other value shows the orange, clickable
            // invite button.
            if (data.getIs_invited()==1){
                 //已邀请
                holder.invite_aq_re.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
                holder.invite_aq_txt.setText("已邀请");
                holder.invite_aq_txt.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.invite_aq_img.setVisibility(View.GONE);
                holder.invite_aq_re.setClickable(false);
            }else {
                 //未邀请
                holder.invite_aq_re.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                holder.invite_aq_txt.setText("邀请");
                holder.invite_aq_txt.setTextColor(mContext.getResources().getColor(R.color.duojiao_orange));
                holder.invite_aq_img.setVisibility(View.VISIBLE);
                holder.invite_aq_re.setClickable(true);
            }
            holder.invite_aq_intro.setText(data.getIntro());
            holder.invite_aq_name.setText(data.getUserName());
            // The avatar shows image80x80 until it has loaded and appears without Glide's default
            // fade.
            GildeUtil.GildeWith(mContext).load(data.getFace())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image80x80)
                    .dontAnimate()
                    .into(holder.invite_aq_user_pic);
        }
    }


}
