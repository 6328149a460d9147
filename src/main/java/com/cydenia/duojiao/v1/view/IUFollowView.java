/*
 * Receives a follow result as a state, a follow flag and a message.
 */
package com.cydenia.duojiao.v1.view;

public interface IUFollowView {
	public void loadFollow(int state, boolean doFollow, String msg);

}
