/*
 * Binds hill search results, each a ModelFindHill, into rows with an avatar, name, description,
 * member count and one action button. getRealView takes the HolderSociaxV1 stored in a row's tag,
 * or inflates a new row and fills the holder through initItemView. setDataView then writes the
 * item at that position into the holder's views. Button taps are not handled here; they are passed
 * by position to the ClickCallback given at construction.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.adata.ClickCallback;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelFindHill;
import com.cydenia.duojiao.v1.util.GildeUtil;

public class AdapterSearchHillList extends ListBaseAdapter<ModelFindHill> {

    /**
     * Receives the list position of each action button tap. It is called without a null check, so
     * it must be set whenever a tap can happen.
     */
    private ClickCallback clickCallback;

    public AdapterSearchHillList(Context context, ClickCallback clickCallback) {
        super(context);
        this.clickCallback = clickCallback;
    }

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder;
        // A row is reused only if it carries a holder under tag_a_list_game; any other convertView
        // is dropped and a new row is inflated, so this key must match the one set below.
        if (convertView != null && convertView.getTag(R.id.tag_a_list_game) != null) {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_game);
        } else {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_search_listitem_hill, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_game, holder);
        }

        setDataView(holder, position);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // Reports the last item's uid, or 0 when that uid is zero or negative; for example 57
        // gives 57 and -1 gives 0.
        return getLast().getUid() > 0 ? getLast().getUid() : 0;
    }


    @Override
    protected boolean hasFooterView() {
        return true;
    }

    //创建ViewHolder
    public void initItemView(HolderSociaxV1 viewHolder, View convertView) {

        viewHolder.image_photo_round = (RoundedImageView) convertView.findViewById(R.id.image_photo_round);
        viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.unnames);
        viewHolder.tv_user_content = (TextView) convertView.findViewById(R.id.uncontent);
        viewHolder.tv_user_add = (TextView) convertView.findViewById(R.id.image_add);
        viewHolder.ll_uname_adn = (LinearLayout) convertView.findViewById(R.id.ll_uname_adn);

        // This is set once per inflated row. setDataView only restyles the button and never hides
        // it.
        viewHolder.tv_user_add.setVisibility(View.VISIBLE);

        viewHolder.follow_count = (TextView) convertView.findViewById(R.id.follow_count);
    }

    public void setDataView(HolderSociaxV1 viewHolder, final int postion) {
        final ModelFindHill feed = getItem(postion);

        if (feed != null) {
            GildeUtil.GildeWith(mContext).load(feed.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.default_user).placeholder(R.drawable.default_user).into(viewHolder.image_photo_round);


            String remark = feed.getName();
            viewHolder.tv_user_name.setText(remark);

            String intro = feed.getDescr();
            // The literal text "null" is treated like a missing description and replaced by the
            // default line.
            if (intro == null || intro.isEmpty() || intro.equals("null")) {
                intro = "这家伙很懒，什么也没留下";
            }
            viewHolder.tv_user_content.setText(intro);

            viewHolder.follow_count.setText(feed.getMem_cnt() + "人加入");

            // Members get the grey enter button. Non-members get the orange apply button only when
            // getIsMyHill is 0. In any other case the style and text stay as a previous binding of
            // this recycled row left them.
            if (feed.getIs_member() == 1) {
                viewHolder.tv_user_add.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_gray);
                viewHolder.tv_user_add.setText("  进入  ");
                viewHolder.tv_user_add.setTextColor(mContext.getResources().getColor(R.color.fav_text_true));
            } else if (feed.getIsMyHill() == 0) {
                viewHolder.tv_user_add.setBackgroundResource(R.drawable.duojiao_button_v1_backgroud_orange);
                viewHolder.tv_user_add.setText("申请加入");
                viewHolder.tv_user_add.setTextColor(mContext.getResources().getColor(R.color.duojiao_orange));
            }


            // A new listener is set on each bind so it captures this row's current position, not
            // the position the row had when it was first inflated.
            viewHolder.tv_user_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallback.onItemClick(postion);
                }
            });
        }
    }
}
