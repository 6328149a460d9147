/*
 * Receives a detail load as a ModelAq, or an error message on failure.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.v1.model.ModelAq;

public interface IUInAqDetialView {

	/**
	 * 数据加载错误时
	 * 
	 * @param errorMsg
	 */
    void loadInfoError(String errorMsg);

	/**
	 * 数据加载完成
	 */
    void loadInfoComplete(ModelAq data);

}
