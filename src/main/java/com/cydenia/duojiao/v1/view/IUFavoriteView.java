/*
 * Receives a favorite result as a state, a mark flag and a message.
 */
package com.cydenia.duojiao.v1.view;

public interface IUFavoriteView {
	public void loadFavorite(int state, boolean isMark, String msg);

}
