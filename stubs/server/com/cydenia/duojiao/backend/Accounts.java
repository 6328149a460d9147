package com.cydenia.duojiao.backend;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's users, seeded with one of each kind. Passwords: 123456.
 */
public class Accounts {

	public final List<Account> all = new ArrayList<Account>();

	Accounts() {
		try {
			add("player", "玩家小明").set("sex", "1").set("age", "20");
			add("okami", "大神阿飞").set("sex", "1").set("age", "23").set("certType", "大神").set("certStatus", "1");
			add("goddess", "女神小雪").set("sex", "2").set("age", "21").set("certType", "女神").set("certStatus", "1");
			add("king", "山大王").set("sex", "1").set("age", "26");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public Account add(String login, String uname) throws JSONException {
		Account account = new Account(all.size() + 1, login, "123456", uname);
		all.add(account);
		return account;
	}

	public Account byLogin(String login) {
		for (Account account : all) {
			if (account.login.equals(login)) {
				return account;
			}
		}
		return null;
	}

	public Account byUid(int uid) {
		return uid > 0 && uid <= all.size() ? all.get(uid - 1) : null;
	}

	Account byToken(String token, String secretToken) {
		for (Account account : all) {
			if (account.token != null && account.token.equals(token) && account.secretToken.equals(secretToken)) {
				return account;
			}
		}
		return null;
	}
}
