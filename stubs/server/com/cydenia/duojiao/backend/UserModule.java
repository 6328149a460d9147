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
				return ok("登录成功", account.toJson(true));
			}
		});
		// uid [, uname when uid is missing] -> the bare user, certStatus as a number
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
		// the profile fields sent (is_qiang "1" takes quick orders | "2" not) -> the saved user
		action("User", "save_user_info", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				if (request.params.containsKey("is_qiang") && !request.param("is_qiang").matches("[12]")) {
					return fail("参数错误");
				}
				for (String key : new String[]{"uname", "sex", "birthday", "age", "constellation", "job", "schoolname", "intro", "is_qiang"}) {
					if (request.params.containsKey(key)) {
						caller.set(key, request.param(key));
					}
				}
				return ok("保存成功", caller.toJson(false));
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
