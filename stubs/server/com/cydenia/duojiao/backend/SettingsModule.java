/*
 * Registers the account-settings request handlers, which read and change the shared World. SMS
 * codes are six random digits from 100000 to 999999 that are only stored in world.smsCodes under
 * the phone. They are later checked by world.useCode when a code is checked alone or a phone is
 * bound or unbound. Password, phone, profile, cover, feedback and collection handlers act on the
 * account that requireUser returns. An empty phone parameter falls back to the caller's bound
 * phone; a non-empty one must be 11 digits beginning with 1.
 */
package com.cydenia.duojiao.backend;

import static com.cydenia.duojiao.backend.World.row;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Backend stand-in for the profile and settings screens: SMS codes (kept in World.smsCodes; an empty
 * phone is the caller's bound phone), binding and unbinding the phone, the password, profile fields,
 * interest tags and jobs, the cover, customer service, feedback, the H5 page addresses and my collection.
 */
public class SettingsModule extends Module {

	/** The customer service account (Seed). */
	static final int KEFU_UID = 7;

	private final Random random = new Random();

	public SettingsModule(Backend backend) {
		super(backend);
		action("Public", "sendSmsCode", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				String phone = phone(request);
				String code = String.valueOf(100000 + random.nextInt(900000));
				world.smsCodes.put(phone, code);
				return ok("验证码已发送", null);
			}
		});
		action("Public", "checkSmsCode", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				world.useCode(phone(request), request.param("code"));
				return ok("验证成功", null);
			}
		});
		// phone, code (sent to that phone), password (the caller's login password)
		action("User", "do_bind_phone", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				String phone = request.param("phone").trim();
				if (!caller.password.equals(request.param("password"))) {
					return fail("密码错误");
				}
				for (Account account : world.accounts.all) {
					if (account != caller && account.phone.equals(phone)) {
						return fail("该手机号已被绑定");
					}
				}
				world.useCode(phone, request.param("code"));
				caller.phone = phone;
				return ok("绑定成功", null);
			}
		});
		// type "phone", code sent to the bound phone
		action("User", "unbind", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				if (!request.param("type").equals("phone") || caller.phone.isEmpty()) {
					return fail("未绑定");
				}
				world.useCode(caller.phone, request.param("code"));
				caller.phone = "";
				return ok("解绑成功", null);
			}
		});
		action("User", "user_bind", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONArray items = new JSONArray();
				items.put(row("type", "phone", "isBind", !caller.phone.isEmpty()));
				// third-party sign-in is not offered, so those accounts are never bound
				for (String type : new String[]{"sina", "weixin", "qzone"}) {
					items.put(row("type", type, "isBind", false));
				}
				return ok("", items);
			}
		});
		action("User", "resetPassword", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				if (!caller.password.equals(request.param("old_password"))) {
					return fail("原密码错误");
				}
				if (request.param("password").isEmpty()) {
					return fail("新密码不能为空");
				}
				caller.password = request.param("password");
				return ok("密码修改成功", null);
			}
		});
		// any of the profile fields, tags (names joined by ","), is_qiang ("1" takes quick orders | "2" not) -> me after the save
		action("User", "save_user_info", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				if (request.params.containsKey("uname") && request.param("uname").trim().isEmpty()) {
					return fail("昵称不能为空");
				}
				if (request.params.containsKey("is_qiang") && !request.param("is_qiang").matches("[12]")) {
					return fail("参数错误");
				}
				for (String key : new String[]{"uname", "birthday", "age", "constellation", "job", "schoolname", "intro", "is_qiang"}) {
					if (request.params.containsKey(key)) {
						caller.set(key, request.param(key).trim());
					}
				}
				if (request.params.containsKey("sex")) {
					caller.set("sex", request.param("sex").equals("女") ? "2" : "1");
				}
				if (request.params.containsKey("tags")) {
					caller.tags.clear();
					for (String tag : request.param("tags").split(",")) {
						if (!tag.trim().isEmpty()) {
							caller.tags.add(tag.trim());
						}
					}
				}
				return ok("保存成功", world.user(caller.uid, caller));
			}
		});
		action("Tag", "interest_tags", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return ok("", World.array(world.tags));
			}
		});
		action("Tag", "tag_my", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				List<String> tags = world.user(request.intParam("uid", 0), "用户不存在").tags;
				JSONArray items = new JSONArray();
				for (String tag : tags) {
					items.put(row("id", String.valueOf(world.tags.indexOf(tag) + 1), "tag_name", tag));
				}
				return ok("", items);
			}
		});
		action("User", "get_jobs", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return ok("", World.array(world.jobs));
			}
		});
		// multipart "file" -> {"image": url of the new cover}
		action("User", "uploadUserCover", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				byte[] bytes = request.files.get("file");
				if (bytes == null || bytes.length == 0) {
					return fail("请选择图片");
				}
				String url = world.store("cover" + caller.uid + "_" + World.now() + ".jpg", bytes);
				caller.set("cover", url);
				return ok("上传成功", null).put("image", url);
			}
		});
		// the service account as a user, with the contact keys of ModelKefuInfo
		action("User", "getKeFu", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject kefu = world.user(KEFU_UID, request.user);
				kefu.put("wexin_gzh", "duojiao_kefu");
				kefu.put("email", "kefu@duojiao.example");
				kefu.put("tel", "400-800-0000");
				return ok("", kefu);
			}
		});
		action("System", "sendFeedback", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				String content = request.param("content").trim();
				if (content.isEmpty()) {
					return fail("反馈内容不能为空");
				}
				world.feedback.add(row("uid", caller.uid, "content", content, "ctime", World.now()));
				return ok("感谢您的反馈", null);
			}
		});
		// {"about": {page key: {"url"}}} for every page served at h5/<key>
		action("Mobile", "getH5Url", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject about = new JSONObject();
				for (String key : world.pages.keySet()) {
					about.put(key, row("url", world.url("h5/" + key)));
				}
				return ok("", null).put("about", about);
			}
		});
		// type (strategy | mountain | weibo | question_answer), count, max_id (a collection id)
		action("User", "user_collections", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				String type = request.param("type");
				List<JSONObject> mine = world.collections.where("uid", caller.uid);
				Collections.reverse(mine);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject collection : mine) {
					JSONObject target = type.equals("question_answer") ? world.answers.get(collection.optInt("row_id"))
							: world.feeds.get(collection.optInt("row_id"));
					if (collection.optString("type").equals(type) && target != null && target.optInt("is_del") == 0) {
						rows.add(collection);
					}
				}
				JSONArray items = new JSONArray();
				for (JSONObject collection : World.beforeMaxId(rows, request, "id")) {
					int id = collection.optInt("row_id");
					items.put(type.equals("question_answer") ? world.answer(world.answers.get(id), caller)
							: world.weibo(world.feeds.get(id), caller));
				}
				return ok("", items);
			}
		});
	}

	/** The phone of the request; empty means the caller's bound phone. */
	private static String phone(Request request) {
		String phone = request.param("phone").trim();
		if (!phone.isEmpty()) {
			if (!phone.matches("1\\d{10}")) {
				throw new Refusal("请输入正确的手机号码");
			}
			return phone;
		}
		if (request.requireUser().phone.isEmpty()) {
			throw new Refusal("未绑定手机");
		}
		return request.user.phone;
	}
}
