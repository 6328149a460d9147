/*
 * SociaxItem with no fields of its own; checkValid always returns false and there is no avatar.
 */
package com.cydenia.duojiao.t4.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 横向列表的一项
 */
public class FindListviewModel extends SociaxItem {

	@Override
	public boolean checkValid() {
		return false;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
