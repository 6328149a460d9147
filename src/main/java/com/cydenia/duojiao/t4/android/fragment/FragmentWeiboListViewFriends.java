package com.cydenia.duojiao.t4.android.fragment;

import com.cydenia.duojiao.api.Api;
import com.cydenia.duojiao.t4.android.presenter.WeiboroundListPresenter;

/**
 * 关注: feeds of the current user and of the users they follow.
 */
public class FragmentWeiboListViewFriends extends FragmentWeiboListViewNew {

	@Override
	protected void initPresenter() {
		mPresenter = new WeiboroundListPresenter(getActivity(), this, this) {
			@Override
			public void loadNetData() {
				new Api.WeiboApi().friendsTimeline(getPageSize(), getMaxId(), mHandler);
			}
		};
		mPresenter.setCacheKey(getCacheKey());
	}
}
