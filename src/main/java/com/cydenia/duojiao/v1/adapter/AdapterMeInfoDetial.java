/*
 * Shows a fixed menu of seven rows, each with an icon, a title and an optional count text, without
 * any data items. getView reuses or builds a holder, and setDataView fills it from the arrays and
 * the count list at the same position.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;

import java.util.List;

public class AdapterMeInfoDetial extends BaseAdapter {

    /**
     * imgs and title are matched by index and both hold seven entries. getCount uses title.length,
     * so a longer title array would read past imgs.
     */
    private int imgs[] = {R.drawable.duojiao_find_dynamic,
            R.drawable.duojiao_me_userinfo2, R.drawable.duojiao_me_userinfo3,
            R.drawable.duojiao_me_userinfo4, R.drawable.duojiao_me_userinfo5,
            R.drawable.duojiao_me_userinfo6,R.drawable.duojiao_me_userinfo7};
    public String title[] = {"我的动态", "我的攻略", "我的提问", "我的回答", "关注的问题","关注的游戏","我的收藏"};
    private Context context;
    /**
     * When not null, entry i is shown as the count of row i, so the list needs at least seven
     * entries.
     */
    private List<String> countList;
    public AdapterMeInfoDetial(Context context,List<String> countList){
        this.context=context;
        this.countList=countList;
    }
    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public Object getItem(int i) {
        // Rows carry no item object or id; callers go by position alone.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HolderSociaxV1 holder;
        if (convertView != null && convertView.getTag(R.id.tag_a_list_find) != null) {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_a_list_find);
        } else {
            holder = new HolderSociaxV1();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_v1_me_info_detial_item, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_a_list_find, holder);
        }
        setDataView(holder, i);
        return convertView;
    }

    private void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
        holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
        holder.item_title_sub=(TextView) convertView.findViewById(R.id.item_title_sub);
    }

    private void setDataView(HolderSociaxV1 holder, int postion) {
        holder.item_img.setImageResource(imgs[postion]);
        holder.item_title.setText(title[postion]);
        // A null list leaves the count text as the layout or the recycled row had it.
        if(countList!=null){
            holder.item_title_sub.setText(countList.get(postion));
        }
    }
}
