/*
 * Holds contact details as three strings with no setters and no face image.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 客服信息
 */
public class ModelKefuInfo extends SociaxItem {

	private String tel;
	private String email;
	private String wexin_gzh;

	public String getTel() {
		return tel;
	}

	public String getEmail() {
		return email;
	}

	public String getWexin_gzh() {
		return wexin_gzh;
	}

	@Override
	public boolean checkValid() {
		// Either tel or email is enough; wexin_gzh alone does not make the item valid.
		return tel != null || email != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
