/*
 * Holds one related-video entry: feed id, title, flashimg and time, none of them settable. It is
 * valid only with a positive feed_id and has no face image.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 相关视频
 */
public class ModelFeedVideo extends SociaxItem {

	private int feed_id;
	private String feed_title;
	private String flashimg;
	private String ctime;

	public int getFeed_id() {
		return feed_id;
	}

	public String getFeed_title() {
		return feed_title;
	}

	public String getFlashimg() {
		return flashimg;
	}

	public String getCtime() {
		return ctime;
	}

	@Override
	public boolean checkValid() {
		return feed_id > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
