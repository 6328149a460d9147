/*
 * Receives the outcome of a list load: an error message, or the loaded ListData.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;

public interface IUDataView {
	/**
	 * 数据加载错误时
	 * 
	 * @param errorMsg
	 */
	public void loadInfoError(String errorMsg);

	/**
	 * 数据加载完成
	 */
	public void loadInfoComplete(ListData data);

}
