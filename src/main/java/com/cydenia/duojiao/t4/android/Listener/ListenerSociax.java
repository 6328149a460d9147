/*
 * Callback base in which only onTaskSuccess() must be implemented; the other methods do nothing or
 * forward to it.
 */
package com.cydenia.duojiao.t4.android.Listener;

/**
 * 一次操作（关注、绑定、分享等）结束后的回调，只需覆盖用到的方法
 */
public abstract class ListenerSociax {

	public abstract void onTaskSuccess();

	/** 带内容的成功，默认同 onTaskSuccess() */
	public void onTaskSuccess(String content) {
		onTaskSuccess();
	}

	public void onTaskError() {
	}

	public void onTaskCancle() {
	}
}
