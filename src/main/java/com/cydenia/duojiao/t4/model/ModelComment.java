/*
 * Read-only message about a comment on, or a digg of, some content, parsed from JSON by the
 * constructor. row_id is the only required key; every other field falls back to 0 or an empty
 * string when absent, and validity means a non-empty row_id.
 */
package com.cydenia.duojiao.t4.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * 评论我的/赞我的 消息
 */
public class ModelComment extends SociaxItem {

	/**
	 * comment_id and digg_id are both read from every message; whichever is absent stays 0.
	 */
	private int comment_id;
	private int digg_id;
	private String row_id;
	private String row_title;
	private String comment_type;// 被评论内容的类型，如 poststrategy、postmountain
	private String uname;
	private String content;
	private String ctime;
	/**
	 * to_comment_id and to_comment_content default to 0 and an empty string when the message
	 * carries no such keys.
	 */
	private int to_comment_id;
	private String to_comment_content;

	public ModelComment(JSONObject data) throws DataInvalidException {
		// Only the key's presence is checked; an empty row_id value still builds the object but
		// then fails checkValid.
		if (data == null || !data.has("row_id")) {
			throw new DataInvalidException("row_id");
		}
		comment_id = data.optInt("comment_id");
		digg_id = data.optInt("digg_id");
		row_id = data.optString("row_id");
		row_title = data.optString("row_title");
		comment_type = data.optString("comment_type");
		uname = data.optString("uname");
		content = data.optString("content");
		ctime = data.optString("ctime");
		to_comment_id = data.optInt("to_comment_id");
		to_comment_content = data.optString("to_comment_content");
	}

	public int getComment_id() {
		return comment_id;
	}

	public int getDigg_id() {
		return digg_id;
	}

	public String getRow_id() {
		return row_id;
	}

	public String getRow_title() {
		return row_title;
	}

	public String getComment_type() {
		return comment_type;
	}

	/**
	 * Returns the same field as getComment_type under a second name.
	 */
	public String getCommentType() {
		return comment_type;
	}

	public String getUname() {
		return uname;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	public int getTo_comment_id() {
		return to_comment_id;
	}

	public String getTo_comment_content() {
		return to_comment_content;
	}

	@Override
	public boolean checkValid() {
		return row_id != null && row_id.length() > 0;
	}

	@Override
	public String getUserface() {
		return null;
	}
}
