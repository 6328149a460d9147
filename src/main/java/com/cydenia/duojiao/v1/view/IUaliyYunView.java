package com.cydenia.duojiao.v1.view;

public interface IUaliyYunView {

	public void aliyError(String errorMsg);

	/**
	 * On success it gives uf, id, uid and videoId as strings.
	 */
	public void aliySuccess(String uf, String id, String uid, String videoId);
}
