/*
 * Feeds a grid of service tags, each cell showing a rounded icon and a name, from a ListData
 * handed in through setListDataTag. getView reuses a HolderSociaxV1 stored on the cell under the
 * tag_service_headgridView key. It fills the holder's view references once in initItemView and the
 * cell's contents on every call in setDataView. It also binds a click that opens
 * ActivityServiceList with the tapped ModelService as the "DataTag" extra. Until a list is set,
 * getCount reports zero, so no cells are built.
 */
package com.cydenia.duojiao.v1.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.cydenia.duojiao.v1.activity.home.ActivityServiceList;
import com.cydenia.duojiao.v1.component.HolderSociaxV1;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.LogTools;

public class ServiceHeadTagGridviewAdapter extends BaseAdapter {
	private Context mContext;
	private ListData<ModelService> listDataTag;

	public ServiceHeadTagGridviewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setListDataTag(ListData<ModelService> listDataTag) {
		this.listDataTag = listDataTag;
	}

	@Override
	public int getCount() {
		return listDataTag != null ? listDataTag.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		HolderSociaxV1 holder = null;
		// A recycled cell is reused only if it carries a holder under this key; otherwise a new
		// cell is inflated and its holder is attached under the same key.
		if (convertView != null && convertView.getTag(R.id.tag_service_headgridView) != null) {
			holder = (HolderSociaxV1) convertView.getTag(R.id.tag_service_headgridView);
		} else {
			holder = new HolderSociaxV1();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_v1_service_headview_item, null);
			initItemView(holder, convertView);
			convertView.setTag(R.id.tag_service_headgridView, holder);
		}

		LogTools.loge("执行getView","坐标="+position);
		// The listener is replaced on every bind, so a recycled cell opens the item at its current
		// position and not the one it first showed.
		holder.headview_gridview_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ModelService services = listDataTag.get(position);
				if(services!=null){

					// An id of "0" makes the tag inert: tapping it starts nothing.
					if (!services.getId().equals("0")){
						Intent intent = new Intent(mContext,ActivityServiceList.class);
						// The whole ModelService travels as the extra, so ActivityServiceList
						// reads the tag from the intent under "DataTag".
						intent.putExtra("DataTag",services);
						mContext.startActivity(intent);
					}

				}
			}
		});


		ModelService modeltag = listDataTag.get(position);
		setDataView(holder, modeltag);
		return convertView;
	}

	public  void  initItemView(HolderSociaxV1 holder,View convertView){

		holder.service_tag_img = (RoundedImageView) convertView.findViewById(R.id.service_tag_img);
		holder.service_tag_title = (TextView) convertView.findViewById(R.id.service_tag_title);
		holder.headview_gridview_item = (RelativeLayout) convertView.findViewById(R.id.headview_gridview_item);
	}

	public  void setDataView(HolderSociaxV1 holder,ModelService  modeltag){
		// A null holder or model leaves the cell showing whatever it was last bound to.
		if(holder!=null&&modeltag!=null){

				holder.service_tag_title.setText(modeltag.getName());
				// Icons are cached on disk in all forms and shown without a fade, with
				// image120x120 standing in until loading finishes.
				GildeUtil.GildeWith(mContext).load(modeltag.getIcon())
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.image120x120)
						.dontAnimate()
						.into(holder.service_tag_img);


		}

	}


}
