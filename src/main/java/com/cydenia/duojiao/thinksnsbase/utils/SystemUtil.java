/*
 * A single check that is true when the device brand string equals one fixed brand name, ignoring
 * case.
 */
package com.cydenia.duojiao.thinksnsbase.utils;

import android.os.Build;

/**
 * 机型相关的判断
 */
public class SystemUtil {

	/** OPPO 手机的状态栏和消息背景要换成品牌配色 */
	public static boolean brandColor() {
		return "OPPO".equalsIgnoreCase(Build.BRAND);
	}
}
