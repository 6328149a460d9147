/*
 * Binds a ranked list of people to rows that show a rank badge, avatar, nickname, an amount and a
 * follow button, and sends follow or unfollow requests from that button. The base adapter supplies
 * items through getItem and calls inItItemView to build each row, then getRealView to fill it.
 * getRealView draws the follow button from the item's following and follower values, and the
 * request callbacks later redraw it with the same mapping. The canClick field is shared by every
 * row, so only one follow request can be pending across the whole list at a time. getItemCount
 * reports no rows once the hosting Activity is finishing.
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
import com.cydenia.duojiao.v1.adata.PublicData;
import com.cydenia.duojiao.v1.api.PeopleDataApi;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.holder.ItemViewHolderRecycerview;
import com.cydenia.duojiao.v1.model.ModelRankPepole;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * 游戏详情 排行
 *
 */
public class AdapterFindHillDetialRanklist extends ListBaseAdapterRecycler<ModelRankPepole> {

    protected RecyclerView recyclerView;
    /**
     * Set only by the second constructor. The exact string "order" makes rows show getGame_amount
     * under the 充值 label. Any other value, including null, shows getOrder_amount under the 消费
     * label.
     */
    private String type;
    /**
     * Receives row taps with the bound position. The first constructor leaves it null, and then
     * the row listener does nothing.
     */
    private MyItemClick itemClick;

    /**
     * Leaves type and itemClick null, so rows show the 消费 amount and row taps are ignored.
     */
    public AdapterFindHillDetialRanklist(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    public AdapterFindHillDetialRanklist(String type, MyItemClick itemClick, Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.type = type;
        this.itemClick = itemClick;
    }

    @Override
    protected RecyclerView.ViewHolder inItItemView(ViewGroup parent, int viewType) {
        // Passes the parent with attachToRoot false: RecyclerView attaches the row itself, but the
        // layout's root parameters are still resolved against the parent.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_v1_game_rank_list_item,
                parent, false);
        // Every row uses this one holder and layout, since getItemViewType only defers to the base
        // class.
        return new ItemViewHolderRecycerview(convertView, 0);// 每一个Itemview对应的viewholder
    }

