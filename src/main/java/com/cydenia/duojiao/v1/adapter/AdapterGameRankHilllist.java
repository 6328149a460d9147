/*
 * Shows a ranking of ModelRankHill entries in a RecyclerView, reusing the person-ranking row
 * layout and holder. getRealView fills a rank badge, icon, name and one text line with the total
 * amount and member count. It hides the follow button and shows an "进入" button instead. A tap on
 * the row or on that button sends the bound position to MyItemClick. getItemCount returns 0 while
 * the hosting Activity is finishing.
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
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.holder.ItemViewHolderRecycerview;
import com.cydenia.duojiao.v1.model.ModelRankHill;
import com.cydenia.duojiao.v1.util.GildeUtil;

public class AdapterGameRankHilllist extends ListBaseAdapterRecycler<ModelRankHill> {
    protected RecyclerView recyclerView;
    private MyItemClick itemClick;
    private String type;
    private boolean canClick = true;

    /**
     * 构造 RecyclerViewAdapter
     *
     * @param context 上下文
     */
    public AdapterGameRankHilllist(Context context, RecyclerView recyclerView, MyItemClick itemClick, String type) {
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
        final ModelRankHill model = getItem(position);
        // A null item skips binding and leaves the recycled holder's previous contents in place.
        if (model != null) {

            // The first three positions get medal images and the rest get their 1-based rank as
            // text, so position 4 shows "5". Both views are reset each time because holders are
            // recycled.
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
                int number = position + 1;
                itemViewHolder.game_rank_tag_numb.setText(number + "");
            }

            // The item's icon is loaded into the same image view that the person list uses for
            // avatars, with the default user drawable as placeholder.
            GildeUtil.GildeWith(context)
                    .load(model.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_user)
                    .dontAnimate()
                    .into(itemViewHolder.game_rank_pic);

            itemViewHolder.game_rank_name.setText(model.getName());
            itemViewHolder.ll_amount.setVisibility(View.VISIBLE);
            itemViewHolder.ll_shen.setVisibility(View.GONE);
            // Amount and member count are joined into one line. An amount of 120 and a count of 8
            // give "总消费:120元 人数:8".
            itemViewHolder.tv_amount.setText("总消费:" + model.getGame_amount() + "元 " + "人数:" + model.getMem_cnt());
            itemViewHolder.game_rank_follow.setVisibility(View.VISIBLE);
            itemViewHolder.game_rank_follow.setText("进入");
            // The follow control from the shared layout is always hidden here, because this list
            // offers only the enter button.
            itemViewHolder.recommend_follow_linear.setVisibility(View.GONE);

            itemViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onItemClick(position);
                    }
                }
            });

            // The enter button and the whole row report the same bound position, so both taps lead
            // to the same callback action.
            itemViewHolder.game_rank_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.onItemClick(position);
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
        // Returns 0 while the hosting Activity is finishing. The context must be an Activity, or
        // this cast throws ClassCastException.
        return ((Activity) context).isFinishing() ? 0 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public interface MyItemClick {
        void onItemClick(int position);
    }
}
