/*
 * Static toast helpers. showToast shows a short toast on the Thinksns application context, so
 * callers need no context of their own; showLongToast shows a long toast on the context it is
 * given.
 */
package com.cydenia.duojiao.t4.android.video;

import android.content.Context;
import android.widget.Toast;

import com.cydenia.duojiao.t4.android.Thinksns;

public class ToastUtils {

	public static void showToast(String message) {
		Toast.makeText(Thinksns.getContext(), message, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