    /**
     * Fills one row in order: the badge from the position, the avatar and texts from the item,
     * then the follow button, and finally the two click listeners. Each branch sets every
     * visibility it touches because holders are recycled and would otherwise keep the previous
     * row's state. A null item leaves the row as it was last bound.
     */
    @Override
    protected void getRealView(int position, RecyclerView.ViewHolder viewHolder) {
        super.getRealView(position, viewHolder);
        final ItemViewHolderRecycerview itemViewHolder = (ItemViewHolderRecycerview) viewHolder;
        ModelRankPepole modelRankPepole = getItem(position);
        if (modelRankPepole != null) {
            // The top three positions show a medal image and hide the number text. Positions are
            // zero-based, so position 0 is rank one.
            if (position == 0) {
                // 第一
                itemViewHolder.game_rank_tag_img.setVisibility(View.VISIBLE);
                itemViewHolder.game_rank_tag_numb.setVisibility(View.GONE);
                itemViewHolder.game_rank_tag_img.setImageResource(R.drawable.duojiao_game_rank_one);
            } else if (position == 1) {
                // 第二
                itemViewHolder.game_rank_tag_img.setVisibility(View.VISIBLE);
                itemViewHolder.game_rank_tag_numb.setVisibility(View.GONE);
                itemViewHolder.game_rank_tag_img.setImageResource(R.drawable.duojiao_game_rank_two);
            } else if (position == 2) {
                // 第三
                itemViewHolder.game_rank_tag_img.setVisibility(View.VISIBLE);
                itemViewHolder.game_rank_tag_numb.setVisibility(View.GONE);
                itemViewHolder.game_rank_tag_img.setImageResource(R.drawable.duojiao_game_rank_three);
            } else {
                // 其余
                itemViewHolder.game_rank_tag_img.setVisibility(View.GONE);
                itemViewHolder.game_rank_tag_numb.setVisibility(View.VISIBLE);
                // Ranks from four on are shown as text. For example, position 3 gives "4" and
                // position 9 gives "10".
                int number = position + 1;
                itemViewHolder.game_rank_tag_numb.setText("" + number);
            }

            // Loads the avatar with the default user drawable as the placeholder and caches both
            // the source and the resized image on disk. dontAnimate sets the image without a
            // transition.
            GildeUtil.GildeWith(context).load(modelRankPepole.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_user)
                    .dontAnimate().into(itemViewHolder.game_rank_pic);

            itemViewHolder.game_rank_name.setText(modelRankPepole.getNickname());
            // In this list the amount block is always shown and ll_shen is always hidden.
            itemViewHolder.ll_amount.setVisibility(View.VISIBLE);
            itemViewHolder.ll_shen.setVisibility(View.GONE);
            if ("order".equals(type)){//充值排行
                itemViewHolder.tv_amount.setText("充值: " + modelRankPepole.getGame_amount() + "元");
            }else {
                itemViewHolder.tv_amount.setText("消费: " + modelRankPepole.getOrder_amount() + "元");
            }

            // The follow control is hidden when the row's uid string equals the uid of the user
            // from Thinksns.getMy(). When getMy() returns null, every row keeps it.
            // game_rank_follow is hidden in both branches, so recommend_follow_linear is the only
            // follow control shown.
            if (Thinksns.getMy() != null && modelRankPepole.getUid().equals("" + Thinksns.getMy().getUid())) {
                // 隐藏 关系 按钮
                itemViewHolder.game_rank_follow.setVisibility(View.GONE);
                itemViewHolder.recommend_follow_linear.setVisibility(View.GONE);
            } else {
                itemViewHolder.game_rank_follow.setVisibility(View.GONE);//隐藏关注按钮
                itemViewHolder.recommend_follow_linear.setVisibility(View.VISIBLE);
            }
            // getFollowStats maps the item's following and follower values to one of four
            // PublicData states, each with its own icon, label, text colour and background. Any
            // other result leaves the button as the recycled holder last drew it.
            int followtype = PublicData.getFollowStats(modelRankPepole.getFollowing(), modelRankPepole.getFollower());
            switch (followtype) {
                case PublicData.FOLLOWFAN:
                    itemViewHolder.recommend_follow_img.setVisibility(View.GONE);
                    itemViewHolder.recommend_follow_linear
                            .setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                    itemViewHolder.recommend_follow.setText("互相关注");
                    itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(
                            R.color.duojiao_gray14));
                    break;
                case PublicData.FOLLOWOWER:
                    itemViewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                    itemViewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                    itemViewHolder.recommend_follow.setText("关注");
                    itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(
                            R.color.duojiao_orange));
                    itemViewHolder.recommend_follow_linear
                            .setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                    break;
                case PublicData.FOLLOWOWING:
                    itemViewHolder.recommend_follow_img.setVisibility(View.GONE);
                    itemViewHolder.recommend_follow_linear
                            .setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                    itemViewHolder.recommend_follow.setText("已关注");
                    itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(
                            R.color.duojiao_gray14));
                    break;
                case PublicData.FOLLOWNO:
                    itemViewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                    itemViewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                    itemViewHolder.recommend_follow.setText("关注");
                    itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(
                            R.color.duojiao_orange));
                    itemViewHolder.recommend_follow_linear
                            .setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                    break;
                default:
                    break;
            }

            // The listener reports the position captured when the row was bound, not a freshly
            // queried adapter position.
            itemViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClick != null){
                        itemClick.onItemClick(position);
                    }
                }
            });

            // The tag records which item this button currently belongs to. The request callbacks
            // compare it with their own item to tell whether the holder has since been rebound to
            // another row.
            itemViewHolder.recommend_follow_linear.setTag(modelRankPepole);
            itemViewHolder.recommend_follow_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are dropped while canClick is false. It is cleared before the request
                    // and set back in every success and failure path, so a tap on any row is
                    // ignored until the pending response arrives.
                    if (canClick) {
                        canClick = false;
                        // A following value of exactly 1 sends an unfollow. Any other value sends
                        // a follow.
                        if (modelRankPepole.getFollowing() == 1) {
                            new PeopleDataApi().unFollow(modelRankPepole.getUid(), new RequestResponseHandler() {
                                @Override
                                public void onSuccess(Object object) {
                                    ToastUtil.getInstens().showToastOrSnackbar(context, object.toString(), null);
                                    // The model is updated before the tag check. If the holder now
                                    // shows another item, this item still draws with following 0
                                    // when it is bound again.
                                    modelRankPepole.setFollowing(0);
                                    // Reference comparison: a holder rebound to a different item
                                    // carries that item as its tag, so its views are left alone
                                    // and only the lock is released.
                                    if (itemViewHolder.recommend_follow_linear.getTag() != modelRankPepole) {
                                        canClick = true;
                                        return;
                                    }
                                    // Repeats the bind-time mapping with the new following value,
                                    // so the button matches what getRealView would draw for this
                                    // item.
                                    int followtype = PublicData.getFollowStats(modelRankPepole.getFollowing(), modelRankPepole.getFollower());
                                    switch (followtype) {
                                        case PublicData.FOLLOWFAN:
                                            itemViewHolder.recommend_follow_img.setVisibility(View.GONE);
                                            itemViewHolder.recommend_follow_linear
                                                    .setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                                            itemViewHolder.recommend_follow.setText("互相关注");
                                            itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(
                                                    R.color.duojiao_gray14));
                                            break;
                                        case PublicData.FOLLOWOWER:
                                            itemViewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                                            itemViewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                                            itemViewHolder.recommend_follow.setText("关注");
                                            itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(
                                                    R.color.duojiao_orange));
                                            itemViewHolder.recommend_follow_linear
                                                    .setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                                            break;
                                        case PublicData.FOLLOWOWING:
                                            itemViewHolder.recommend_follow_img.setVisibility(View.GONE);
                                            itemViewHolder.recommend_follow_linear
                                                    .setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                                            itemViewHolder.recommend_follow.setText("已关注");
                                            itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(
                                                    R.color.duojiao_gray14));
                                            break;
                                        case PublicData.FOLLOWNO:
                                            itemViewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                                            itemViewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                                            itemViewHolder.recommend_follow.setText("关注");
                                            itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(
                                                    R.color.duojiao_orange));
                                            itemViewHolder.recommend_follow_linear
                                                    .setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                                            break;
                                        default:
                                            break;
                                    }
                                    // Re-enabled after the redraw.
                                    canClick = true;

                                }

                                @Override
                                public void onFailure(Object object) {
                                    // On failure the model's following value is untouched, so the
                                    // button keeps the state it showed before the tap.
                                    ToastUtil.getInstens().showToastOrSnackbar(context, object.toString(), null);
                                    canClick = true;
                                }
                            });
                        } else {
                            new PeopleDataApi().follow(modelRankPepole.getUid(), new RequestResponseHandler() {
                                @Override
                                public void onSuccess(Object object) {
                                    ToastUtil.getInstens().showToastOrSnackbar(context, object.toString(), null);
                                    // Same order as the unfollow path: set following to 1 first,
                                    // then skip the redraw if the holder was rebound.
                                    modelRankPepole.setFollowing(1);
                                    if (itemViewHolder.recommend_follow_linear.getTag() != modelRankPepole) {
                                        canClick = true;
                                        return;
                                    }
                                    int followtype = PublicData.getFollowStats(modelRankPepole.getFollowing(), modelRankPepole.getFollower());
                                    switch (followtype) {
                                        case PublicData.FOLLOWFAN:
                                            itemViewHolder.recommend_follow_img.setVisibility(View.GONE);
                                            itemViewHolder.recommend_follow_linear
                                                    .setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                                            itemViewHolder.recommend_follow.setText("互相关注");
                                            itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(
                                                    R.color.duojiao_gray14));
                                            break;
                                        case PublicData.FOLLOWOWER:
                                            itemViewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                                            itemViewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_1);
                                            itemViewHolder.recommend_follow.setText("关注");
                                            itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(
                                                    R.color.duojiao_orange));
                                            itemViewHolder.recommend_follow_linear
                                                    .setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                                            break;
                                        case PublicData.FOLLOWOWING:
                                            itemViewHolder.recommend_follow_img.setVisibility(View.GONE);
                                            itemViewHolder.recommend_follow_linear
                                                    .setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray6);
                                            itemViewHolder.recommend_follow.setText("已关注");
                                            itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(
                                                    R.color.duojiao_gray14));
                                            break;
                                        case PublicData.FOLLOWNO:
                                            itemViewHolder.recommend_follow_img.setVisibility(View.VISIBLE);
                                            itemViewHolder.recommend_follow_img.setImageResource(R.drawable.duojiao_follow_2);
                                            itemViewHolder.recommend_follow.setText("关注");
                                            itemViewHolder.recommend_follow.setTextColor(context.getResources().getColor(
                                                    R.color.duojiao_orange));
                                            itemViewHolder.recommend_follow_linear
                                                    .setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                                            break;
                                        default:
                                            break;
                                    }
                                    // Releases the shared lock so any row can send the next
                                    // request.
                                    canClick = true;
                                }

                                @Override
                                public void onFailure(Object object) {
                                    ToastUtil.getInstens().showToastOrSnackbar(context, object.toString(), null);
                                    // Following stays unchanged on failure; only the lock is
                                    // released.
                                    canClick = true;
                                }
                            });
                        }
                    }
                }
            });

        }
    }

    /**
     * Casts context to Activity, so the adapter must be built with an Activity context. While that
     * Activity is finishing, reporting zero rows stops RecyclerView from binding any more rows.
     */
    @Override
    public int getItemCount() {
        if (((Activity) context).isFinishing()) {
            return 0;
        } else {
            return super.getItemCount();
        }
    }
    /**
     * Defers to the base type, so every row shares the single layout built in inItItemView.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }
    /**
     * A single flag for the whole adapter, not one per holder. True means no follow or unfollow
     * request is pending.
     */
    private boolean canClick = true;

    /**
     * Callback passed to the second constructor. It receives the zero-based position of the tapped
     * row.
     */
    public interface MyItemClick{
       void onItemClick(int position);
    }
}
