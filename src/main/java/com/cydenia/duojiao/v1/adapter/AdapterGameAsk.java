/*
 * Drives a RecyclerView of user questions (ModelAq) through the ListBaseAdapterRecycler base.
 * inItItemView creates an ItemViewHolderRecycerview from a single layout. getRealView wires the
 * tap listeners, then calls initDataView to fill the name, answer count, title, comment count,
 * recommend tag and avatar. Taps on the row or its content go to the ClickCallback given at
 * construction, and delete taps go to an optional ClickCallbackView set later.
 */
package com.cydenia.duojiao.v1.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;
import com.cydenia.duojiao.v1.holder.ItemViewHolderRecycerview;
import com.cydenia.duojiao.v1.model.ModelAq;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.UnitText;

/**
 * 问答 -用户提问
 */

public class AdapterGameAsk extends ListBaseAdapterRecycler<ModelAq> {


    /**
     * Receives row and content taps. It is set in the constructor and used by every bound row.
     */
    private ClickCallback clickCallback;
    /**
     * Optional: delete taps do nothing until setClickCallbackView supplies one.
     */
    private ClickCallbackView clickCallbackView;
    protected RecyclerView recyclerView;

    public AdapterGameAsk(Context context,RecyclerView recyclerView,ClickCallback click) {
        super(context);
        this.recyclerView=recyclerView;
        this.clickCallback=click;

    }


    public void setClickCallbackView(ClickCallbackView clickCallbackView) {
        this.clickCallbackView = clickCallbackView;
    }

    @Override
    protected RecyclerView.ViewHolder inItItemView(ViewGroup parent,int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View convertView = null;
        // The view is inflated against the parent without being attached. The RecyclerView
        // attaches it itself, and the layout's XML layout params still apply.
        convertView = layoutInflater.inflate(R.layout.layout_v1_game_detial_aq_list_item, parent, false);
        return new ItemViewHolderRecycerview(convertView, viewType);
    }


    @Override
    protected void getRealView(final int position, RecyclerView.ViewHolder viewHolder) {
        super.getRealView(position, viewHolder);
        ItemViewHolderRecycerview itemViewHolderReal = (ItemViewHolderRecycerview) viewHolder;
        // Each listener captures the position at bind time, so callbacks receive the index the row
        // had when it was last bound.
        itemViewHolderReal.question_itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallback.onItemClick(position);
            }
        });

        itemViewHolderReal.recommend_a_contont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallback.onItemClick(position);
            }
        });

        // 弹框删除提问数据
        itemViewHolderReal.delete_aq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickCallbackView != null) {
                    clickCallbackView.onViewClick(position, "delete");
                }
            }
        });

        initDataView(itemViewHolderReal, position);


    }


    @Override
    public int getItemCount() {
        // context must be an Activity because of this cast. While that Activity is finishing, the
        // list reports no items and nothing more is bound.
        return ((Activity) context).isFinishing() ? 0 : super.getItemCount();
    }

    public void initDataView(ItemViewHolderRecycerview itemViewHolder, final int position) {

        ModelAq modelAq = getItem(position);
        if (itemViewHolder != null && modelAq != null) {

            // The delete button shows only on questions whose uid matches the current user. When
            // getMy() returns null, the button is always hidden.
            if (Thinksns.getMy() !=null ) {
                if (modelAq.getUid() == Thinksns.getMy().getUid()) {
                    itemViewHolder.delete_aq.setVisibility(View.VISIBLE);

                } else {// 不是本人隐藏
                    itemViewHolder.delete_aq.setVisibility(View.GONE);

                }

            } else {
                itemViewHolder.delete_aq.setVisibility(View.GONE);
            }


            itemViewHolder.recommend_a_user_name.setText(modelAq.getUname());
            itemViewHolder.recommend_a_answers.setText("回答数  " + modelAq.getReply_count() );
            // 问题内容
            UnitText.setContext(context, modelAq.getTitle(), itemViewHolder.recommend_a_contont, 15);
            itemViewHolder.recommend_a_comment_count.setText(modelAq.getComment_count());

            // Only an is_recommend value of "1" shows the tag; null, empty or any other value
            // hides it.
            if (!TextUtils.isEmpty(modelAq.getIs_recommend())) {
                if (modelAq.getIs_recommend().equals("1")) {
                    itemViewHolder.recommend_tag.setVisibility(View.VISIBLE);

                } else {
                    itemViewHolder.recommend_tag.setVisibility(View.GONE);

                }
            }else{
                itemViewHolder.recommend_tag.setVisibility(View.GONE);

            }

            // 头像
            GildeUtil.GildeWith(context).load(modelAq.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(itemViewHolder.recommend_a_user_pic);

        }
    }


}
