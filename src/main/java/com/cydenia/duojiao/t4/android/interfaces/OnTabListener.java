package com.cydenia.duojiao.t4.android.interfaces;

/**
 * 页签被选中时通知对应的 Fragment
 */
public interface OnTabListener {

	void onTabClickListener();
}
