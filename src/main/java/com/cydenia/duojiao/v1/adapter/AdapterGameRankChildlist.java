/*
 * Shows a ranked list of people in a RecyclerView and lets the viewer follow or unfollow each one
 * from its row. inItItemView inflates one shared row layout, and getRealView binds each
 * ModelRankPepole to it: a rank badge, avatar, name, one of two stat blocks chosen by the type
 * string, and a follow button painted from the follow state. Tapping the button calls
 * PeopleDataApi.follow or unFollow, and the callback writes the new following value back into the
 * model and repaints the row. The adapter-wide canClick flag lets only one such request run at a
 * time. Row taps are passed to the MyItemClick callback.
 */
package com.cydenia.duojiao.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.api.PeopleDataApi;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.holder.ItemViewHolderRecycerview;
import com.cydenia.duojiao.v1.model.ModelRankPepole;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

public class AdapterGameRankChildlist extends ListBaseAdapterRecycler<ModelRankPepole> {
    protected RecyclerView recyclerView;
    private MyItemClick itemClick;
    private String type;
    /**
     * Shared by every row, not per row: while one follow or unfollow request is running, taps on
     * the follow button of any row are ignored. Only onSuccess and onFailure set it back to true,
     * so clicks stay blocked until one of them runs.
     */
    private boolean canClick = true;

    /**
     * 构造 RecyclerViewAdapter
     *
     * @param context 上下文
     */
    public AdapterGameRankChildlist(Context context, RecyclerView recyclerView, MyItemClick itemClick, String type) {
        super(context);
        this.recyclerView = recyclerView;
        this.itemClick = itemClick;
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder inItItemView(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_v1_game_rank_list_item, parent, false);

        return new ItemViewHolderRecycerview(convertView, 0);
    }


