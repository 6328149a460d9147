/*
 * Plain event holder: the constructor stores its one int into a public field that receivers can
 * read or change.
 */
package com.cydenia.duojiao.thinksnsbase.bean;

/**
 * 登录状态变化的事件，from 说明来源
 */
public class EventLogin {

	public int from;

	public EventLogin(int from) {
		this.from = from;
	}
}
