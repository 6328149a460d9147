/*
 * Wraps a ModelUser so a profile change travels as one event object; the user is fixed at
 * construction.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.t4.model.ModelUser;

/**
 * 个人资料改变后发出的事件
 */
public class ModelEventMeInfo {

	private ModelUser user;

	public ModelEventMeInfo(ModelUser user) {
		this.user = user;
	}

	public ModelUser getUser() {
		return user;
	}
}
