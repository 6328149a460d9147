/*
 * Runs a pull-to-refresh ListView whose data comes from a BaseListPresenter that subclasses supply
 * in initPresenter, together with an adapter from getListAdapter. A pull, a retry tap on the empty
 * layout, or a scroll that reaches the footer sets mState and calls requestData(true). The
 * presenter reports back through onLoadDataSuccess, onLoadDataError and onLoadComplete, and
 * onLoadComplete returns mState to STATE_NONE. onLoadDataSuccess merges each batch into the
 * adapter, moves the paging cursor (max id and current page), and chooses the footer state and the
 * empty-layout state.
 */
package com.cydenia.duojiao.v1.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.v1.util.LogTools;

/**
 * 使用presenter的列表基础类
 */
public abstract  class BaseListActivity<T extends SociaxItem> extends ThinksnsAbscractActivity
    implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, IBaseListView<T>,AdapterView.OnItemLongClickListener {

  /**
   * mState stops overlapping requests: STATE_REFRESH marks a pending first-page reload,
   * STATE_LOADMORE a pending next page, and STATE_NONE means idle.
   */
  public static final int STATE_NONE = 0;
  public static final int STATE_REFRESH = 1;
  public static final int STATE_LOADMORE = 2;
  public int mState = STATE_NONE;
  protected PullToRefreshListView pullToRefreshListView;
  protected ListBaseAdapter<T> mAdapter;
  protected EmptyLayout mEmptyLayout;
  protected BaseListPresenter<T> mPresenter;
  protected ListView mListView;
  /**
   * A value of -1 means no saved state. onDestroy stores the EmptyLayout's error state here, and
   * initView applies it again after its own setup.
   */
  protected int mEmptyState = -1;

  protected LinearLayout ll_replay;
  protected TextView tv_replay_name;
  protected TextView tv_cancle;
  protected View view_bg;

  protected int getLayoutId() {
    return R.layout.activity_v1_listview;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreateNoTitle(savedInstanceState);
    LogTools.logi("Base", "Base");
    // The presenter must exist before initView runs, because initView may call
    // mPresenter.requestData straight away.
    initPresenter();
    initView();
    initReceiver();
  }

  /**
   * 初始化广播
   */
  protected void initReceiver() {
  }

  /**
   * 解绑广播
   */
  protected  void unregisterReceiver(){

  }

  protected void initPresenter() {
  }

  @Override public void initView() {
    super.initView();
    pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
    setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
    pullToRefreshListView.setOnRefreshListener(BaseListActivity.this);
    mListView = pullToRefreshListView.getRefreshableView();
    initListViewAttrs();
    mListView.setOnItemClickListener(this);
    mListView.setOnItemLongClickListener(this);
    mListView.setOnScrollListener(this);
    mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
    mEmptyLayout.setOnLayoutClickListener(new EmptyLayout.EmptyClick() {
      @Override public void emptyClick(int emptyType) {
        switch (emptyType){
          // A retry reloads from page 1 and sets STATE_REFRESH, so a scroll to the end cannot
          // start a load-more while this request is pending.
          case EmptyLayout.NETWORK_ERROR:
            // 重新加载第一页
            mPresenter.setCurrentPage(1);
            mState = STATE_REFRESH;
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

            mPresenter.requestData(true);
            break;
          case EmptyLayout.NODATA:
            // Tapping the no-data layout closes the activity.
            finish();
            break;
          default:
            break;
        }
      }
    });

    // If an adapter already exists, it is reattached and nothing is requested. Otherwise a new
    // adapter is created and the first page may be loaded.
    if (mAdapter != null) {
      mListView.setAdapter(mAdapter);
      mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    } else {
      mAdapter = getListAdapter();
      mListView.setAdapter(mAdapter);
      if (requestDataIfViewCreated()) {

        // A centred load shows the empty layout's loading view and requests directly, leaving
        // mState at STATE_NONE. The other path shows the pull-to-refresh header instead.
        if(loadingInPageCenter()){
          mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
          mState = STATE_NONE;
          mPresenter.requestData(true);
        }else {
          setRefreshing(true);
        }
      } else {
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
      }
    }
    // A state saved by onDestroy overrides whatever empty-layout state the branches above chose.
    if (mEmptyState != -1) {
      mEmptyLayout.setErrorType(mEmptyState);
    }
  }

  /**
   * 数据的加载进度在中间
   */
  protected boolean loadingInPageCenter() {
    return false;
  }

  @Override public void onDestroy() {
    if(mPresenter != null) {
      // The pending request is cancelled before the empty-layout state is captured and the
      // activity is torn down.
      mPresenter.cancelRequest();
    }
    unregisterReceiver();
    if(mEmptyLayout != null) {
      mEmptyState = mEmptyLayout.getErrorState();
    }
    super.onDestroy();
  }

  /**
   * 设置刷新模式，设置了之后，之前的失效，默认是PULL_FROM_START
   * 其他 PULL_FROM_START,PULL_FROM_END,BOTH,MANUAL_REFRESH_ONLY,DISABLED;
   *
   * @param mode PullToRefreshBase.Mode
   */
  protected void setRefreshMode(PullToRefreshBase.Mode mode) {
    pullToRefreshListView.setMode(mode);
  }

  protected void initListViewAttrs() {
    mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_ios)));
    mListView.setDividerHeight(2);
  }

  protected boolean requestDataIfViewCreated() {
    return true;
  }

  @Override public void setRefreshing(boolean doRefresh) {
    if (pullToRefreshListView != null) {
      pullToRefreshListView.setRefreshing(true);
    }
  }

  @Override public void onRefresh(PullToRefreshBase refreshView) {
    // Repeated pulls are ignored while a refresh is already pending. Setting maxId to 0 and the
    // page to 1 makes onLoadDataSuccess clear the adapter before it adds the new batch.
    if (mState != STATE_REFRESH) {
      mListView.setSelection(0);
      setRefreshLoadingState();
      mPresenter.setMaxId(0);
      mPresenter.setCurrentPage(1);
      mState = STATE_REFRESH;
      mPresenter.requestData(true);
    }
  }

  @Override public void setRefreshLoadingState() {
    if (pullToRefreshListView != null) {
      // The view stays disabled until setRefreshLoadedState, which enables it again only when the
      // presenter's refreshState is 22.
      pullToRefreshListView.setEnabled(false);
    }
  }

  @Override public void setRefreshLoadedState() {
    if (pullToRefreshListView != null&&mPresenter.refreshState == 22){
      pullToRefreshListView.setEnabled(true);
      pullToRefreshListView.onRefreshComplete();
    }
  }

  @Override
  public void onNoLogin(String error){
    LogTools.loge("duojiao","没有登录");
  }

  @Override public void onLoadComplete() {
    setRefreshLoadedState();
    mState = STATE_NONE;
  }

  @Override public void onLoadDataSuccess(ListData<T> lst)
  {
    if(lst==null){
      lst = new ListData<>();
    }
    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    // A batch for the first page (maxId 0 and page 1) replaces the old rows instead of being
    // appended to them.
    if (mPresenter.getMaxId() == 0 && mAdapter != null && mPresenter.mCurrentPage == 1) {
      mAdapter.clear();
    }

    // 判断等于刷新
    final int state;
    // With refreshState 22, duplicates overwrite existing rows and the batch size picks the
    // footer. Example with a page size of 10: 4 items on page 1 give STATE_LESS_ONE_PAGE and
    // switch the list to pull-from-start only; 4 items on page 3 give STATE_NO_MORE; 10 items give
    // STATE_LOAD_MORE.
    if(mPresenter.refreshState == 22){
      filterDuplicate(lst, false);
      if(mAdapter.getCount()+lst.size() == 0){
        state = ListBaseAdapter.STATE_EMPTY_ITEM;
      }
      else if(lst.size() < mPresenter.getPageSize() && (mPresenter.getMaxId() == 0 || mPresenter.mCurrentPage == 1)){
        // 第一页数据不足一页，已全部加载
        state = ListBaseAdapter.STATE_LESS_ONE_PAGE;
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      }
      else if(lst.size() < mPresenter.getPageSize() && (mPresenter.getMaxId() > 0 || mPresenter.mCurrentPage > 1)){
        // 加载的数据少于一页
        state = ListBaseAdapter.STATE_NO_MORE;
      }
      else{
        state = ListBaseAdapter.STATE_LOAD_MORE;
      }
    }else {
      // For any other refreshState, duplicates are dropped without updating the existing rows, and
      // the footer always stays in STATE_LOAD_MORE.
      filterDuplicate(lst, true);
      state = ListBaseAdapter.STATE_LOAD_MORE;
    }

    mAdapter.setState(state);
    mAdapter.addData(lst);
    // maxId becomes the adapter's item count after the merge. The page number advances only when
    // the batch added rows, so an empty batch asks for the same page again next time.
    mPresenter.setMaxId(mAdapter.getDataSize());
    if (lst.size() > 0) {
      mPresenter.mCurrentPage++;
    }
    // 只剩一项时显示无数据
    if(mAdapter.getCount() == 1 && state == ListBaseAdapter.STATE_LOAD_MORE){
      if(needShowEmptyNoData()){
        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
      }else{
        mAdapter.setState(ListBaseAdapter.STATE_EMPTY_ITEM);
        mAdapter.notifyDataSetChanged();
      }
    }

    //无数据显示
    if (lst == null || mAdapter.getDataSize() == 0 && lst.size() == 0) {
      mEmptyLayout.setErrorType(EmptyLayout.NODATA);
      mEmptyLayout.setVisibility(View.VISIBLE);
    }
  }
  public void onRequestNetworkSuccess(){

  }
  public boolean isFragmentAdded(){
    return true;
  }
  /**
   * Removes from lst, in place, every item the adapter already holds (getItemForPosition is not
   * -1). When is_cache is false, it first overwrites the held item with the incoming one. After a
   * removal, i-- makes the next pass read the element that shifted into the same index: for
   * [a,b,c] with b held, c moves to index 1 and is still checked.
   */
  private  void filterDuplicate(ListData<T> lst, boolean is_cache){
    for (int i = 0; i < lst.size(); i++) {
      T obj = lst.get(i);
      int pos =  mAdapter.getItemForPosition(obj);
      if(pos != -1){
        if(!is_cache){
          mAdapter.setItem(pos, obj);
        }
        lst.remove(i);
        i--;
      }
    }
  }

  /**
   * A non-null message shows the full-page network error. A null message keeps the list visible
   * and, when refreshState is 22, puts the footer into STATE_NETWORK_ERROR, which
   * onScrollStateChanged treats as retryable.
   */
  @Override public void onLoadDataError(String throwable) {
    if(throwable != null){
      mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }else {
      mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
      // 刷新情况下
      if(mPresenter.refreshState == 22){
        mAdapter.setState(ListBaseAdapter.STATE_NETWORK_ERROR);
        mAdapter.notifyDataSetChanged();
      }
    }
  }
  protected boolean needShowEmptyNoData() {
    return  true;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

  }

  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
    return false;
  }

  @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {

  }

  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
    // 判断数据数量
    if (mAdapter == null || mAdapter.getCount() == 0) return;
    // 正在加载更多或者刷新的时候，不再加载数据
    if(mState == STATE_LOADMORE || mState == STATE_REFRESH ||  mPresenter.refreshState == 21){
      return;
    }
    // 判断是否已经滑动到ListView的最底部
    boolean isEnd = false;
    try {
      // Header rows are subtracted so the position can be compared with the adapter count. The end
      // is reached only when a footer view exists and the last visible position equals that count.
      int lastVisiblePosition = view.getLastVisiblePosition() - mListView.getHeaderViewsCount();
      isEnd = mAdapter.getFooterView() != null && mAdapter.getCount() == lastVisiblePosition;
    }catch (Exception e) {
      e.printStackTrace();
    }
    if (mState == STATE_NONE && isEnd) {
      if (mAdapter.getState() == ListBaseAdapter.STATE_LOAD_MORE
          ||  mAdapter.getState() == ListBaseAdapter.STATE_NETWORK_ERROR) {
        // The load-more cursor is taken from the adapter's getMaxId, not the item count set in
        // onLoadDataSuccess, and the footer then switches to its loading view.
        mPresenter.setMaxId(mAdapter.getMaxId());
        mState = STATE_LOADMORE;
        mPresenter.requestData(true);
        mAdapter.setFooterViewLoading();
      }
    }
  }

  protected abstract ListBaseAdapter<T> getListAdapter();

}
