/*
 * Holds one rating comment on a service: the author, the text, a ctime kept as a string and a
 * float star score. All fields are read through getters only. The comment is valid only with a
 * uid, and it shows the author's avatar as its userface.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 服务评价
 */
public class ModelServiceComment extends SociaxItem {

	private String uid;
	private String uname;
	private String avatar;
	private String content;
	private String ctime;
	private float star;

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	public float getStar() {
		return star;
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
