/*
 * Receives a game list or a load error, and a download result with a state and a picture URL.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;

public interface IUHillGamesView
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

	void downGameComplete(int state, String picUrl);

}
