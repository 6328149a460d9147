/*
 * Base callback for chat requests: subclasses must handle success and failure, and onStart is an
 * optional no-op.
 */
package com.cydenia.tschat.inter;

import com.cydenia.tschat.api.RequestResponseHandler;

/**
 * 聊天请求的回调：开始、成功、失败
 */
public abstract class ChatCoreResponseHandler implements RequestResponseHandler {

	/**
	 * 请求发出前调用，默认不处理
	 */
	public void onStart(Object object) {
	}

	public abstract void onSuccess(Object object);

	public abstract void onFailure(Object object);
}
