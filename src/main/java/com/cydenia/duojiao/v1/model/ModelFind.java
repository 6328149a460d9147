/*
 * Holds one find-page entry, a name and a num string. It is valid once name is non-null and has no
 * face image.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 发现页的入口
 */
public class ModelFind extends SociaxItem {

	private String name;
	private String num;

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	@Override
	public boolean checkValid() {
		return name != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
