package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;

/**
 * Callbacks for loading the hill list: an error message, or ListData.
 */
public interface IUHillView
{

	/**
	 * @param errorMsg
	 * @category 数据加载错误时
	 */
	void loadInfoError(String errorMsg);

	/**
	 * @category 数据加载完成
	 */
	void loadInfoComplete(ListData data);

}
