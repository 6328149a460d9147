/*
 * Supplies rows for an AdapterView from a list of FindListviewModel entries. Each row is inflated
 * once from layout_v2_mehill_item, its child views are cached in a ViewHoder stored as the view's
 * tag, and the image container takes the LayoutParams given to the constructor. The adapter keeps
 * one list, which refresh empties and refills in place before notifying observers so the host view
 * asks again for getCount and getView.
 */
package com.cydenia.duojiao.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;
import com.cydenia.duojiao.t4.model.FindListviewModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterHillHorizontal  extends BaseAdapter {

    private Context context;
    /**
     * Never null after construction, because a null argument becomes an empty ArrayList, so
     * refresh can call clear and addAll without a check; a non-null argument is kept as the same
     * list object, not a copy.
     */
    private List<FindListviewModel> data;
    private boolean isCircleImage;//true为圆形，false为矩形
    private LinearLayout.LayoutParams itemParams;
    private int itemHerght;
    private int mBottomMaxLine;

    public AdapterHillHorizontal(Context context, List<FindListviewModel> data, boolean isCircleImage,
                                 int bottomMaxLine, LinearLayout.LayoutParams itemParams){
        this.context=context;
        if(data==null){
            this.data=new ArrayList<>();
        }else{
            this.data=data;
        }
        this.isCircleImage=isCircleImage;
        this.itemParams=itemParams;
        this.mBottomMaxLine = bottomMaxLine;
    }

    @Override
    public int getCount() {
        return data==null?0:data.size();
    }

    /**
     * The incoming list is copied before clearing because the caller may pass the very list the
     * adapter holds; clearing first would empty it and addAll would then add nothing. A null
     * argument leaves the adapter empty.
     */
    public void refresh(List<FindListviewModel> data){
        data = data==null ? null : new ArrayList<>(data);
        this.data.clear();
        if(data!=null){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        // A row is built only when there is no view to recycle; a recycled row gets its holder
        // back from the tag and already has the item params applied.
        if(convertView==null) {
            hoder = new ViewHoder();
            convertView=LayoutInflater.from(context).inflate(R.layout.layout_v2_mehill_item,parent,false);

            hoder.image= (RoundedImageView) convertView.findViewById(R.id.img_head);
            hoder.image_meng= (ImageView) convertView.findViewById(R.id.img_head_back);
            hoder.tv_center= (TextView) convertView.findViewById(R.id.tv_center);
            hoder.tv_bottom= (TextView) convertView.findViewById(R.id.tv_bottom);
            hoder.rl_image= (RelativeLayout) convertView.findViewById(R.id.rl_image);
            hoder.rl_image.setLayoutParams(itemParams);
            convertView.setTag(hoder);
        }else{
            hoder = (ViewHoder) convertView.getTag();
        }

        return convertView;
    }

    class ViewHoder{
        ImageView image;
        ImageView image_meng;
        RelativeLayout rl_image;
        TextView tv_center;
        TextView tv_bottom;
    }
}
