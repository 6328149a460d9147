package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.v1.model.ModelFindHill;

/**
 * 公会详细
 * 
 */
public interface IUHillDetialView
{
	/**
	 * @param msg
	 * @category 显示错误
	 */
	void loadInfoError(String msg);

	/**
	 * @category 加载完成
	 * @param hill
	 */
	void loadInfoComplete(ModelFindHill hill);


	/**
	 * Joining and quitting each report their result as a state plus a message.
	 */
	void HillJoin(int state,String msg);


	void HillQuit(int state,String msg);

}
