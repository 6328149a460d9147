/*
 * Renders service users as cards with a name and a rounded avatar in a RecyclerView and forwards
 * card taps to a ClickCallback. The callback is fixed in the constructor, and setList supplies the
 * context and the data that binding reads. Each bound card gets a listener holding its position,
 * which onClick hands to the callback.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.util.GildeUtil;

import java.util.List;

public class RecyclerServiceAdapter extends RecyclerView.Adapter<RecyclerServiceAdapter.ItemHolder> {


    private Context context;
    private List<ModelServiceUser> list;
    /**
     * Called on every card tap without a null check, so the constructor must receive a non-null
     * callback.
     */
    private ClickCallback clickCallback;


    public RecyclerServiceAdapter(ClickCallback clickCallback) {
        this.clickCallback=clickCallback;
    }

    /**
     * Must run before binding: getItemCount reads the list, and the image load uses this context.
     */
    public void setList(Context context, List<ModelServiceUser> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_v1_bottom_sheets_service_item, viewGroup, false);
        return new ItemHolder(root);
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int postion) {
        ModelServiceUser modelService = list.get(postion);
        // Null entries are skipped, so a reused card keeps the name, image and listener of the
        // item it last showed.
        if(modelService!=null){
            itemHolder.service_user_type1.setText(modelService.getSname());
            // Uses full disk caching and a placeholder while loading; dontAnimate shows the image
            // without a fade.
            GildeUtil.GildeWith(context).load(modelService.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(itemHolder.service_user_type1_img);
            itemHolder.cardItem.setOnClickListener(new ItemClick(context, postion));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        public TextView service_user_type1;
        public RoundedImageView service_user_type1_img;
        public LinearLayout cardItem;

        public ItemHolder(View itemView) {
            super(itemView);
            service_user_type1 = (TextView) itemView.findViewById(R.id.service_user_type1);
            service_user_type1_img = (RoundedImageView)itemView.findViewById(R.id.service_user_type1_img);
            cardItem = (LinearLayout) itemView.findViewById(R.id.cardItem);
        }
    }

    public class ItemClick implements View.OnClickListener {
        private Context context;
        private int postion;

        public ItemClick(Context context, int postion) {
            this.context = context;
            this.postion = postion;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cardItem:
                    // Passes the position captured at bind time, which stays accurate only while
                    // rows are rebound after the list changes.
                    clickCallback.onItemClick(postion);
                    break;
            }

        }
    }
}
