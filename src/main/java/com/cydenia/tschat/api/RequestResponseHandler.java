/*
 * Callback pair for a request: one result on success, one on failure.
 */
package com.cydenia.tschat.api;

/**
 * 接口请求回调
 */
public interface RequestResponseHandler {

	void onSuccess(Object result);

	void onFailure(Object errorResult);
}
