/*
 * Reports whether external storage is currently mounted with write access.
 */
package com.cydenia.tschat.unit;

import android.os.Environment;

public class TDevice {

	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
