/*
 * Holds one person in a ranking list. It keeps ids, names and an avatar, amounts and counts stored
 * as text, and follow counts stored as ints. Only the two follow counts have setters, so they are
 * the part a caller can change after loading. checkValid requires a uid, and getUserface returns
 * the avatar.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 排行榜的人
 */
public class ModelRankPepole extends SociaxItem {

	private String uid;
	private String uname;
	private String nickname;
	private String avatar;
	private String mid;
	private String kuid;
	/**
	 * Amounts and counts are strings, so callers must parse them before doing any arithmetic or
	 * sorting.
	 */
	private String game_amount;
	private String order_amount;
	private String count_digg;
	private String count_qaa;
	private String count_qaq;
	private int following;
	private int follower;

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMid() {
		return mid;
	}

	public String getKuid() {
		return kuid;
	}

	public String getGame_amount() {
		return game_amount;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getCount_digg() {
		return count_digg;
	}

	public String getCount_qaa() {
		return count_qaa;
	}

	public String getCount_qaq() {
		return count_qaq;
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

	public void setFollower(int follower) {
		this.follower = follower;
	}

	@Override
	public boolean checkValid() {
		return uid != null;
	}

	@Override
	public String getUserface() {
		return avatar;
	}
}