    @Override
    protected void getRealView(final int position, RecyclerView.ViewHolder viewHolder) {
        super.getRealView(position, viewHolder);
        final ItemViewHolderRecycerview itemViewHolder = (ItemViewHolderRecycerview) viewHolder;
        final ModelRankPepole modelRankPepole = getItem(position);
        // A null item skips all binding, so the recycled holder keeps the contents of the row it
        // last showed.
        if (modelRankPepole != null) {

            // Positions 0, 1 and 2 show medal images, and every later position shows its 1-based
            // number as text. Both views have their visibility set in every branch because holders
            // are recycled, and a holder that last showed a medal row may now be row 10.
            if (position == 0) {
                itemViewHolder.game_rank_tag_img.setVisibility(View.VISIBLE);
                itemViewHolder.game_rank_tag_numb.setVisibility(View.GONE);
                itemViewHolder.game_rank_tag_img.setImageResource(R.drawable.duojiao_game_rank_one);
            } else if (position == 1) {
                itemViewHolder.game_rank_tag_img.setVisibility(View.VISIBLE);
                itemViewHolder.game_rank_tag_numb.setVisibility(View.GONE);
                itemViewHolder.game_rank_tag_img.setImageResource(R.drawable.duojiao_game_rank_two);
            } else if (position == 2) {
                itemViewHolder.game_rank_tag_img.setVisibility(View.VISIBLE);
                itemViewHolder.game_rank_tag_numb.setVisibility(View.GONE);
                itemViewHolder.game_rank_tag_img.setImageResource(R.drawable.duojiao_game_rank_three);
            } else {
                itemViewHolder.game_rank_tag_img.setVisibility(View.GONE);
                itemViewHolder.game_rank_tag_numb.setVisibility(View.VISIBLE);
                // The position is 0-based, so position 3 is labelled "4".
                int number = position + 1;
                itemViewHolder.game_rank_tag_numb.setText(number + "");
            }

            // Loads the avatar, and the default user drawable stays in place until it arrives or
            // if loading fails. dontAnimate stops a fade when a recycled row switches images.
            GildeUtil.GildeWith(context)
                    .load(modelRankPepole.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_user)
                    .dontAnimate()
                    .into(itemViewHolder.game_rank_pic);

            itemViewHolder.game_rank_name.setText(modelRankPepole.getUname());

            // type must be non-null here. Only the exact string "tuhao" shows the spending amount;
            // any other value shows the answer, guide and upvote counts instead.
            if (type.equals("tuhao")) {
                itemViewHolder.ll_amount.setVisibility(View.VISIBLE);
                itemViewHolder.ll_shen.setVisibility(View.GONE);
                itemViewHolder.tv_amount.setText("消费: " + modelRankPepole.getGame_amount() + "元");
            } else {
                itemViewHolder.ll_amount.setVisibility(View.GONE);
                itemViewHolder.ll_shen.setVisibility(View.VISIBLE);
                itemViewHolder.game_ask.setText(modelRankPepole.getCount_qaa() + "回答");
                itemViewHolder.game_feed.setText(modelRankPepole.getCount_qaq() + "篇攻略");
                itemViewHolder.game_ding.setText(modelRankPepole.getCount_digg() + "赞同");
            }
            //                                                                  关注

            if (Thinksns.getMy() == null || !modelRankPepole.getUid().equals(Thinksns.getMy().getUid() + "")) {
                itemViewHolder.recommend_follow_linear.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.recommend_follow_linear.setVisibility(View.GONE);
            }

            // Combines the viewer's following flag with the person's follower flag into one state
            // constant. Mutual and already-following states get a gray button with no icon. The
            // other two states get an orange "关注" button, and they differ only in the icon image.
            // A value that matches no case leaves the button as the recycled holder last painted
            // it.
            int followtype = PublicData.getFollowStats(modelRankPepole.getFollowing(), modelRankPepole.getFollower());
            switch (followtype) {

                case PublicData.FOLLOWFAN:
                    itemViewHolder.recommend_follow_img.setVisibility(View.GONE);
                    itemViewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                    itemViewHolder.recommend_follow.setText("互相关注");
                    itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(R.color.duojiao_gray14));
                    break;
                case PublicData.FOLLOWOWER:
                    itemViewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                    itemViewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                    itemViewHolder.recommend_follow.setText("关注");
                    itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(R.color.duojiao_orange));
                    itemViewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                    break;
                case PublicData.FOLLOWOWING:
                    itemViewHolder.recommend_follow_img.setVisibility(View.GONE);
                    itemViewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                    itemViewHolder.recommend_follow.setText("已关注");
                    itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(R.color.duojiao_gray14));
                    break;
                case PublicData.FOLLOWNO:
                    itemViewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                    itemViewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                    itemViewHolder.recommend_follow.setText("关注");
                    itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(R.color.duojiao_orange));
                    itemViewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                    break;

            }

            // The position is captured when the row is bound, so the callback reports the index
            // the row had at bind time.
            itemViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onItemClick(position);
                    }
                }
            });

            // Tagging the button with the bound model lets the asynchronous callbacks below check
            // by identity whether this holder still shows the same person when the response
            // arrives.
            itemViewHolder.recommend_follow_linear.setTag(modelRankPepole);
            itemViewHolder.recommend_follow_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visitors who are not logged in are sent to the login screen. This relies on
                    // context being an Activity, because the cast would otherwise throw
                    // ClassCastException.
                    if (Thinksns.getMy() == null) {
                        ActivityStack.startActivity((Activity) context, ActivityLogin.class);
                    } else {
                        // Clearing canClick before the request is sent means a second tap on any
                        // row before the response comes back does nothing.
                        if(canClick){
                            canClick = false;
                            // Only a following value of exactly 1 leads to unfollow. Any other
                            // value, including 0, sends a follow request.
                            if (modelRankPepole.getFollowing() == 1) {
                                new PeopleDataApi().unFollow(modelRankPepole.getUid(), new RequestResponseHandler() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // The server's reply is shown as a toast. The model's
                                        // following flag is then set to 0 and the state is
                                        // recomputed, so the change also survives later rebinds of
                                        // this item.
                                        ToastUtil.getInstens().showToastOrSnackbar(context, result.toString(), null);
                                        modelRankPepole.setFollowing(0);
                                        int followtype = PublicData.getFollowStats(modelRankPepole.getFollowing(), modelRankPepole.getFollower());
                                        // If the user scrolled and the holder was rebound to
                                        // another person, the tag no longer refers to this model,
                                        // and 0 is switched on instead of the computed state so
                                        // that this response does not repaint the other person's
                                        // row.
                                        switch (itemViewHolder.recommend_follow_linear.getTag() == modelRankPepole ? followtype : 0) {

                                            case PublicData.FOLLOWFAN:
                                                itemViewHolder.recommend_follow_img.setVisibility(View.GONE);
                                                itemViewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                                                itemViewHolder.recommend_follow.setText("互相关注");
                                                itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(R.color.duojiao_gray14));
                                                break;
                                            case PublicData.FOLLOWOWER:
                                                itemViewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                                                itemViewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                                                itemViewHolder.recommend_follow.setText("关注");
                                                itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(R.color.duojiao_orange));
                                                itemViewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                                                break;
                                            case PublicData.FOLLOWOWING:
                                                itemViewHolder.recommend_follow_img.setVisibility(View.GONE);
                                                itemViewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                                                itemViewHolder.recommend_follow.setText("已关注");
                                                itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(R.color.duojiao_gray14));
                                                break;
                                            case PublicData.FOLLOWNO:
                                                itemViewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                                                itemViewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                                                itemViewHolder.recommend_follow.setText("关注");
                                                itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(R.color.duojiao_orange));
                                                itemViewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                                                break;

                                        }
                                        // Re-enables follow taps on every row once this response
                                        // has been handled.
                                        canClick = true;
                                    }

                                    @Override
                                    public void onFailure(Object errorResult) {
                                        // On failure the model's following flag is left unchanged,
                                        // so the button keeps its old look, and taps are
                                        // re-enabled.
                                        ToastUtil.getInstens().showToastOrSnackbar(context, errorResult.toString(), null);
                                        canClick = true;
                                    }
                                });
                            } else {
                                new PeopleDataApi().follow(modelRankPepole.getUid(), new RequestResponseHandler() {

                                    @Override
                                    public void onSuccess(Object result) {
                                        ToastUtil.getInstens().showToastOrSnackbar(context, result.toString(), null);
                                        // Marks the person as followed in the model before
                                        // recomputing the button state.
                                        modelRankPepole.setFollowing(1);
                                        int followtype = PublicData.getFollowStats(modelRankPepole.getFollowing(), modelRankPepole.getFollower());
                                        // This uses the same identity check against the tag as the
                                        // unfollow path, so a holder that now shows someone else
                                        // is not repainted with this person's state.
                                        switch (itemViewHolder.recommend_follow_linear.getTag() == modelRankPepole ? followtype : 0) {

                                            case PublicData.FOLLOWFAN:
                                                itemViewHolder.recommend_follow_img.setVisibility(View.GONE);
                                                itemViewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                                                itemViewHolder.recommend_follow.setText("互相关注");
                                                itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(R.color.duojiao_gray14));
                                                break;
                                            case PublicData.FOLLOWOWER:
                                                itemViewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                                                itemViewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                                                itemViewHolder.recommend_follow.setText("关注");
                                                itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(R.color.duojiao_orange));
                                                itemViewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                                                break;
                                            case PublicData.FOLLOWOWING:
                                                itemViewHolder.recommend_follow_img.setVisibility(View.GONE);
                                                itemViewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                                                itemViewHolder.recommend_follow.setText("已关注");
                                                itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(R.color.duojiao_gray14));
                                                break;
                                            case PublicData.FOLLOWNO:
                                                itemViewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                                                itemViewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                                                itemViewHolder.recommend_follow.setText("关注");
                                                itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(R.color.duojiao_orange));
                                                itemViewHolder.recommend_follow_linear.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                                                break;
                                            default:
                                                break;
                                        }
                                        canClick = true;
                                    }

                                    @Override
                                    public void onFailure(Object errorResult) {
                                        ToastUtil.getInstens().showToastOrSnackbar(context, errorResult.toString(), null);
                                        canClick = true;
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * 获取Item的数量
     *
     * @return 返回数量
     */
    @Override
    public int getItemCount() {
        // Reports no items while the hosting Activity is finishing, so the RecyclerView binds no
        // rows then. The context must be an Activity for this cast to succeed.
        return ((Activity) context).isFinishing() ? 0 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base adapter's view type, and inItItemView creates the same holder for
        // every type.
        return super.getItemViewType(position);
    }

    /**
     * Called with the position captured when the row was bound, both for row taps here and for
     * taps in AdapterGameRankHilllist.
     */
    public interface MyItemClick {
        void onItemClick(int position);
    }
}
