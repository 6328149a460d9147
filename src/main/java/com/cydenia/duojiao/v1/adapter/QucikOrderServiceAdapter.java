/*
 * Backs a grid of services where each cell shows a name and an icon. The chosen cell gets the
 * active icon and all other cells get the inactive one. Views are reused through a holder kept
 * under a view tag, and setSelectIndex decides which position counts as chosen.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.duojiao.v1.util.GildeUtil;

import java.util.List;

public class QucikOrderServiceAdapter extends BaseAdapter {

    private Context context;
    private List<ModelService> listData;
    /**
     * Chosen position; the default -1 equals no position, so all cells start with the inactive
     * icon.
     */
    private int index=-1;

    public QucikOrderServiceAdapter(Context context, List<ModelService> listData) {
        this.listData = listData;
        this.context = context;
    }

    /**
     * Stores the choice only; cells update once the grid rebinds them, for example after
     * notifyDataSetChanged.
     */
    public void setSelectIndex(int index) {
        this.index = index;
    }

    @Override
    public int getCount() {
        return listData !=null? listData.size(): 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int postion, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        //未缓存
        if (view == null || view.getTag(R.id.tag_a_list_find) == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_v1_service_gridview_item, null);
            holder.iv_lol = (ImageView) view.findViewById(R.id.iv_lol);
            holder.iv_check_lol = (ImageView) view.findViewById(R.id.iv_check_lol);
            holder.iv_name = (TextView) view.findViewById(R.id.iv_name);
            view.setTag(R.id.tag_a_list_find,holder);//给View添加一个格外的数据
        }
        //已缓存
        else{
            holder = (ViewHolder) view.getTag(R.id.tag_a_list_find);
        }
        ModelService modelService = listData.get(postion);
        // Null entries are skipped, which leaves the reused cell's views as they were.
        if(modelService!=null) {
            holder.iv_name.setText(modelService.getName());
            // Example: with index 2, cell 2 loads getIcon and every other cell loads
            // getIcon_invalid; both Glide requests cache on disk and show the placeholder until
            // the image arrives.
            if (index == postion) {
                GildeUtil.GildeWith(context).load(modelService.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(holder.iv_lol);
            }else{
                    GildeUtil.GildeWith(context).load(modelService.getIcon_invalid()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image80x80).dontAnimate().into(holder.iv_lol);
                }
        }
        return view;
    }

    class ViewHolder {
        public ImageView iv_lol;
        public  TextView iv_name;
        public  ImageView iv_check_lol;
    }
}
