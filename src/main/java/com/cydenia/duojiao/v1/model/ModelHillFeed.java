/*
 * Holds one hill feed post: title, author name and avatar_middle, text, string counters and reward
 * amount, plus an isTop int, which is the only field that can be changed. It is valid when id is
 * non-null, and avatar_middle serves as the face image.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 山头动态
 */
public class ModelHillFeed extends SociaxItem {

	private String id;
	private String title;
	private String uname;
	private String avatar_middle;
	private String content_text;
	private String comment_count;
	private String digg_count;
	private String reward_amount;
	/**
	 * An int, unlike the string counters, and the only field with a setter, so a row's top flag
	 * can be changed in place.
	 */
	private int isTop;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUname() {
		return uname;
	}

	public String getAvatar_middle() {
		return avatar_middle;
	}

	public String getContent_text() {
		return content_text;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getDigg_count() {
		return digg_count;
	}

	public String getReward_amount() {
		return reward_amount;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	@Override
	public boolean checkValid() {
		return id != null;
	}

	@Override
	public String getUserface() {
		return avatar_middle;
	}
}
