/*
 * Receives a ding result as a state, a ding flag and a message.
 */
package com.cydenia.duojiao.v1.view;

public interface IUDingView {
	public void loadDing(int state, boolean isding, String msg);

}
