/*
 * Holds one answer of the question-and-answer feature: ids for the answer and its question, two
 * name and avatar pairs, the content in two forms, counters kept as strings, and the viewer's
 * follow, collect and digg flags as ints. Only the display name, following, and the collect and
 * digg flags have setters, so every other field keeps what it was given when the object was built.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 问答的回答
 */
public class ModelAnswer extends SociaxItem {

	private int answer_id;
	private int question_id;
	private int uid;
	private String uname;
	private String avatar;
	/**
	 * A second name and avatar pair beside uname and avatar; getUserface does not use it.
	 */
	private String answer_uname;
	private String answer_avatar;
	private String question_title;
	private String content;
	private String content_text;
	private String digg_count;
	private String reply_count;
	private String ctime;
	private String game_icon;
	private int following;
	private int follower;
	private int is_collect_answer;
	private int is_digg_answer;
	private int collection_id;

	public ModelAnswer() {
	}

	/**
	 * Builds an answer known by id alone. Every other field stays null or 0, yet checkValid
	 * already passes for a positive id.
	 */
	public ModelAnswer(int answer_id) {
		this.answer_id = answer_id;
	}

	public int getAnswer_id() {
		return answer_id;
	}

	public int getQuestion_id() {
		return question_id;
	}

	public int getUid() {
		return uid;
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

	public String getAnswer_uname() {
		return answer_uname;
	}

	public String getAnswer_avatar() {
		return answer_avatar;
	}

	public String getQuestion_title() {
		return question_title;
	}

	public String getContent() {
		return content;
	}

	public String getContent_text() {
		return content_text;
	}

	/**
	 * The counts are strings, so arithmetic needs a parse and a null check first.
	 */
	public String getDigg_count() {
		return digg_count;
	}

	public String getReply_count() {
		return reply_count;
	}

	public String getCtime() {
		return ctime;
	}

	public String getGame_icon() {
		return game_icon;
	}

	public int getFollowing() {
		return following;
	}

	public void setFollowing(int following) {
		this.following = following;
	}

	public int getFollower() {
		return follower;
	}

	public int getIs_collect_answer() {
		return is_collect_answer;
	}

	public void setIs_collect_answer(int is_collect_answer) {
		this.is_collect_answer = is_collect_answer;
	}

	public int getIs_digg_answer() {
		return is_digg_answer;
	}

	public void setIs_digg_answer(int is_digg_answer) {
		this.is_digg_answer = is_digg_answer;
	}

	public int getCollection_id() {
		return collection_id;
	}

	@Override
	public boolean checkValid() {
		// An answer with id 0 or below, as from the no-argument constructor, counts as invalid.
		return answer_id > 0;
	}

	@Override
	public String getUserface() {
		// The face image is avatar, not answer_avatar.
		return avatar;
	}
}
