/*
 * Keeps the attach_small URL of one image attachment; a missing key gives an empty string, which
 * checkValid rejects.
 */
package com.cydenia.duojiao.t4.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

/**
 * 动态的图片附件
 */
public class ModelImageAttach extends SociaxItem {

	private String small;

	/**
	 * data must be non-null; ModelWeibo skips null entries before calling this.
	 */
	public ModelImageAttach(JSONObject data) {
		small = data.optString("attach_small");
	}

	public String getSmall() {
		return small;
	}

	@Override
	public boolean checkValid() {
		return small != null && small.length() > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
