/*
 * Wraps one search-history tag string that callers can set. It is valid only when the tag is
 * non-null, and it has no userface image.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 搜索历史
 */
public class ModelSearchTag extends SociaxItem {

	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public boolean checkValid() {
		return tag != null;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
