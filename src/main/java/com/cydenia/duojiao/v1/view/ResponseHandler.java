/*
 * Generic request callback: a state, ListData and message, or an error string.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.thinksnsbase.bean.ListData;

public interface ResponseHandler

{
	void onSuccess(int state, ListData data,String msg);

	void onFailure(String error);

}
