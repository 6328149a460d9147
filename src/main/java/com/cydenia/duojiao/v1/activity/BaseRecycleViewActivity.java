/*
 * Hosts a RecyclerView inside a PtrClassicFrameLayout, wrapping the subclass adapter in
 * RecyclerAdapterWithHF. A pull-down or load-more gesture posts a delayed call to the subclass's
 * LoadFreshData or LoadMoreData, and sets isLoadMore to record which gesture is in progress.
 * Subclasses call onLoadComplete when their data has arrived, and it uses isLoadMore to finish the
 * matching gesture. All delayed work goes through the shared handler, which is cleared in
 * onDestroy.
 */
package com.cydenia.duojiao.v1.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.v1.fragment.recyclerbase.ListBaseAdapterRecycler;

/**
 * RecyclerView列表基础类，支持下拉刷新和上拉加载
 */
public abstract class BaseRecycleViewActivity extends ThinksnsAbscractActivity
    implements ListBaseAdapterRecycler.ItemClick {
  protected static final int PAGESIZE = 9;
  protected RecyclerView recyclerView;
  protected PtrClassicFrameLayout recycler_view_frame;
  protected ListBaseAdapterRecycler<SociaxItem> mAdapter;
  protected RecyclerAdapterWithHF hfAdapter;

  protected EmptyLayout mEmptyLayout;
  protected Handler handler = new Handler();
  protected boolean isLoadMore = false;
  protected int page = 1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreateNoTitle(savedInstanceState);
    initView();
  }

  @Override protected void onDestroy() {
    // Drops pending delayed refresh and load-more runnables so that none of them runs after the
    // activity is destroyed.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_v1_recyclerview;
  }

  @Override protected void initView() {
    mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
    recycler_view_frame = (PtrClassicFrameLayout) findViewById(R.id.recycler_view_frame);
    if (!setIsRefresh()) {
      // Turns off the pull-down gesture when the subclass opts out of refreshing.
      recycler_view_frame.setBarPullRefresh(false);
    }

    recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    if (recyclerView != null) {
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      // An existing wrapper is reused. Otherwise the subclass adapter is created and wrapped, so
      // mAdapter and hfAdapter always refer to the same data.
      if (hfAdapter != null) {
        recyclerView.setAdapter(hfAdapter);
      } else {
        mAdapter = getListAdapter();
        hfAdapter = new RecyclerAdapterWithHF(mAdapter);
        recyclerView.setAdapter(hfAdapter);
      }
    }
    // The auto refresh is posted 150 ms later, so by the time it runs, the PtrHandler set just
    // below is already installed to receive it. A centred load calls LoadFreshData at once.
    if (!loadingInPageCenter()) {
      recyclerAutoRefresh();
    }else {
      LoadFreshData();
    }
    recycler_view_frame.setPtrHandler(new PtrDefaultHandler() {
      @Override public void onRefreshBegin(final PtrFrameLayout frame) {
        // isLoadMore is cleared so that onLoadComplete ends the pull-down rather than the
        // load-more.
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            isLoadMore = false;
            LoadFreshData();
          }
        }, 1000);
      }
    });
    if (setIsLoad()) {
      recycler_view_frame.setOnLoadMoreListener(new OnLoadMoreListener() {
        @Override public void loadMore() {
          // isLoadMore is set so that onLoadComplete ends the load-more gesture instead of the
          // refresh.
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              isLoadMore = true;
              LoadMoreData();
            }
          }, 500);
        }
      });
    }
  }

  /**
   * 数据的加载进度在中间
   */
  protected boolean loadingInPageCenter() {
    return  false;
  }

  /**
   * 加载相关接口，子类实现即可
   */
  protected abstract void LoadFreshData();

  protected abstract void LoadMoreData();

  protected abstract ListBaseAdapterRecycler<SociaxItem> getListAdapter();

  /**
   * 需要设置的上拉加载，默认可以上拉加载
   */
  protected boolean setIsLoad() {
    return true;
  }

  /**
   * 需要设置的下拉刷新，默认可以下拉刷新
   */
  protected boolean setIsRefresh() {
    return true;
  }

  public void recyclerAutoRefresh() {
    recycler_view_frame.postDelayed(new Runnable() {
      @Override public void run() {
        recycler_view_frame.autoRefresh(true);
      }
    }, 150);
  }


  public void onLoadComplete(){
    if (hfAdapter != null) {
      hfAdapter.notifyDataSetChanged();
    }

    if(isLoadMore) {
      recycler_view_frame.loadMoreComplete(true);
    }else {
      recycler_view_frame.refreshComplete();
      // Load-more is enabled again after every completed refresh.
      recycler_view_frame.setLoadMoreEnable(true);
    }
  }

}
