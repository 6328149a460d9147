/*
 * Receives a user's message power setting as a single int.
 */
package com.cydenia.duojiao.v1.view;

public interface IUMessageView {

	void setUserMessagePower(int power);

}
