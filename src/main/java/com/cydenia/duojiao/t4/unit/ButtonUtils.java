package com.cydenia.duojiao.t4.unit;

public class ButtonUtils {

	private static final long MIN_INTERVAL = 800;
	private static long lastClickTime;

	/** True when the last accepted click came less than MIN_INTERVAL ms ago. */
	public static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < MIN_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
