/*
 * Keeps all rows in one ListData that is never null, since both constructors and setList fall back
 * to an empty one. refreshHeader and refreshFooter each call refreshNew with getMaxid(), so a
 * subclass that overrides only refreshNew serves both directions. Every change to the rows is
 * followed by notifyDataSetChanged so the list view redraws.
 */
package com.cydenia.duojiao.t4.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;

/**
 * 基于 ListData 的列表适配器，子类实现 getView 和 getMaxid。
 * refreshNew/refreshHeader/refreshFooter 由有数据来源的子类覆盖，结果经 addHeader/addFooter/changeListData 显示。
 */
public abstract class AdapterSociaxList extends BaseAdapter {

	protected Activity context;
	protected ListData<SociaxItem> list;
	protected LayoutInflater inflater;
	protected int adapterState;
	/** 子类请求用户数据时的回调：得到的列表交给 changeListData */
	protected ApiHttpClient.HttpResponseListener httpListener = new ApiHttpClient.HttpResponseListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(Object result) {
			// Results that are not a ListData are dropped, and onError does nothing, so a failed
			// request leaves the rows unchanged.
			if (result instanceof ListData) {
				changeListData((ListData<SociaxItem>) result);
			}
		}

		@Override
		public void onError(Object error) {
		}
	};

	public AdapterSociaxList(Activity context, ListData<SociaxItem> list) {
		this.context = context;
		this.list = list == null ? new ListData<SociaxItem>() : list;
		this.inflater = LayoutInflater.from(context);
	}

	public AdapterSociaxList(FragmentSociax fragment, ListData<SociaxItem> list) {
		this(fragment.getActivity(), list);
	}

	public abstract int getMaxid();

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when rows are prepended by addHeader.
		return position;
	}

	public Context getContext() {
		return context;
	}

	public ListData<SociaxItem> getList() {
		return list;
	}

	public void setList(ListData<SociaxItem> list) {
		this.list = list == null ? new ListData<SociaxItem>() : list;
	}

	public void setState(int state) {
		adapterState = state;
	}

	/** 基类没有数据来源，取到的新数据为空 */
	public ListData<SociaxItem> refreshNew(int count) {
		return new ListData<SociaxItem>();
	}

	public ListData<SociaxItem> refreshHeader(SociaxItem item) {
		return refreshNew(getMaxid());
	}

	public ListData<SociaxItem> refreshFooter(SociaxItem item) {
		return refreshNew(getMaxid());
	}

	public void addHeader(ListData<SociaxItem> data) {
		if (data != null) {
			// Inserting at index 0 puts the batch ahead of the old rows in its own order; a null
			// batch changes nothing and does not notify.
			list.addAll(0, data);
			notifyDataSetChanged();
		}
	}

	public void addFooter(ListData<SociaxItem> data) {
		if (data != null) {
			list.addAll(data);
			notifyDataSetChanged();
		}
	}

	public void changeListData(ListData<SociaxItem> data) {
		changeListDataNew(data);
	}

	/** 换成新的行，子类覆盖了 changeListData 时也照此显示 */
	public void changeListDataNew(ListData<SociaxItem> data) {
		// Clears first, so a null argument empties the list, unlike addHeader and addFooter, which
		// ignore null; the notify runs either way.
		list.clear();
		if (data != null) {
			list.addAll(data);
		}
		notifyDataSetChanged();
	}
}
