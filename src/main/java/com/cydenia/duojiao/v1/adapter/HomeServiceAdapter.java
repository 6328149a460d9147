/*
 * Shows one row per service category, each with a title, an icon, a more link and a grid of that
 * category's service users. getRealView reuses or inflates the row, and setDataView binds it again
 * on every call. The more link opens ActivityServiceList with the whole ModelService, and a tap in
 * the grid opens ActivityServiceDetial with the tapped user's id. getMaxId parses the last
 * category's string id for paging.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceList;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.util.GildeUtil;

public class HomeServiceAdapter extends ListBaseAdapter<ModelService> {
    public HomeServiceAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected boolean hasFooterView() {
        return false;
    }

    @Override
    public View getRealView(int position, View convertView, ViewGroup parent) {
        final int items=position;
        HolderSociaxV1 holder = null;
        if (convertView != null && convertView.getTag(R.id.tag_service) != null) {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_service);
        } else {
            holder = new HolderSociaxV1();
            convertView = getLayoutInflater(mContext).inflate(R.layout.layout_v1_service_item, null);
            initItemView(holder, convertView,items);
            convertView.setTag(R.id.tag_service, holder);
        }
        ModelService model=getItem(position);
        setDataView(holder,model);
        return convertView;
    }


    @Override
    public int getMaxId() {
        //josn 返回ID是String
        return !TextUtils.isEmpty(getLast().getId()) ? Integer.parseInt(getLast().getId()) : 0;
    }

    public void initItemView(HolderSociaxV1 holder,View convertView,final int  position) {
        holder.service_title= (TextView) convertView.findViewById(R.id.service_title);
        holder.service_title_img= (RoundedImageView) convertView.findViewById(R.id.service_title_img);
        holder.service_more_relative= (RelativeLayout)convertView.findViewById(R.id.service_more_relative);
        holder.service_gridview= (GridView) convertView.findViewById(R.id.service_gridview);
    }

    public void  setDataView(HolderSociaxV1 holder, ModelService data){
        //设置数据
        if (holder != null && data!= null) {
                // Set again on every bind so the click uses this row's current data rather than
                // the item the recycled view first showed; the whole ModelService is passed under
                // the "DataTag" extra.
                holder.service_more_relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data!=null){
                            //跳转到具体类型哪个页面
                            Intent intent=new Intent(mContext, ActivityServiceList.class);
                            intent.putExtra("DataTag",data);
                            mContext.startActivity(intent) ;
                        }
                    }
               });
                holder.service_title.setText(data.getName());
                GildeUtil.GildeWith(mContext).load(data.getIcon())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image80x80)
                        .dontAnimate()
                        .into(holder.service_title_img);

                // The grid list is read from the item on each bind; it is final so that the
                // anonymous click listener below can read it.
                final ListData<ModelServiceUser> listDatagod = data.getListDatagod();
                ServiceGodGridviewAdapter godGridViewadapter;
                if (listDatagod!=null &&listDatagod.size()>0){
                    godGridViewadapter = new ServiceGodGridviewAdapter(mContext, listDatagod);
                    holder.service_gridview.setAdapter(godGridViewadapter);
                    holder.service_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //跳转到详情页面
                        ModelServiceUser itemmodel=listDatagod.get(position);
                        Intent intent=new Intent(mContext, ActivityServiceDetial.class);
                        intent.putExtra("ID",itemmodel.getId());
                        mContext.startActivity(intent);
                    }
                });

                }else {
                    // An empty or null list still gets a new adapter, so on a recycled row the
                    // previous category's adapter is replaced.
                    godGridViewadapter = new ServiceGodGridviewAdapter(mContext, listDatagod);
                    holder.service_gridview.setAdapter(godGridViewadapter);
                }

        }
    }


}
