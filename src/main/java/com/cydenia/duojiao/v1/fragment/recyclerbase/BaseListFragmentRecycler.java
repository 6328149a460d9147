/*
 * Abstract fragment base for a pull-to-refresh RecyclerView list fed by a BaseListPresenter.
 * onCreateView inflates the root once and then runs initPresenter, initView, initReceiver,
 * initListener and initData in that order, so mPresenter must already exist when initView starts
 * requesting data. Pulling down calls recyclerRefrsh and loading more calls recyclerLoad. The
 * presenter then reports back through onLoadDataSuccess, onLoadComplete or onLoadDataError, which
 * merge results into the adapter, drop duplicates and switch the EmptyLayout. mState and
 * isLoadMore record which kind of request is running.
 */
package com.cydenia.duojiao.v1.fragment.recyclerbase;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.base.BaseListPresenter;
import com.cydenia.duojiao.thinksnsbase.base.IBaseListView;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.fragment.BaseFragment;
import com.cydenia.duojiao.v1.util.LogTools;

public  abstract  class BaseListFragmentRecycler<T extends SociaxItem> extends BaseFragment implements IBaseListView<T>{

    protected PtrClassicFrameLayout recycler_view_frame;
    protected RecyclerView recyclerView;
    protected TextView tv_layout,join_hill;
    protected RelativeLayout rl_default;
    protected LayoutInflater inflater;
    protected EmptyLayout mEmptyLayout;
    protected ListBaseAdapterRecycler<T> mAdapter;
    protected RecyclerAdapterWithHF hfAdapter;
    protected BaseListPresenter<T> mPresenter;

