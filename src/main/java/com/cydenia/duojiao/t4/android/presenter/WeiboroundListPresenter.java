/*
 * Handles the feed side of BaseListPresenter. loadNetData sends the request for the current page
 * and page size to mHandler, and parseList turns the answer into a list. readList restores a
 * cached list, stored under the prefix "weibo". Subclasses such as WeiboPeopleListPresenter
 * override only loadNetData, so they share this parsing and this cache prefix.
 */
package com.cydenia.duojiao.t4.android.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cydenia.duojiao.api.Api;
import com.cydenia.duojiao.t4.android.interfaces.WeiboListViewClickListener;
import com.cydenia.duojiao.t4.exception.WeiboDataInvalidException;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feeds near the location given by setLoaction, nearest first, by page. The other feed lists
 * extend it and only change the request: the answer is an array of feeds, or
 * {"status":1,"data":[feeds]}.
 */
public class WeiboroundListPresenter extends BaseListPresenter<ModelWeibo> {

	public WeiboroundListPresenter(Context context, IBaseListView<ModelWeibo> baseListView,
			WeiboListViewClickListener listViewClickListener) {
		super(context, baseListView);
	}

	@Override
	public ListData<ModelWeibo> parseList(String result) {
		ListData<ModelWeibo> list = new ListData<ModelWeibo>();
		// A null or empty answer gives an empty list instead of an error.
		if (TextUtils.isEmpty(result)) {
			return list;
		}
		try {
			String json = result.trim();
			// A leading '[' marks a bare array; otherwise the array is read from the object's
			// "data" field. When "data" is missing or is not an array, optJSONArray returns null,
			// and the loop condition then reads no feeds.
			JSONArray array = json.startsWith("[") ? new JSONArray(json) : new JSONObject(json).optJSONArray("data");
			for (int i = 0; array != null && i < array.length(); i++) {
				// An invalid feed is skipped and the rest of the page still loads; for example, 10
				// items with one invalid give 9 feeds.
				try {
					list.add(new ModelWeibo(array.getJSONObject(i)));
				} catch (WeiboDataInvalidException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			// If the JSON breaks partway, the feeds parsed before the failure stay in the returned
			// list.
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected ListData<ModelWeibo> readList(Serializable seri) {
		// Unchecked cast: the cached object has to be a ListData of feeds.
		return (ListData<ModelWeibo>) seri;
	}

	@Override
	public String getCachePrefix() {
		return "weibo";
	}

	@Override
	public void loadNetData() {
		new Api.WeiboApi().roundTimeline(mLatitude, mLongitude, mCurrentPage, getPageSize(), mHandler);
	}
}
