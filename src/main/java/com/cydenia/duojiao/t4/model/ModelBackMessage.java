/*
 * Parses a server reply string into its integer status and its msg; only a status of 1 counts as
 * valid.
 */
package com.cydenia.duojiao.t4.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的 status/msg 结果
 */
public class ModelBackMessage extends SociaxItem {

	private int status;
	private String msg;

	public ModelBackMessage(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		// getInt throws JSONException when status is missing or not numeric, while a missing msg
		// becomes an empty string.
		status = json.getInt("status");
		msg = json.optString("msg");
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public boolean checkValid() {
		return status == 1;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
