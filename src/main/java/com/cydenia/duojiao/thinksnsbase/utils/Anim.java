/*
 * Sets the system slide and fade animations played for a screen change; these take effect only
 * when called right after startActivity or finish.
 */
package com.cydenia.duojiao.thinksnsbase.utils;

import android.app.Activity;

/**
 * 界面切换动画
 */
public class Anim {

	/** 打开新界面后调用 */
	public static void in(Activity activity) {
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
	}

	/** 关闭界面后调用 */
	public static void exit(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
	}
}
