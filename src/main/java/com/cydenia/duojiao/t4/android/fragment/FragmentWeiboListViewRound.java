/*
 * Keeps the presenter's own loading and only gives it a location. Without arguments no location is
 * set, and a missing key in the arguments reads as 0.0.
 */
package com.cydenia.duojiao.t4.android.fragment;

import com.cydenia.duojiao.t4.android.presenter.WeiboroundListPresenter;

/**
 * 附近: feeds near the "latitude"/"longitude" arguments, nearest first.
 */
public class FragmentWeiboListViewRound extends FragmentWeiboListViewNew {

	@Override
	protected void initPresenter() {
		mPresenter = new WeiboroundListPresenter(getActivity(), this, this);
		if (getArguments() != null) {
			mPresenter.setLoaction(getArguments().getDouble("latitude"), getArguments().getDouble("longitude"));
		}
		mPresenter.setCacheKey(getCacheKey());
	}
}
