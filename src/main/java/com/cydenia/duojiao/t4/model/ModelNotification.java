/*
 * Holds an unread weiba comment count; the item is valid whenever the count is zero or more.
 */
package com.cydenia.duojiao.t4.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 未读消息数
 */
public class ModelNotification extends SociaxItem {

	private int weibaComment;

	public int getWeibaComment() {
		return weibaComment;
	}

	@Override
	public boolean checkValid() {
		return weibaComment >= 0;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
