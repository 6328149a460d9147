/*
 * Receives game loads: an error message, a game list as ListData, or one game's detail with its
 * state and message.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.model.ModelGame;

public interface IUGameView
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
	void loadInfoDtialComplete(int state,ModelGame game,String msg);

}
