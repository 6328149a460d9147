package com.cydenia.duojiao.backend;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's users, by uid 1, 2, ... (Seed adds them; passwords 123456).
 */
public class Accounts {

	public final List<Account> all = new ArrayList<Account>();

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
