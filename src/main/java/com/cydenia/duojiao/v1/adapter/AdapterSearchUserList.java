/*
 * Binds user search results, each a ModelUser, into rows with a circular avatar, display name,
 * intro, follower count and a follow button. getRealView reuses the HolderSociaxV1 kept in the
 * row's tag, or inflates a new row and fills the holder in initItemView; setDataView then copies
 * the user at that position into it. The follow button's look comes from PublicData.getFollowStats
 * applied to the user's following and follower values. The button is hidden on the signed-in
 * user's own row, and taps on it go by position to the ClickCallback.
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
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.component.GlideCircleTransform;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.util.GildeUtil;

/***
 *
 * 用户搜索
 */
public class AdapterSearchUserList extends ListBaseAdapter<ModelUser> {
    /**
     * Gets the position of each follow button tap. It is called without a null check.
     */
    private ClickCallback clickCallback;

    public AdapterSearchUserList(Context context, ClickCallback clickCallback) {
        super(context);
        this.clickCallback = clickCallback;
    }

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // Only a row holding a HolderSociaxV1 under tag_a_list_game is reused; anything else leads
        // to a fresh inflate.
        if (convertView != null && convertView.getTag(R.id.tag_a_list_game) != null) {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_game);
        } else {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_search_listitem_user, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_game, holder);
        }

        setDataView(holder, position);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // Returns the last item's uid when it is positive, otherwise 0.
        return getLast().getUid() > 0 ? getLast().getUid() : 0;
    }


    @Override
    protected boolean hasFooterView() {
        return true;
    }

    //创建ViewHolder
    public void initItemView(HolderSociaxV1 viewHolder, View convertView) {

        viewHolder.tv_user_photo = (ImageView) convertView.findViewById(R.id.image_photo);
        viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.unnames);
        viewHolder.tv_user_content = (TextView) convertView.findViewById(R.id.uncontent);
        viewHolder.ll_uname_adn = (LinearLayout) convertView.findViewById(R.id.ll_uname_adn);
        viewHolder.follow_count = (TextView) convertView.findViewById(R.id.follow_count);
        viewHolder.recommend_follow = (TextView) convertView.findViewById(R.id.recommend_follow);
        viewHolder.recommend_follow_img = (ImageView) convertView.findViewById(R.id.recommend_follow_img);
        viewHolder.recommend_follow_linear = (LinearLayout) convertView.findViewById(R.id.recommend_follow_linear);

    }

    public void setDataView(HolderSociaxV1 viewHolder, final int postion) {
        final ModelUser feed = getItem(postion);

        if (feed != null) {
            // The avatar is cropped to a circle and cached on disk in all forms. It shows
            // default_user while loading and when loading fails.
            GildeUtil.GildeWith(mContext).load(feed.getUserface()).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(mContext)).crossFade().error(R.drawable.default_user).placeholder(R.drawable.default_user).into(viewHolder.tv_user_photo);


            String remark = feed.getRemark();
            // The remark is shown when present; a null or empty remark falls back to the user
            // name.
            viewHolder.tv_user_name.setText(TextUtils.isEmpty(remark) ? feed.getUserName() : remark);
            String intro = feed.getIntro();
            // An intro that is null, empty or the text "null" is replaced by the default line.
            if (intro == null || intro.isEmpty() || intro.equals("null")) {
                intro = "这家伙很懒，什么也没留下";
            }
            viewHolder.tv_user_content.setText(intro);

            viewHolder.follow_count.setText(feed.getFollowedCount() + "人关注");


            //关注
            int followtype= PublicData.getFollowStats(feed.getFollowing(),feed.getFollower());
            // Each case sets the icon's visibility, the background, the text and the text colour
            // together, so a recycled row never mixes two states. A status outside these four
            // cases leaves the button as it was last bound.
            switch (followtype) {
                case PublicData.FOLLOWFAN://不显示
                    viewHolder.recommend_follow_img.setVisibility(View.GONE);
                    viewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                    viewHolder.recommend_follow.setText("互相关注");
                    viewHolder.recommend_follow.setTextColor(mContext.getResources().getColor(R.color.duojiao_gray14));
                    break;
                case PublicData.FOLLOWOWER:
                    viewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                    viewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                    viewHolder.recommend_follow.setText("关注");
                    viewHolder.recommend_follow.setTextColor(mContext.getResources().getColor(R.color.duojiao_orange));
                    viewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                    break;
                case PublicData.FOLLOWOWING:
                    viewHolder.recommend_follow_img.setVisibility(View.GONE);
                    viewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                    viewHolder.recommend_follow.setText("已关注");
                    viewHolder.recommend_follow.setTextColor(mContext.getResources().getColor(R.color.duojiao_gray14));

                    break;
                case PublicData.FOLLOWNO:
                    viewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                    viewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                    viewHolder.recommend_follow.setText("关注");
                    viewHolder.recommend_follow.setTextColor(mContext.getResources().getColor(R.color.duojiao_orange));
                    viewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                    break;

            }

            // Compares the row against the signed-in user; when getMy returns null, no row is
            // hidden. Both branches set visibility because a recycled row may have been hidden for
            // the user's own entry.
            if (Thinksns.getMy() != null && feed.getUid() == Thinksns.getMy().getUid()) {
                viewHolder.recommend_follow_linear.setVisibility(View.GONE);
            } else {
                viewHolder.recommend_follow_linear.setVisibility(View.VISIBLE);
            }

            // The whole button container takes the tap, not just its text. The listener is rebuilt
            // on each bind so it captures the current position.
            viewHolder.recommend_follow_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallback.onItemClick(postion);
                }
            });
        }
    }
}
