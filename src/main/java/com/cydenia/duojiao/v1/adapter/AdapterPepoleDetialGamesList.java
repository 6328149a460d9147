/*
 * Shows a list of games, where each row has an icon, a name and a subtitle with a follower total.
 * getView inflates or reuses a row, caching a HolderSociaxV1 under tag_a_list_find, and
 * setDataView fills it from the ModelGame at that position in the ListData passed at construction.
 * getMaxid returns 0 no matter what is loaded.
 */
package com.cydenia.duojiao.v1.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterSociaxList;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.util.GildeUtil;

public class AdapterPepoleDetialGamesList extends AdapterSociaxList {

    private String tag = "";

    public AdapterPepoleDetialGamesList(ThinksnsAbscractActivity context, ListData list, String tag) {
        super(context, list);
        this.tag = tag;
    }

    public AdapterPepoleDetialGamesList(FragmentSociax context, ListData list, String tag) {
        super(context, list);
        this.tag = tag;
    }

    @Override
    public int getMaxid() {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HolderSociaxV1 holder = null;
        // A new row is inflated when there is nothing to recycle or when the recycled view has no
        // holder stored under tag_a_list_find.
        if (convertView == null || convertView.getTag(R.id.tag_a_list_find) == null) {

            convertView = inflater.inflate(
                    R.layout.layout_v1_find_pepole_detial_hill_item, null);
            holder = new HolderSociaxV1();
            // The holder is filled before it is stored as the tag, so later reuse finds its
            // widgets already bound.
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_find, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_find);
        }
        setDataView(holder, position);
        return convertView;
    }

    private void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.item_pic = (RoundedImageView) convertView
                .findViewById(R.id.item_pic);
        holder.item_name = (TextView) convertView
                .findViewById(R.id.item_name);
        holder.item_subtitle = (TextView) convertView
                .findViewById(R.id.item_subtitle);
        holder.item_right = (ImageView) convertView
                .findViewById(R.id.item_right);
    }

    private void setDataView(HolderSociaxV1 holder, int postion) {
        // The picture is made visible on every bind.
        holder.item_pic.setVisibility(View.VISIBLE);

        // The list must hold ModelGame entries; any other type fails on this cast.
        ModelGame modelGame = (ModelGame) getItem(postion);
        if (modelGame != null) {
            GildeUtil.GildeWith(context).load(modelGame.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存
                    .placeholder(R.drawable.image80x80)
                    .dontAnimate()
                    .into(holder.item_pic);
            holder.item_name.setText(modelGame.getName());

            // A null or empty count counts as zero, and a non-numeric string makes
            // Integer.parseInt throw NumberFormatException. For example, ds "3" and ns "5" give 8,
            // so the subtitle reads "8位大神和女神关注".
            int followds = 0;
            int followns = 0;
            if (!TextUtils.isEmpty(modelGame.getFollow_ds_count())) {
                followds = Integer.parseInt(modelGame.getFollow_ds_count());
            }
            if (!TextUtils.isEmpty(modelGame.getFollow_ns_count())) {
                followns = Integer.parseInt(modelGame.getFollow_ns_count());
            }
            int follow = followns + followds;
            holder.item_subtitle.setText(follow + "位大神和女神关注");
        }
    }

}
