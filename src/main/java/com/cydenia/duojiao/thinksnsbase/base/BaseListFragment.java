/*
 * List fragment wiring a pull-to-refresh list, a BaseListPresenter that loads pages and a
 * ListBaseAdapter that holds rows and the paging footer. Refresh, retry and scroll-to-bottom each
 * set the presenter's page and maxId, then ask it for data. Results come back through the
 * IBaseListView callbacks, which merge the rows, choose the footer state and show the EmptyLayout
 * panel. mState and the presenter's refreshState together keep a second request from starting
 * while one is running.
 */
package com.cydenia.duojiao.thinksnsbase.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.fragment.BaseFragment;

/**
 * 下拉刷新、滚到底部加载更多的列表 Fragment。mState 为 1 时正在刷新，2 时正在加载更多，0 空闲。
 */
public abstract class BaseListFragment<T extends SociaxItem> extends BaseFragment
		implements IBaseListView<T>, PullToRefreshBase.OnRefreshListener, AbsListView.OnScrollListener {

	private static final int STATE_NONE = 0;
	private static final int STATE_REFRESH = 1;
	private static final int STATE_LOADMORE = 2;

	protected ListBaseAdapter<T> mAdapter;
	protected BaseListPresenter<T> mPresenter;
	protected ListView mListView;
	protected EmptyLayout mEmptyLayout;
	/** 为 true 时由子类的 onLoadData 先加载头部数据，再自己请求列表 */
	protected boolean needLoadHead = false;
	/** 子类用来标记从第一页重新加载 */
	protected boolean ifFirst = true;
	private PullToRefreshListView mPullToRefreshListView;
	private View mRootView;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_v1_listview;
	}

	protected abstract ListBaseAdapter<T> getListAdapter();

	/** 在 initView 之前创建 mPresenter */
	protected void initPresenter() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built and initialized only once; when the fragment's view is recreated, the
		// old root is detached from its previous parent so it can be returned again.
		if (mRootView == null) {
			mRootView = inflater.inflate(getLayoutId(), container, false);
			// initPresenter must come first, because initView may already call onLoadData, which
			// uses mPresenter.
			initPresenter();
			initView(mRootView);
			initListener();
			initData();
		} else if (mRootView.getParent() != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void initView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView = mPullToRefreshListView.getRefreshableView();
		initListViewAttrs();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击底部交给适配器，出错状态下重新加载下一页；其他行交给 onItemClick
				if (view != null && view == mAdapter.getFooterView()) {
					// clickFooterView turns an error footer back into a loading one; loadMore then
					// requests the next page unless another request is running.
					mAdapter.clickFooterView();
					loadMore();
				} else {
					BaseListFragment.this.onItemClick(parent, view, position, id);
				}
			}
		});
		mListView.setOnScrollListener(this);
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
		mEmptyLayout.setOnLayoutClickListener(new EmptyLayout.EmptyClick() {
			@Override
			public void emptyClick(int emptyType) {
				// Only the network error panel retries; taps on the no-data or no-login panels do
				// nothing. Page 1 and maxId 0 make the result count as a first page, so the
				// adapter is cleared.
				if (emptyType == EmptyLayout.NETWORK_ERROR) {
					mPresenter.setCurrentPage(1);
					mPresenter.setMaxId(0);
					mState = STATE_REFRESH;
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
					onLoadData();
				}
			}
		});
		mAdapter = getListAdapter();
		mListView.setAdapter(mAdapter);
		// Either shows the centered loading panel and requests at once, or shows the
		// pull-to-refresh indicator; when the subclass opts out of the initial request, the panel
		// is hidden.
		if (requestDataIfViewCreated()) {
			if (loadingInPageCenter()) {
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				mState = STATE_NONE;
				onLoadData();
			} else {
				setRefreshing(true);
			}
		} else {
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}
	}

	protected void initListViewAttrs() {
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_ios)));
		mListView.setDividerHeight(2);
	}

	/** initView 之后调用，子类在这里设置自己的监听 */
	protected void initListener() {
	}

	protected boolean hasHeaderView() {
		return false;
	}

	/** 为 true 时首次加载显示在页面中间，否则显示为下拉刷新 */
	protected boolean loadingInPageCenter() {
		return false;
	}

	protected boolean requestDataIfViewCreated() {
		return true;
	}

	/** 请求第一页；needLoadHead 时由子类加载完头部后再请求 */
	protected void onLoadData() {
		if (!needLoadHead) {
			mPresenter.requestData(true);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A pull while a refresh is already running is ignored. The widget is disabled until
		// setRefreshLoadedState sees the presenter finished.
		if (mState != STATE_REFRESH) {
			mListView.setSelection(0);
			setRefreshLoadingState();
			mPresenter.setMaxId(0);
			mPresenter.setCurrentPage(1);
			mState = STATE_REFRESH;
			onLoadData();
		}
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			mPullToRefreshListView.setRefreshing(true);
		} else {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void setRefreshLoadingState() {
		mPullToRefreshListView.setEnabled(false);
	}

	@Override
	public void setRefreshLoadedState() {
		// Data read from the cache arrives while the presenter is still in REFRESH_LOADING, so the
		// pull widget stays locked until the network answer sets REFRESH_DONE and onLoadComplete
		// runs.
		if (mPresenter.refreshState == BaseListPresenter.REFRESH_DONE) {
			mPullToRefreshListView.setEnabled(true);
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onLoadComplete() {
		setRefreshLoadedState();
		// Back to idle, so loadMore and onRefresh accept the next request.
		mState = STATE_NONE;
	}

	@Override
	public void onNoLogin(String error) {
		mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
	}

	@Override
	public void onLoadDataSuccess(ListData<T> data) {
		if (data == null) {
			data = new ListData<T>();
		}
		mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		// Refresh, retry and the presenter's cache path all reset to page 1 and maxId 0, so only
		// their results replace the rows; any other result is appended.
		boolean firstPage = mPresenter.getMaxId() == 0 && mPresenter.mCurrentPage == 1;
		if (firstPage) {
			mAdapter.clear();
		}
		// With page size 10 and a finished network answer: first page with 4 rows gives
		// LESS_ONE_PAGE; a later page with 3 rows gives NO_MORE; 10 rows keep LOAD_MORE; no rows
		// at all with an empty adapter gives EMPTY_ITEM. Cache results always keep LOAD_MORE.
		int adapterState = ListBaseAdapter.STATE_LOAD_MORE;
		if (mPresenter.refreshState == BaseListPresenter.REFRESH_DONE) {
			if (mAdapter.getDataSize() + data.size() == 0) {
				adapterState = ListBaseAdapter.STATE_EMPTY_ITEM;
			} else if (data.size() < mPresenter.getPageSize()) {
				adapterState = firstPage ? ListBaseAdapter.STATE_LESS_ONE_PAGE : ListBaseAdapter.STATE_NO_MORE;
			}
			// The size checks above use the page before duplicates are removed. Network rows
			// overwrite matching existing rows; cache rows leave them as they are.
			filterDuplicate(data, false);
		} else {
			filterDuplicate(data, true);
		}
		mAdapter.setState(adapterState);
		mAdapter.addData(data);
		// maxId becomes the row count, so the next success is appended unless a refresh resets it;
		// after 10 rows the next call sees maxId 10 and page 2.
		mPresenter.setMaxId(mAdapter.getDataSize());
		if (data.size() > 0) {
			// The page advances only if rows remain after filtering; a page made entirely of
			// duplicates leaves it unchanged.
			mPresenter.mCurrentPage++;
		}
		// Still nothing to show, so the no-data panel covers the list.
		if (mAdapter.getDataSize() == 0) {
			mEmptyLayout.setErrorType(EmptyLayout.NODATA);
		}
	}

	/** 已有的项不再加入：网络数据替换旧项，缓存数据保留旧项 */
	private void filterDuplicate(ListData<T> data, boolean isCache) {
		for (int i = 0; i < data.size(); i++) {
			T item = data.get(i);
			int position = mAdapter.getItemForPosition(item);
			if (position != -1) {
				if (!isCache) {
					mAdapter.setItem(position, item);
				}
				// Removing shifts the next row into index i, so i is stepped back to check it:
				// with [a, b, c] and a duplicate, a is removed and the loop checks b at index 0.
				data.remove(i);
				i--;
			}
		}
	}

	@Override
	public void onLoadDataError(String error) {
		// The presenter passes a message only for a failed first page: show the retry panel and
		// toast a non-empty message while attached. A null error means a later page failed, so the
		// rows stay and the footer offers a retry.
		if (error != null) {
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			if (!TextUtils.isEmpty(error) && getActivity() != null) {
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
			}
		} else {
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRequestNetworkSuccess() {
		// 结果由 onLoadDataSuccess / onLoadDataError 处理
	}

	@Override
	public boolean isFragmentAdded() {
		return isAdded();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Nothing to page when the list is empty or the footer has never been drawn.
		if (mAdapter == null || mAdapter.getDataSize() == 0 || mAdapter.getFooterView() == null) {
			return;
		}
		// Header rows count in list positions: with 1 header, 10 rows and the footer, getCount is
		// 11, so loading starts when position 1 + 11 - 1 = 11, the footer, is visible.
		if (view.getLastVisiblePosition() >= mListView.getHeaderViewsCount() + mAdapter.getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void loadMore() {
		// Blocks a second request while a refresh or load-more is active, or while the presenter
		// still waits for an answer.
		if (mState != STATE_NONE || mPresenter.refreshState == BaseListPresenter.REFRESH_LOADING) {
			return;
		}
		int state = mAdapter.getState();
		if (state == ListBaseAdapter.STATE_LOAD_MORE || state == ListBaseAdapter.STATE_NETWORK_ERROR) {
			// The adapter supplies the paging key; by default it is the row count, which is
			// nonzero here, so the presenter does not read the cache.
			mPresenter.setMaxId(mAdapter.getMaxId());
			mState = STATE_LOADMORE;
			mAdapter.setFooterViewLoading();
			mPresenter.requestData(true);
		}
	}

	@Override
	public void onDestroy() {
		if (mPresenter != null) {
			// Bumps the presenter's request number, so answers arriving after destruction are
			// dropped instead of reaching this fragment.
			mPresenter.cancelRequest();
		}
		super.onDestroy();
	}
}
