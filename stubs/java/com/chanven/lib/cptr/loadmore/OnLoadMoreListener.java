package com.chanven.lib.cptr.loadmore;

/**
 * Stand-in for the chanven CommonPullToRefresh library (com.chanven.lib.cptr, not served by any
 * registry): called by PtrFrameLayout when the list is scrolled to its end.
 */
public interface OnLoadMoreListener {

    void loadMore();
}
