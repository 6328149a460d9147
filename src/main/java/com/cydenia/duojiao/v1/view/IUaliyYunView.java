package com.cydenia.duojiao.v1.view;

public interface IUaliyYunView {

	public void aliyError(String errorMsg);

	/**
	 * On success it gives the upload address, video id, request id and upload auth as strings.
	 */
	public void aliySuccess(String uploadAddress, String videoId, String requestId, String uploadAuth);
}
