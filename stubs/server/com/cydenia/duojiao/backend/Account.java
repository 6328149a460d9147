package com.cydenia.duojiao.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * A user of the backend stand-in: login name, password, the tokens of its last login, and the
 * profile fields the app reads into ModelUser (info, keyed as ModelUser(JSONObject) reads them).
 */
public class Account {

	public final int uid;
	public final String login;
	public String password;
	public String token;
	public String secretToken;
	public final JSONObject info = new JSONObject();

	Account(int uid, String login, String password, String uname) throws JSONException {
		this.uid = uid;
		this.login = login;
		this.password = password;
		info.put("uname", uname);
		info.put("balance", "0.00");
		info.put("certType", "");
		info.put("certStatus", "0");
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
