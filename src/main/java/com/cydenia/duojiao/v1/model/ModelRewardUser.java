/*
 * Holds one user who gave a reward, read through getters only. ctime is a boxed Long, so it stays
 * null when unset. The entry is valid only with a uid, and it uses the avatar as its userface.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 打赏的人
 */
public class ModelRewardUser extends SociaxItem {

	private String uid;
	private String uname;
	private String avatar;
	private Long ctime;

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public Long getCtime() {
		return ctime;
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
