/*
 * Receives one answer's detail as a ModelAnswer, or an error message on failure.
 */
package com.cydenia.duojiao.v1.view;

import com.cydenia.duojiao.v1.model.ModelAnswer;

public interface IUInAnswerDetialView {

	/**
	 * 数据加载错误时
	 * 
	 * @param errorMsg
	 */
    void loadInfoError(String errorMsg);

	/**
	 * 数据加载完成
	 */
    void loadInfoComplete(ModelAnswer data);

}
