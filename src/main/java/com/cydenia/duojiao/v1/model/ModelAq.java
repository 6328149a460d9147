/*
 * Holds one question of the question-and-answer feature with its asker, title, content, the game
 * it is filed under, and counts kept as strings. The asker's uid, name and avatar and the viewer's
 * collect flag can be changed afterwards, and checkValid needs a positive question_id.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 问答的问题
 */
public class ModelAq extends SociaxItem {

	private int question_id;
	private int uid;
	private String uname;
	private String avatar;
	private String title;
	private String content;
	private String content_text;
	private String ctime;
	private String collect_count;
	private String comment_count;
	private String reply_count;
	private String follow_count;
	private String digg_count;
	/**
	 * This flag is a string, unlike the int is_collect, so it must be compared as text.
	 */
	private String is_recommend;
	private int is_collect;
	/**
	 * game_id is a string, while question_id is an int.
	 */
	private String game_id;
	private String game_name;
	private String game_icon;

	public int getQuestion_id() {
		return question_id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getContent_text() {
		return content_text;
	}

	public String getCtime() {
		return ctime;
	}

	/**
	 * All the counters are strings; parse them before doing any arithmetic.
	 */
	public String getCollect_count() {
		return collect_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getReply_count() {
		return reply_count;
	}

	public String getFollow_count() {
		return follow_count;
	}

	public String getDigg_count() {
		return digg_count;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

	public int getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	public String getGame_id() {
		return game_id;
	}

	public String getGame_name() {
		return game_name;
	}

	public String getGame_icon() {
		return game_icon;
	}

	@Override
	public boolean checkValid() {
		// An id of 0 or below marks the question invalid.
		return question_id > 0;
	}

	@Override
	public String getUserface() {
		// The face image is the asker's avatar, which setAvatar can replace.
		return avatar;
	}
}
