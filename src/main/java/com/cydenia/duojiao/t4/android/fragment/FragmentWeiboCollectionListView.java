/*
 * Lists the current user's collected feeds with the shared feed rows. The presenter asks the
 * people data for "weibo" collections using the page size and a max id. The adapter reports that
 * max id from the last loaded row's collection id instead of a feed id.
 */
package com.cydenia.duojiao.t4.android.fragment;

import com.cydenia.duojiao.t4.adapter.AdapterWeiboAll;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.presenter.WeiboroundListPresenter;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;

/**
 * The feeds the current user collected, last collected first.
 */
public class FragmentWeiboCollectionListView extends FragmentWeiboListViewNew {

	@Override
	protected ListBaseAdapter<ModelWeibo> getListAdapter() {
		AdapterWeiboAll adapter = new AdapterWeiboAll(getActivity(), this, mListView) {
			// With 20 collected feeds loaded, this returns the collection id of the 20th. An empty
			// list returns 0, which asks for the first page.
			@Override
			public int getMaxId() {
				// Collections page by the collection record, not by the feed.
				return mDatas.size() == 0 ? 0 : mDatas.get(mDatas.size() - 1).getCollection_id();
			}
		};
		adapter.setClickCallbackView(this);
		return adapter;
	}

	@Override
	protected void initPresenter() {
		mPresenter = new WeiboroundListPresenter(getActivity(), this, this) {
			@Override
			public void loadNetData() {
				// The next page is chosen by max id, not by mCurrentPage.
				Thinksns.getApplication().getPeopleData().getCollectionByType("weibo", getPageSize(), getMaxId(), mHandler);
			}
		};
		// The key is this class's simple name, so collections are cached apart from the other feed
		// lists.
		mPresenter.setCacheKey(getCacheKey());
	}
}
