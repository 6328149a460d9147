package com.cydenia.duojiao.backend;

import static com.cydenia.duojiao.backend.World.row;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Backend stand-in for becoming a provider: the service categories and their grades, applications
 * to become a 大神 (type 5, for a game grade) or 女神 (6), which set the user's certStatus to "0"
 * (pending) until someone outside the app reviews them, applications for a further skill (a World
 * service record with verified "0"), and the upload address of a video (Aliyun VOD's, here
 * Backend's vod/<id>, which keeps the bytes its stand-in PUTs there as that attach's src).
 */
public class ApplyModule extends Module {

	/** Applications to become a provider: uid, usergroup_id (5|6), sid (game id), srid, reason, image_id,
	 * profile_id, video_id, audio_id, status ("0" pending), ctime. */
	public final World.Table applications = new World.Table("id");

	public ApplyModule(Backend backend) {
		super(backend);
		// cid "1" = a voice category, "2" = a game's
		action("Service", "get_service_cates", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONArray data = new JSONArray();
				for (JSONObject category : world.categories.values()) {
					data.put(World.copy(category).put("cid", category.optString("game_id").isEmpty() ? "1" : "2"));
				}
				return ok("", data);
			}
		});
		// the game categories one can apply as a 大神 for, as games (id = category id)
		action("Service", "apply_games", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONArray data = new JSONArray();
				for (JSONObject category : world.categories.values()) {
					JSONObject game = world.games.get(category.optInt("game_id"));
					if (game != null) {
						data.put(row("id", category.optString("id"), "name", game.optString("name"),
								"game_name", game.optString("name"), "icon", game.optString("icon")));
					}
				}
				return ok("", data);
			}
		});
		// id (category) -> its grades
		action("Service", "get_grades", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return ok("", World.array(world.grades.where("sid", request.intParam("id", 0))));
			}
		});
		// type (5|6), profile_id, video_id, audio_id, reason, image_id, [sid (game id), srid] (type 5)
		action("Service", "apply_shen", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				int type = request.intParam("type", 0);
				String status = caller.info.optString("certStatus");
				if (type != 5 && type != 6) {
					return fail("申请类型错误");
				}
				if (status.equals("1") || status.equals("0")) {
					return fail(status.equals("1") ? "您已通过认证" : "您的申请还在审核中，不能重复申请哦");
				}
				if (caller.realName.isEmpty()) {
					return fail("请先进行实名认证");
				}
				attach(caller, request.param("profile_id"), "image", "个人形象照未上传");
				attach(caller, request.param("video_id"), "video", "视频信息未上传");
				attach(caller, request.param("audio_id"), "audio", "技能语音未上传");
				reason(request);
				if (type == 5) {
					attach(caller, request.param("image_id"), "image", "游戏封面照未上传");
					JSONObject grade = world.grades.get(request.intParam("srid", 0));
					if (grade == null || !grade.optString("gameId").equals(request.param("sid")) || request.param("sid").isEmpty()) {
						return fail("未选择游戏和游戏等级");
					}
				}
				applications.add(row("uid", caller.uid, "usergroup_id", type, "sid", request.param("sid"), "srid",
						request.param("srid"), "reason", request.param("reason").trim(), "image_id", request.param("image_id"),
						"profile_id", request.param("profile_id"), "video_id", request.param("video_id"),
						"audio_id", request.param("audio_id"), "status", "0", "ctime", World.now()));
				caller.set("certStatus", "0").set("certType", type == 5 ? "大神" : "女神");
				return ok("申请已提交，请等待审核", null);
			}
		});
		action("Service", "authenticate_info", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject last = null;
				for (JSONObject application : applications.where("uid", caller.uid)) {
					last = application;
				}
				if (last == null) {
					return fail("没有申请记录");
				}
				JSONObject grade = world.grades.get(last.optInt("srid"));
				JSONObject game = world.games.get(last.optInt("sid"));
				return ok("", World.copy(last).put("sname", game == null ? "" : game.optString("name"))
						.put("srname", grade == null ? "" : grade.optString("gradeName"))
						.put("image_url", world.attachSrc(last.optString("image_id")))
						.put("profile_url", world.attachSrc(last.optString("profile_id"))).put("video_image_url", ""));
			}
		});
		// sid (category), [srid], audio_id, video_id, reason, [image_id] (a game's) -> a pending service record
		action("Service", "apply_skill", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject category = world.categories.find(request.intParam("sid", 0), "技能不存在");
				int sid = category.optInt("id");
				if (!caller.info.optString("certStatus").equals("1")) {
					return fail("请先通过大神或女神认证");
				}
				JSONObject old = skill(caller, sid);
				if (old != null && !old.optString("verified").equals("-1")) {
					return fail("亲，不可以重复申请哦");
				}
				JSONObject audio = attach(caller, request.param("audio_id"), "audio", "技能语音未上传");
				JSONObject video = attach(caller, request.param("video_id"), "video", "视频信息未上传");
				reason(request);
				JSONObject grade = world.grades.get(request.intParam("srid", 0));
				String image = "";
				if (!category.optString("game_id").isEmpty()) {
					image = attach(caller, request.param("image_id"), "image", "游戏封面照未上传").optString("src");
					if (grade == null || grade.optInt("sid") != sid) {
						return fail("未选择游戏等级");
					}
				}
				if (old != null) {
					world.services.remove(old.optInt("id"));
				}
				world.services.add(row("uid", caller.uid, "sid", sid, "rid", grade == null ? "" : grade.optString("gradeId"),
						"price", grade == null ? category.optString("price") : grade.optString("price"), "open", 0,
						"start_h", 9, "end_h", 23, "start_m", 0, "end_m", 0, "descr", request.param("reason").trim(), "tag", "",
						"image", image, "image_id", request.param("image_id"), "profile_image", caller.info.optString("avatar"),
						"verified_image", "", "video", video.optString("src"), "video_id", request.param("video_id"), "video_image", "",
						"audio", audio.optString("src"), "audio_id", request.param("audio_id"),
						"audio_timeline", audio.optString("timeline"), "verified", "0", "ctime", World.now()));
				return ok("申请已提交，请等待审核", null);
			}
		});
		action("Service", "skill_apply_info", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject service = skill(request.requireUser(), request.intParam("sid", 0));
				if (service == null) {
					return fail("没有申请记录");
				}
				JSONObject grade = world.grades.get(service.optInt("rid"));
				return ok("", row("srid", service.optString("rid"), "srname", grade == null ? "" : grade.optString("gradeName"),
						"descr", service.optString("descr"), "image_id", service.optString("image_id"),
						"image_url", service.optString("image"), "audio_id", service.optString("audio_id"),
						"video_id", service.optString("video_id"), "video_image_url", service.optString("video_image")));
			}
		});
		// video_title, video_filename, video_filesize, video_descr -> where to upload it and its VideoId
		action("Aliyun", "getUploadAuthAndAddress", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				if (request.param("video_filename").isEmpty()) {
					return fail("视频文件名为空");
				}
				JSONObject video = world.attaches.add(row("uid", caller.uid, "kind", "video",
						"name", request.param("video_filename"), "timeline", "", "src", "", "auth", UUID.randomUUID().toString()));
				return ok("", row("VideoId", video.optString("id"), "UploadAddress", world.url("vod/" + video.optString("id")),
						"UploadAuth", video.optString("auth"), "RequestId", UUID.randomUUID().toString()));
			}
		});
	}

	/** The caller's upload of that kind with this id, else a refusal with msg. */
	private JSONObject attach(Account caller, String id, String kind, String msg) {
		JSONObject attach = id.matches("\\d+") ? world.attaches.get(Integer.parseInt(id)) : null;
		if (attach == null || attach.optInt("uid") != caller.uid || !attach.optString("kind").equals(kind)) {
			throw new Refusal(msg);
		}
		return attach;
	}

	private static void reason(Request request) {
		if (request.param("reason").trim().isEmpty()) {
			throw new Refusal("技能说明未填写");
		}
	}

	/** The caller's service record (or application) for the category, or null. */
	private JSONObject skill(Account caller, int sid) {
		for (JSONObject service : world.services.where("uid", caller.uid)) {
			if (service.optInt("sid") == sid) {
				return service;
			}
		}
		return null;
	}
}
