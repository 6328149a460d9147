/*
 * Fills a small grid with service-provider cards showing avatar, name, price with unit, and an
 * optional rank and tag. The count is capped so that at most four cards appear. getView reuses a
 * HolderSociaxV1 kept under a view tag and fills it once through initItemView. setDataView then
 * binds one ModelServiceUser into it and shows or hides the optional parts depending on whether
 * their text is empty.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelServiceUser;
import com.cydenia.duojiao.v1.util.GildeUtil;

public class ServiceGodGridviewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ListData<ModelServiceUser> listDataGod;

    public ServiceGodGridviewAdapter(Context context, ListData<ModelServiceUser> listData) {
        mContext = context;
        this.listDataGod = listData;
        // The inflater comes from the passed context's system service and is used for every cell
        // in getView.
        if (mInflater == null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        // Examples: 7 users give 4, 3 users give 3, and a null list gives 0; positions past the
        // fourth are never requested.
        return listDataGod != null ? (listDataGod.size() > 4 ? 4 : listDataGod.size()) : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderSociaxV1 holder = null;
        // Only a view that carries a holder under this tag is reused; any other view is replaced
        // by a fresh inflate.
        if (convertView == null || convertView.getTag(R.id.tag_service_gridView) == null) {
            holder = new HolderSociaxV1();
            convertView = mInflater.inflate(R.layout.layout_v1_service_item_img, null);
            initItemView(holder, convertView);
            convertView.setTag(R.id.tag_service_gridView, holder);
        } else {
            holder = (HolderSociaxV1) convertView.getTag(R.id.tag_service_gridView);
        }
        // Because of getCount, the position is always below four and below the list size, so this
        // get stays in range.
        ModelServiceUser modelGod = (ModelServiceUser) listDataGod.get(position);
        setDataView(holder, modelGod);
        return convertView;
    }

    public void initItemView(HolderSociaxV1 holder, View convertView) {
        holder.service_item_backgroud = (RelativeLayout) convertView.findViewById(R.id.service_item_backgroud);
        holder.service_user_pic1 = (RoundedImageView) convertView.findViewById(R.id.service_user_pic1);
        holder.service_user_name1 = (TextView) convertView.findViewById(R.id.service_user_name1);
        holder.service_user_origin_price1 = (TextView) convertView.findViewById(R.id.service_user_origin_price1);
        holder.service_user_origin_price1_type = (TextView) convertView.findViewById(R.id.service_user_origin_price1_type);
        holder.service_user_type1 = (TextView) convertView.findViewById(R.id.service_user_type1);
        holder.service_tag_txt1 = (TextView) convertView.findViewById(R.id.service_tag_txt1);
        holder.service_tag_relative1 = (RelativeLayout) convertView.findViewById(R.id.service_tag_relative1);
    }

    public void setDataView(HolderSociaxV1 holder, ModelServiceUser modelGod) {
        // A null holder or user leaves the cell untouched.
        if(holder!=null&& modelGod!=null){
            GildeUtil.GildeWith(mContext).load(modelGod.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image120x120).dontAnimate().into(holder.service_user_pic1);
            holder.service_user_name1.setText(modelGod.getUname());
            holder.service_user_origin_price1.setText(modelGod.getPrice());
            // A unit such as "h" reads "/h"; a null unit would read "/null", because string
            // concatenation prints null that way.
            holder.service_user_origin_price1_type.setText("/"+modelGod.getUnit());
            //不展示段位
            if(TextUtils.isEmpty(modelGod.getRank_name())){
                holder.service_user_type1.setVisibility(View.GONE);
            }else{
                holder.service_user_type1.setVisibility(View.VISIBLE);
                holder.service_user_type1.setText(modelGod.getRank_name());
            }

            //设置标签
            if(TextUtils.isEmpty(modelGod.getTag())){
                holder.service_tag_relative1.setVisibility(View.GONE);
            }else{
                holder.service_tag_relative1.setVisibility(View.VISIBLE);
                holder.service_tag_txt1.setText(modelGod.getTag());
            }
        }

    }
}
