/*
 * Reuses the feed parsing, caching and paging of WeiboroundListPresenter and changes only the
 * request. It asks for one user's timeline, one page at a time, with the inherited page size and
 * handler.
 */
package com.cydenia.duojiao.t4.android.presenter;

import android.content.Context;

import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.interfaces.WeiboListViewClickListener;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;

/**
 * The feeds one user posted, newest first, by page.
 */
public class WeiboPeopleListPresenter extends WeiboroundListPresenter {

	/**
	 * Kept from the constructor and sent with every page request.
	 */
	private String uid;

	public WeiboPeopleListPresenter(Context context, IBaseListView<ModelWeibo> baseListView,
			WeiboListViewClickListener listViewClickListener, String uid) {
		super(context, baseListView, listViewClickListener);
		this.uid = uid;
	}

	@Override
	public void loadNetData() {
		// mCurrentPage and mHandler belong to the base presenter; the answer is read by the
		// inherited parseList.
		Thinksns.getApplication().getPeopleData().getUserTimeline(uid, mCurrentPage, getPageSize(), mHandler);
	}
}
