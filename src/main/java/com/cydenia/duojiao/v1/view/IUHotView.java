/*
 * Receives hot-list data as ListData, or an error with a state and message.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;

public interface IUHotView
{

    void loadHotError(int state, String msg);

	/**
	 * @param data
	 * @category 数据加载完成
	 */
	void loadHotSuccess(ListData data);

}