    /**
     * Set just before each request; it decides whether completion or error ends the load-more
     * indicator or the refresh indicator.
     */
    protected boolean isLoadMore = false;
    /**
     * -1 means no saved state. onDestroyView stores the EmptyLayout state here and initView
     * restores it when the view is rebuilt.
     */
    protected int mEmptyState = -1;
    protected String fragmentType = "Open";
    /**
     * Cached root view, so a recreated fragment view keeps its list and adapter instead of
     * inflating again.
     */
    private View view;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_v1_recyclerview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        if (view == null) {
            view = inflater.inflate(getLayoutId(), null);
            initPresenter();
            initView(view);
            initReceiver();
            initListener();
            initData();
        } else {
            // Reusing the cached view requires detaching it from its old parent, because Android
            // refuses to add a view that already has a parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) parent.removeView(view);
        }
        return view;
    }

    protected void initReceiver() {
    }

    protected void unregisterReceiver() {
    }

    protected void initPresenter() {

    }

    protected void initListener() {
        // Each pull-down clears isLoadMore before restarting from the first page.
        recycler_view_frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isLoadMore = false;
                recyclerRefrsh();
            }
        });

        //设置是否可以加载下一页
        if(setIsLoad()){
            // The load-more listener is registered only when the subclass's setIsLoad returns
            // true.
            recycler_view_frame.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    isLoadMore = true;
                    recyclerLoad();
                }
            });
        }
    }

    @Override
    public void initView(final View view) {
        rl_default =(RelativeLayout)view.findViewById(R.id.rl_default);
        tv_layout = (TextView)view.findViewById(R.id.tv_layout);
        join_hill = (TextView)view.findViewById(R.id.join_hill);

        mEmptyLayout = (EmptyLayout)view.findViewById(R.id.error_layout);
        recycler_view_frame =(PtrClassicFrameLayout)view.findViewById(R.id.recycler_view_frame);

        recycler_view_frame.setBarPullRefresh(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With type "dotOpen", no adapter is built and no request is made; only the no-data layout
        // is shown.
        if(fragmentType.equals("dotOpen")){
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setVisibility(View.VISIBLE);
            recycler_view_frame.setVisibility(View.GONE);
        }else{
            // When the view is rebuilt, the existing adapter is wrapped or reused, so loaded items
            // survive and no new request is made. Only the first creation reaches the else branch
            // that requests data.
            if (mAdapter != null && hfAdapter == null) {
                hfAdapter = new RecyclerAdapterWithHF(mAdapter);
            }
            if (hfAdapter != null) {
                recyclerView.setAdapter(hfAdapter);
            } else {
                mAdapter = getListAdapter();
                hfAdapter = new RecyclerAdapterWithHF(mAdapter);
                recyclerView.setAdapter(hfAdapter);
                if (requestDataIfViewCreated()) {
                    // In centered loading, the loading layout is shown and data is requested
                    // directly with mState 0. Otherwise the pull-to-refresh animation is
                    // triggered, which reaches recyclerRefrsh through onRefreshBegin.
                    if (loadingInPageCenter()) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        mState = 0;
                        mPresenter.requestData(true);
                    } else {
                        setRefreshing(true);
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }
            if (mEmptyState != -1) {
                mEmptyLayout.setErrorType(mEmptyState);
            }
        }
    }
    public void recyclerAutoRefresh(){
        // autoRefresh(true) runs 150 ms later on the frame's message queue instead of immediately.
        recycler_view_frame.postDelayed(new Runnable() {
            @Override public void run() {
                recycler_view_frame.autoRefresh(true);
            }
        }, 150);
    }
    protected  boolean loadingInPageCenter(){return  false;}
    public void recyclerRefrsh(){
        setRefreshLoadingState();
        // Max id 0 together with page 1 makes onLoadDataSuccess clear the adapter before adding
        // the new page.
        mPresenter.setMaxId(0);
        mPresenter.setCurrentPage(1);
        mState = 1;
        mPresenter.requestData(true);
    }
    public void recyclerLoad(){
        // Keeps mCurrentPage and max id as onLoadDataSuccess left them, so the next page is
        // fetched and appended.
        mState = 2;
        mPresenter.requestData(true);
    }
    public void setBarPullRefresh(boolean barPullRefresh) {
        if (recyclerView != null) {
            recycler_view_frame.setBarPullRefresh(barPullRefresh);
        }
    }
    @Override
    public void onDestroy() {
        // mPresenter is dereferenced here, so a subclass must have created it.
        mPresenter.cancelRequest();
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (mEmptyLayout != null) {
            mEmptyState = mEmptyLayout.getErrorState();
        }
        super.onDestroyView();
    }

    protected  void initListViewAttrs(){};
    protected boolean requestDataIfViewCreated() {
        return true;
    }

    protected abstract ListBaseAdapterRecycler<T> getListAdapter();

    @Override
    public void setRefreshing(boolean autoRefresh) {
        if (autoRefresh) {
            recyclerAutoRefresh();
        }
    }


    /**
     * 处理加载完成后 UI 界面变化
     */
    @Override
    public void setRefreshLoadedState(){

    }
    @Override
    public void onLoadComplete() {
        // Resets mState to 0. After a refresh, load-more is re-enabled for subclasses that page.
        setRefreshLoadedState();
        mState = 0;
        if(isLoadMore){
            recycler_view_frame.loadMoreComplete(true);
        }else{
            recycler_view_frame.refreshComplete();
            if(setIsLoad()){
                //当前页重置可加载为true
                recycler_view_frame.setLoadMoreEnable(true);
            }
        }
    }

    @Override
    public void onNoLogin(String msg) {
        LogTools.loge("多椒","没有登录");
    }
    /**
     * 处理加载成功返回的数据
     */
    @Override
    public void onLoadDataSuccess(ListData<T> list) {
        if (list == null) {
            list = new ListData<T>();
        }
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // The adapter is cleared only on a first-page load, meaning after recyclerRefrsh or the
        // initial request.
        if (mPresenter.getMaxId() == 0 && mAdapter != null && mPresenter.mCurrentPage==1) {
            mAdapter.clear();
        }

        int adapterState = 1;
        // For refreshState 22, the adapter state follows the counts: 0 when the adapter and the
        // list are both empty, 4 for a short first page, 2 for a short later page, and 1
        // otherwise. For example, with page size 20, page 1 returning 7 items gives 4. Counts are
        // taken before duplicates are filtered.
        if (mPresenter.refreshState == 22) {
            // 下拉刷新
            if (mAdapter.getDataSize() + list.size() == 0) {
                adapterState = 0;
            } else if (list.size() < mPresenter.getPageSize()
                    && (mPresenter.getMaxId() == 0 || mPresenter.mCurrentPage == 1)) {
                adapterState = 4;
            } else if (list.size() < mPresenter.getPageSize()
                    && (mPresenter.getMaxId() > 0 || mPresenter.mCurrentPage > 1)) {
                adapterState = 2;
            }
            // Here matching rows are replaced by the newer copy; the else branch only drops them.
            filterDuplicate(list,false);

        } else {
            filterDuplicate(list,true);
        }
        mAdapter.setState(adapterState);
        mAdapter.addData(list);

        // Max id is set to the number of loaded rows, not to an item id. For example, after 20
        // rows it is 20, so a later load-more no longer clears the adapter.
        mPresenter.setMaxId(mAdapter.getDataSize());
        if (list.size() > 0) {
            // list.size() is counted after filtering, so a page made only of duplicates does not
            // advance mCurrentPage.
            mPresenter.mCurrentPage += 1;
        }
        // With exactly one row in state 1, needShowEmptyNoData chooses between the EmptyLayout
        // no-data view and adapter state 0.
        if (mAdapter.getDataSize() == 1) {
            if (adapterState == 1) {
                if(needShowEmptyNoData()){
                    // 第一条数据为空
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }else{
                    // 第一条数据为空
                    mAdapter.setState(0);
                    mAdapter.notifyDataSetChanged();
                }

            }
        }
        if (list == null
                || (mAdapter.getDataSize() == 0 && list.size() == 0)) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    protected  boolean  needShowEmptyNoData(){
        return true;
    }


    /**
     * Removes in place and steps i back so the element that shifts into slot i is still checked.
     * For example, in [a,b,c] with b already shown, b is removed at index 1, i returns to 0 and
     * then moves to 1, where c is now checked.
     */
    private void filterDuplicate(ListData<T> data,boolean is_cache) {
        for (int i = 0; i < data.size(); i++) {
            T new_obj = data.get(i);
            int temp_position = mAdapter.getItemForPosition(new_obj);
            if (temp_position != -1) {
                //判断是否后台获取
                if (!is_cache) {
                    mAdapter.setItem(temp_position, new_obj);
                }
                data.remove(i);
                i--;
                continue;
            }
        }
    }
    @Override
    public void onLoadDataError(String msg) {
        // A non-null message shows the network error layout. A null message hides the layout and,
        // for refreshState 22, sets adapter state 5.
        if(isLoadMore){
            recycler_view_frame.loadMoreComplete(true);
        }else{
            recycler_view_frame.refreshComplete();
        }
        if (msg != null) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            if (mPresenter.refreshState == 22) {
                mAdapter.setState(5);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onRequestNetworkSuccess() {
        if (isAdded()) {
        }
    }


    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }
    /**
     * Read in initListener and onLoadComplete; returning true enables load-more paging.
     */
    public abstract  boolean setIsLoad();//设置是否加载分页
}
