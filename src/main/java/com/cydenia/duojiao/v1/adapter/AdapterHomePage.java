/*
 * Thin subclass of AdapterTabsPage that only passes the fragment manager to its parent; all page
 * handling comes from the parent.
 */
package com.cydenia.duojiao.v1.adapter;

import android.support.v4.app.FragmentManager;

import com.cydenia.duojiao.t4.adapter.AdapterTabsPage;

/**
 * 首页、回答详情的 ViewPager：页面由 addTab 加入
 */
public class AdapterHomePage extends AdapterTabsPage {

    public AdapterHomePage(FragmentManager fm) {
        super(fm);
    }
}
