package com.cydenia.duojiao.backend;

import org.json.JSONObject;

/**
 * Backend stand-in, mod "User": login, a user's answer (show) and the caller's own (info), saving profile fields,
 * following and unfollowing a user.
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
				// the answer holds the previous login time: none on a first login
				JSONObject user = account.toJson(true);
				account.set("last_login_time", String.valueOf(World.now()));
				return ok("登录成功", user);
			}
		});
		// uid [, uname when uid is missing] -> the bare user, certStatus as a number (with the tokens for oneself)
		action("User", "show", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				int uid = request.intParam("uid", 0);
				if (uid <= 0) {
					for (Account account : backend.accounts.all) {
						if (account.uname().equals(request.param("uname"))) {
							uid = account.uid;
						}
					}
				}
				JSONObject user = world.user(uid, request.user);
				user.put("certStatus", user.optInt("certStatus"));
				if (request.user != null && request.user.uid == uid) {
					// the app keeps its own answer as the logged-in user, tokens included
					user.put("token", request.user.token);
					user.put("secret_token", request.user.secretToken);
				}
				return user;
			}
		});
		// (none) -> the caller, with his balance
		action("User", "info", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return ok("", world.user(request.requireUser().uid, request.user));
			}
		});
		action("User", "follow", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				Account other = world.user(request.intParam("uid", 0), "用户不存在");
				if (other == caller) {
					return fail("不能关注自己");
				}
				world.follows.add(caller.uid, other.uid);
				return ok("关注成功", null);
			}
		});
		action("User", "unfollow", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				world.follows.remove(caller.uid, world.user(request.intParam("uid", 0), "用户不存在").uid);
				return ok("已取消关注", null);
			}
		});
	}
}
