package com.chanven.lib.cptr;

import android.view.View;

/**
 * Stand-in for the chanven CommonPullToRefresh library (com.chanven.lib.cptr, not served by any
 * registry): the refresh callback; a pull may start a refresh while the list is at its top.
 */
public abstract class PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return !content.canScrollVertically(-1);
    }
}
