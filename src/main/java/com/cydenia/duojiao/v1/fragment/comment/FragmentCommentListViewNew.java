package com.cydenia.duojiao.v1.fragment.comment;

import com.cydenia.duojiao.api.Api;
import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewNew;
import com.cydenia.duojiao.t4.android.presenter.WeiboroundListPresenter;

/**
 * All feeds, newest first, with their comment counts; a row opens the feed's page and comments.
 */
public class FragmentCommentListViewNew extends FragmentWeiboListViewNew {

	@Override
	protected void initPresenter() {
		mPresenter = new WeiboroundListPresenter(getActivity(), this, this) {
			@Override
			public void loadNetData() {
				new Api.WeiboApi().publicTimeline(getPageSize(), getMaxId(), mHandler);
			}
		};
		mPresenter.setCacheKey(getCacheKey());
	}
}
