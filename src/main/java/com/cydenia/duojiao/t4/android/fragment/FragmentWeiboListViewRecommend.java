/*
 * Loads hot feeds page by page. It passes mCurrentPage as the page number, whereas the friends
 * list pages by max id.
 */
package com.cydenia.duojiao.t4.android.fragment;

import com.cydenia.duojiao.api.Api;
import com.cydenia.duojiao.t4.android.presenter.WeiboroundListPresenter;

/**
 * 热门: the feeds with the most diggs and comments.
 */
public class FragmentWeiboListViewRecommend extends FragmentWeiboListViewNew {

	@Override
	protected void initPresenter() {
		mPresenter = new WeiboroundListPresenter(getActivity(), this, this) {
			@Override
			public void loadNetData() {
				new Api.WeiboApi().recommendTimeline(mCurrentPage, getPageSize(), mHandler);
			}
		};
		mPresenter.setCacheKey(getCacheKey());
	}
}
