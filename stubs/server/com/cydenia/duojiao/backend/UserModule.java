package com.cydenia.duojiao.backend;

import org.json.JSONObject;

/**
 * Backend stand-in, mod "User": login.
 */
public class UserModule extends Module {

	public UserModule(Backend backend) {
		super(backend);
		// login, password -> the user with its tokens
		action("User", "login", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account account = backend.accounts.byLogin(request.param("login").trim());
				if (account == null) {
					return fail("账号不存在");
				}
				if (!account.password.equals(request.param("password"))) {
					return fail("密码错误");
				}
				account.newTokens();
				return ok("登录成功", account.toJson(true));
			}
		});
	}
}
