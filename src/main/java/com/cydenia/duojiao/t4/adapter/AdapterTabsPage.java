/*
 * Feeds a ViewPager from two parallel lists, titles and fragments, kept in step because addTab
 * appends to both; position n pairs the n-th title with the n-th fragment.
 */
package com.cydenia.duojiao.t4.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的页签：每个 addTab 加一个标题和一个 Fragment
 */
public class AdapterTabsPage extends FragmentPagerAdapter {

	private final List<String> titles = new ArrayList<String>();
	private final List<Fragment> fragments = new ArrayList<Fragment>();

	public AdapterTabsPage(FragmentManager fm) {
		super(fm);
	}

	public AdapterTabsPage addTab(String title, Fragment fragment) {
		titles.add(title);
		fragments.add(fragment);
		// Notifying on each add lets a pager that is already attached pick up the new page;
		// returning this allows chained addTab calls.
		notifyDataSetChanged();
		return this;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}
