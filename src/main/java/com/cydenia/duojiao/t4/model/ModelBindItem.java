/*
 * Holds an account type and whether it is bound; the item counts as valid whenever type is
 * non-null, even when empty.
 */
package com.cydenia.duojiao.t4.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 绑定的账号，如 phone
 */
public class ModelBindItem extends SociaxItem {

	private String type;
	private boolean isBind;

	public String getType() {
		return type;
	}

	public boolean isBind() {
		return isBind;
	}

	@Override
	public boolean checkValid() {
		return type != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
