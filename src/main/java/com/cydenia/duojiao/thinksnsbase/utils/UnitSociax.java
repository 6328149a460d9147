/*
 * Stateless helpers. One converts dp to pixels using the screen density, one looks for a process
 * name in the running process list, and one puts plain text on the clipboard.
 */
package com.cydenia.duojiao.thinksnsbase.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.List;

/**
 * 尺寸换算、进程判断和复制文字
 */
public class UnitSociax {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating so the result rounds to the nearest pixel; for example, 3dp
		// at density 1.5 is 4.5, plus 0.5 is 5.0, so the result is 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/** packageName 的进程是否在运行 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// The list can come back null, and that is treated as not running.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// The process name must match exactly, so a separate process named with a suffix after
			// the package does not count.
			if (info.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/** 把文字复制到剪贴板 */
	public static void copy(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
