/*
 * Receives header data as ListData, or an error with a state and message.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;

public interface IUHeadView
{

	void loadHeadError(int state,String msg);

	void loadHeadSuccess(ListData data);

}
