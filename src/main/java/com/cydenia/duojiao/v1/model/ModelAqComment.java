/*
 * Holds one comment with its author, reply target and digg state. setUserInfo lets a user_info
 * JSON text override the author fields, and getUserface then returns whatever avatar ended up
 * there.
 */
package com.cydenia.duojiao.v1.model;

import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class ModelAqComment extends SociaxItem {

	private int comment_id;
	private int uid;
	private String uname;
	private String avatar;
	private String content;
	private String ctime;
	private String digg_count;
	private int is_digg;
	private int to_uid;
	private String to_uname;

	/**
	 * 用 user_info 里的 uid、uname、avatar 覆盖评论者信息
	 */
	public void setUserInfo(String userInfo) {
		// Text that is not a JSON object lands in the catch, which prints the stack trace and
		// leaves all fields as they were.
		try {
			JSONObject info = new JSONObject(userInfo);
			// Each opt call falls back to the current value, so keys missing from user_info leave
			// the old uid, uname or avatar in place; for example, {"uname":"a"} changes only
			// uname.
			uid = info.optInt("uid", uid);
			uname = info.optString("uname", uname);
			// avatar may be a nested object, in which case its avatar_middle is used; otherwise
			// avatar is read as a plain string. For example, {"avatar":{"avatar_middle":"m.png"}}
			// sets avatar to "m.png", and a nested object without avatar_middle keeps the old
			// avatar.
			JSONObject face = info.optJSONObject("avatar");
			if (face != null) {
				avatar = face.optString("avatar_middle", avatar);
			} else {
				avatar = info.optString("avatar", avatar);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getComment_id() {
		return comment_id;
	}

	public int getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	public String getDigg_count() {
		return digg_count;
	}

	public void setDigg_count(String digg_count) {
		this.digg_count = digg_count;
	}

	public int getIs_digg() {
		return is_digg;
	}

	public void setIs_digg(int is_digg) {
		this.is_digg = is_digg;
	}

	public int getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(int to_uid) {
		this.to_uid = to_uid;
	}

	public String getTo_uname() {
		return to_uname;
	}

	public void setTo_uname(String to_uname) {
		this.to_uname = to_uname;
	}

	@Override
	public boolean checkValid() {
		// A comment with id 0 or below counts as invalid.
		return comment_id > 0;
	}

	@Override
	public String getUserface() {
		return avatar;
	}
}
