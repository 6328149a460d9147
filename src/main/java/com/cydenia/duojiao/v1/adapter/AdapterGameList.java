/*
 * Backs a list of games by inflating the game item layout once per new row, keeping its child
 * views in a holder stored as a view tag, and then filling name, icon and two follower counts from
 * the ModelGame at that position. getRealView drives each bind: it calls initItemView only for
 * freshly inflated views and calls setDataView every time. getMaxId turns the last item's id into
 * a number, and hasFooterView asks the base adapter to add a footer row.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelGame;
import com.cydenia.duojiao.v1.util.GildeUtil;

public class AdapterGameList extends ListBaseAdapter<ModelGame> {
    private String type = "";


    public AdapterGameList(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public View getRealView(final int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder = null;
        // A reused view that lacks this particular tag, for example one built for a different row
        // kind, is treated as if there were no view, and a new item layout is inflated.
        if (convertView == null || convertView.getTag(R.id.tag_a_list_game) == null) {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_game_list_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_game, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_game);
        }
        setDataView(holder, position);
        return convertView;
    }

    @Override
    public int getMaxId() {
        // Parses the last item's id as an int, so "57" gives 57. An empty or null id gives 0,
        // while a non-numeric id makes parseInt throw NumberFormatException.
        int id = 0;
        if (!TextUtils.isEmpty(getLast().getId())) {
            id = Integer.parseInt(getLast().getId());
        } else {
            id = 0;
        }
        return id;
    }

    @Override
    protected boolean hasFooterView() {
        return true;
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.game_name = (TextView) convertView.findViewById(R.id.game_name);
        holder.game_pic = (RoundedImageView) convertView.findViewById(R.id.game_pic);
        holder.game_ns = (TextView) convertView.findViewById(R.id.game_ns);
        holder.game_ds = (TextView) convertView.findViewById(R.id.game_ds);
        holder.game_to_button = (TextView) convertView.findViewById(R.id.game_to_button);
    }

    public void setDataView(HolderSociaxV1 holder, int postion) {
        ModelGame modelGame = getItem(postion);

        // A null item leaves the reused row showing whatever it last displayed.
        if (modelGame != null) {
            holder.game_name.setText(modelGame.getName());
            GildeUtil.GildeWith(mContext)
                    .load(modelGame.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.image80x80)
                    .dontAnimate()
                    .into(holder.game_pic);

            // Both counts are appended to fixed text, so a count of 3 shows as "3个大神" and "3个女神".
            holder.game_ds.setText(modelGame.getFollow_ds_count() + "个大神");
            holder.game_ns.setText(modelGame.getFollow_ns_count() + "个女神");
        }
    }
}
