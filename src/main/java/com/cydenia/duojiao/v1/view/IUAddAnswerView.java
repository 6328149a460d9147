package com.cydenia.duojiao.v1.view;

/**
 * Callbacks for adding an answer: an error message, or a completion state.
 */
public interface IUAddAnswerView
{

	/**
	 * @param msg
	 * @category 显示错误
	 */
    void addError(String msg);

	void addComplete(int state,String msg);
}
