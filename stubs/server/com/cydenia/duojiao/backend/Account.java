package com.cydenia.duojiao.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A user of the backend stand-in: login name, password, the tokens of its last login, and the
 * profile fields the app reads into ModelUser (info, keyed as ModelUser(JSONObject) reads them:
 * uname, avatar, cover, intro, sex, age, birthday, constellation, job, schoolname, balance, certType,
 * certStatus ("1" certified, "0" pending, "-1" refused, "2" never applied), certRealName, certRank,
 * is_qiang, netease_accid), and what only the server keeps.
 */
public class Account {

	public final int uid;
	public final String login;
	public String password;
	public String token;
	public String secretToken;
	public final JSONObject info = new JSONObject();
	/** Bound phone ("" none), real name and id card of the certification ("" none). */
	public String phone = "";
	public String realName = "";
	public String idCard = "";
	/** Last location the user sent; null when never sent. */
	public Double latitude;
	public Double longitude;
	/** Remarks this user gave others: uid -> remark. */
	public final Map<Integer, String> remarks = new HashMap<Integer, String>();
	/** Interest tag names (Tag/tag_my). */
	public final List<String> tags = new ArrayList<String>();
	/** Privacy switches (User/user_privacy): is_follow, is_feeds, is_tag, is_mountain, is_game. */
	public final JSONObject privacy = new JSONObject();

	Account(int uid, String login, String password, String uname) throws JSONException {
		this.uid = uid;
		this.login = login;
		this.password = password;
		info.put("uname", uname);
		info.put("balance", "0.00");
		info.put("certType", "");
		info.put("certStatus", "2");
		info.put("avatar", "");
		info.put("is_qiang", "2");
		info.put("netease_accid", "u" + uid);
	}

	/** Sets a profile field; returns this for seeding. */
	public Account set(String key, Object value) throws JSONException {
		info.put(key, value);
		return this;
	}

	public String uname() {
		return info.optString("uname");
	}

	void newTokens() {
		token = UUID.randomUUID().toString().replace("-", "");
		secretToken = UUID.randomUUID().toString().replace("-", "");
	}

	/** The user as the app reads it; with the tokens only for its own login. */
	public JSONObject toJson(boolean withTokens) throws JSONException {
		JSONObject json = new JSONObject();
		Iterator<String> keys = info.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			json.put(key, info.get(key));
		}
		json.put("uid", uid);
		if (withTokens) {
			json.put("token", token);
			json.put("secret_token", secretToken);
		}
		return json;
	}
}
