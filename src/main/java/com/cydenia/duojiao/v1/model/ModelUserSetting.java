/*
 * Holds a user's settings as String fields with getters and setters. Unlike the other models here
 * it does not extend SociaxItem, so it cannot be used where that base type is expected.
 */
package com.cydenia.duojiao.v1.model;

public class ModelUserSetting {

	/**
	 * All fields are Strings that stay null until set, so a setting that was never filled reads as
	 * null rather than as a default on or off value.
	 */
	private String hide;// 我的关注

	private String notify;// 推送设置

	private String space_feed;// 空间动态

	private String space_content;// 空间内容

	private String message;// 私信评论

	private String space;// 空间是否关闭

	private String comment_weibo;// 个人空间微博评论

	public String getHide() {
		return hide;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}

	public String getNotify() {
		return notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getSpace_feed() {
		return space_feed;
	}

	public void setSpace_feed(String space_feed) {
		this.space_feed = space_feed;
	}

	public String getSpace_content() {
		return space_content;
	}

	public void setSpace_content(String space_content) {
		this.space_content = space_content;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns the stored text as is; callers compare it themselves, because no method here turns
	 * it into a boolean.
	 */
	public String getSpace() {
		return space;
	}

	public void setSpace(String space) {
		this.space = space;
	}

	public String getComment_weibo() {
		return comment_weibo;
	}

	public void setComment_weibo(String comment_weibo) {
		this.comment_weibo = comment_weibo;
	}

}
