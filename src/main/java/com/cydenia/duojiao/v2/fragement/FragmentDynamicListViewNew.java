/*
 * Shows the newest weibo list for a given location, with a header that holds a hill list. onCreate
 * reads the coordinates and the auto-load flag from the fragment arguments, and initPresenter
 * passes them to a WeiboroundListPresenter cached under "round_weibo". EventBus events drive
 * reloads and deletions: new or notified posts reset paging and fetch again, and a delete event
 * removes one row. Clicks reported by the adapter open the delete dialog for the clicked item.
 */
package com.cydenia.duojiao.v2.fragement;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterWeiboAll;
import com.cydenia.duojiao.t4.android.presenter.WeiboroundListPresenter;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.adata.ClickCallbackView;
import com.cydenia.duojiao.v1.event.EventNewWeiBo;
import com.cydenia.duojiao.v1.event.EventWeiBo;
import com.cydenia.duojiao.v2.adapter.AdapterHill;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentDynamicListViewNew extends FragmentDynamicListViewBasic
		implements ClickCallbackView {
	/**
	 * Read from the "refresh" argument; when true the list requests data as soon as its view is
	 * created, otherwise it waits for onTabClickListener.
	 */
	boolean autoRefresh = false ;
	private double latitude = 0;
	private double longitude = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 if (getArguments() != null) {
			 autoRefresh = getArguments().getBoolean("refresh", false);
			 // Without arguments, or without these keys, the coordinates stay 0.0.
			 latitude  = getArguments().getDouble("latitude");
			 longitude  = getArguments().getDouble("longitude");
		    }
		 // Registered in onCreate and unregistered in onDestroy, so the two calls pair up over the
		 // fragment's lifetime.
		 EventBus.getDefault().register(this);//注册事件
	}
	
	@Override
	public void onDestroy() {
		 EventBus.getDefault().unregister(this);//取消注册事件
		super.onDestroy();
	}

	@Override
	protected ListBaseAdapter<ModelWeibo> getListAdapter() {
		AdapterWeiboAll mAdapter = new AdapterWeiboAll(getActivity(), this,
				mListView);
		// Registering this fragment as the click callback sends adapter clicks to onViewClick.
		mAdapter.setClickCallbackView(this);
		return mAdapter;
	}

	@Override
	protected IntentFilter getIntentFilter() {

		IntentFilter filter_update_weibo = new IntentFilter();
		// Broadcast actions this list listens for; their handling is done outside this class.
		filter_update_weibo.addAction("notify_weibo");
		filter_update_weibo.addAction("create_new_weibo");
		filter_update_weibo.addAction("update_single_weibo");
		filter_update_weibo.addAction("anxiniuhui.update_follow_user");

		return filter_update_weibo;
	}

	@Override
	protected void initListViewAttrs() {
		super.initListViewAttrs();
		mListView.setDividerHeight(UnitSociax.dip2px(getActivity(), 0.5f));
		mListView.setSelector(R.drawable.list_selector);
		// The header is added while list attributes are set up, before any data arrives.
		addHeadView();
	}

	@Override
	public void onLoadDataSuccess(ListData data) {
		super.onLoadDataSuccess(data);
	}

	@Override
	protected void initPresenter() {
		mPresenter = new WeiboroundListPresenter(getActivity(), this, this);
		// Location and cache key are set right after the presenter is made, so its requests carry
		// this location.
		mPresenter.setLoaction(latitude, longitude);
		mPresenter.setCacheKey(getCacheKey());

	}

	@Override
	protected String getCacheKey() {
		return "round_weibo";
	}

	@Override
	protected boolean requestDataIfViewCreated() {
		return autoRefresh;
	}

	@Override
	public void onTabClickListener() {
		// A tab click loads only while the adapter holds no rows; a list that already has data
		// keeps it.
		if (mAdapter != null && mAdapter.getData().size() == 0) {
			mPresenter.loadInitData(true);
		}
	}

	public void addHeadView() {
		if (mListView != null) {
			View headv = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_v2_dynamic_headview, null);
			ListView hill_list = (ListView) headv.findViewById(R.id.hill_list);
			hill_list.setAdapter(new AdapterHill(getActivity()));
			mListView.addHeaderView(headv);
		}
	}

	@Subscribe
	public void onEventPostThread(EventNewWeiBo event) {

		if (event != null) {
			// Both types restart the list from the top: scroll to row 0, reset max id to 0 and
			// page to 1, then fetch from the network. Other types are ignored.
			if (event.TYPE.equals("notify_weibo")
					|| event.TYPE.equals("create_new_weibo")) {
				mListView.setSelection(0);
				mPresenter.setMaxId(0);
				mPresenter.setCurrentPage(1);
				mPresenter.loadNetData();
			}
		}
	}

	@Subscribe
	@Override
	public void onEventMainThread(EventWeiBo event) {
		// 262: 删除微博
		if (event != null && event.type == 262) {
			// The event's position is used directly as the index into the adapter's data list.
			mAdapter.getData().remove(event.getPosition());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onViewClick(int position, String viewType) {
		// The item at the clicked position is looked up, and a null item opens no dialog.
		ModelWeibo weibo = mAdapter.getItem(position);
		if (weibo != null) {
			showDeleteDialog(weibo, position);
		}
	}
}
