/*
 * Holds one hot item with an int id, subject, typename and text, none of them settable. It is
 * valid only with a positive id and has no face image.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 热点
 */
public class ModelHomeHot extends SociaxItem {

	private int id;
	private String subject;
	private String typename;
	private String content_text;

	public int getId() {
		return id;
	}

	public String getSubject() {
		return subject;
	}

	public String getTypename() {
		return typename;
	}

	public String getContent_text() {
		return content_text;
	}

	@Override
	public boolean checkValid() {
		return id > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
