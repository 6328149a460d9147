package com.cydenia.duojiao.backend;

import static com.cydenia.duojiao.backend.World.row;
import static com.cydenia.duojiao.backend.World.set;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in, mod "Mountain" (hills: lists, detail, joining and requests, members, games, posts,
 * the king's settings), Chat/add_members (a hill's chat room) and FindPeople/around_mountains.
 * A hill answers in World.hill's shape; "own hill" is the hill whose king is the caller.
 */
public class HillModule extends Module {

	/** uid downloaded a game of hill mid (Mountain/download_game): the first join condition. */
	public final World.Links downloads = new World.Links();
	/** uid -> the games he downloaded from a hill. */
	public final World.Links gameDownloads = new World.Links();

	public HillModule(Backend backend) {
		super(backend);
		action("Mountain", "get_hot_mountains", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject hill : world.hills.values()) {
					JSONObject mine = request.user == null ? null : world.membership(hill.getInt("id"), request.user.uid);
					if (mine == null || !mine.optString("status").equals("1")) {
						rows.add(hill);
					}
				}
				Collections.sort(rows, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return world.memberCount(b.optInt("id")) - world.memberCount(a.optInt("id"));
					}
				});
				return ok("", hills(rows, request.user));
			}
		});
		// uid ("" = the caller) -> the hills he owns (first, isMyHill for the caller) or joined, with his membership
		action("Mountain", "get_user_mountains", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				int uid = request.intParam("uid", 0) > 0 ? request.intParam("uid", 0) : request.requireUser().uid;
				world.user(uid, "用户不存在");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject member : world.members.where("uid", uid)) {
					if (member.optString("status").equals("1")) {
						rows.add(member.optString("is_king").equals("1") ? 0 : rows.size(), member);
					}
				}
				double income = 0;
				for (JSONObject log : world.balanceLog.where("uid", uid)) {
					income += log.optInt("type") == 4 ? log.optDouble("amount") : 0;
				}
				JSONArray answer = new JSONArray();
				for (JSONObject member : rows) {
					JSONObject json = world.hill(world.hills.get(member.getInt("mid")), request.user);
					List<JSONObject> all = world.members.where("mid", member.getInt("mid"));
					set(json, "nickname", nickname(member));
					set(json, "receive_notify", member.optString("receive_notify"));
					set(json, "last_join_order", String.valueOf(all.indexOf(member) + 1));
					if (!member.optString("is_king").equals("1")) {
						set(json, "ctime", member.optLong("ctime"));
					}
					set(json, "game_income", World.money(income));
					answer.put(json);
				}
				return ok("", answer);
			}
		});
		// mid -> the hill with its settings; each view counts a visit of today
		action("Mountain", "mountain_detail", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject hill = hill(request);
				hill.put("today_view_cnt", String.valueOf(hill.optInt("today_view_cnt") + 1));
				return ok("", world.hill(hill, request.user));
			}
		});
		action("Mountain", "get_mountains", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject hill : world.hills.values()) {
					if (hill.optString("name").contains(request.param("key").trim())) {
						rows.add(hill);
					}
				}
				return ok("", hills(World.page(rows, request), request.user));
			}
		});
		action("Mountain", "get_game_mountains", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (int mid : world.hillGames.to(request.intParam("gid", 0))) {
					rows.add(world.hills.get(mid));
				}
				return ok("", hills(World.page(rows, request), request.user));
			}
		});
		action("FindPeople", "around_mountains", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				world.locate(request.user, request);
				final double lat = Double.parseDouble(request.param("latitude"));
				final double lng = Double.parseDouble(request.param("longitude"));
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject hill : world.hills.values()) {
					if (hill.has("latitude")) {
						rows.add(hill);
					}
				}
				World.nearestFirst(rows, lat, lng);
				JSONArray answer = new JSONArray();
				for (JSONObject hill : World.page(rows, request)) {
					answer.put(set(world.hill(hill, request.user), "distance_descr", World.distanceDescr(World.km(hill, lat, lng))));
				}
				return ok("", answer);
			}
		});
		// mid, page, count [, order "1" by comments | "2" by diggs] [, key] [, uid] -> FEEDS: the pinned posts on the
		// first page, the others paged; a hill that shows to members only gives others just the pinned ones
		action("Mountain", "get_mountain_feeds", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject hill = hill(request);
				JSONObject mine = request.user == null ? null : world.membership(hill.getInt("id"), request.user.uid);
				boolean member = mine != null && mine.optString("status").equals("1");
				List<JSONObject> top = new ArrayList<JSONObject>();
				List<JSONObject> others = new ArrayList<JSONObject>();
				for (JSONObject feed : world.feeds.newest()) {
					if (feed.optInt("mountain_id") == hill.getInt("id") && feed.optString("title").contains(request.param("key"))
							&& feed.optInt("is_del") == 0 && (request.param("uid").isEmpty() || feed.optString("uid").equals(request.param("uid")))) {
						(feed.optString("is_top").equals("1") ? top : others).add(feed);
					}
				}
				final String order = request.param("order");
				if (order.equals("1") || order.equals("2")) {
					Collections.sort(others, new Comparator<JSONObject>() {
						@Override
						public int compare(JSONObject a, JSONObject b) {
							return score(b, order) - score(a, order);
						}
					});
				}
				if (hill.optString("limit_show").equals("1") && !member) {
					others.clear();
				}
				List<JSONObject> page = World.page(others, request);
				if (request.intParam("page", 1) <= 1) {
					page.addAll(0, top);
				}
				return world.feeds(page, request.user);
			}
		});
		// mid, page, count [, type "0" latest joined | "1" spending high to low | "2" low to high] [, key]
		action("Mountain", "get_mountain_members", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				final JSONObject hill = hill(request);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject member : world.members.newest()) {
					if (member.getInt("mid") == hill.getInt("id") && member.optString("status").equals("1")
							&& nickname(member).contains(request.param("key").trim())) {
						rows.add(member);
					}
				}
				final int type = request.intParam("type", 0);
				if (type == 1 || type == 2) {
					Collections.sort(rows, new Comparator<JSONObject>() {
						@Override
						public int compare(JSONObject a, JSONObject b) {
							int c = Double.compare(spent(a, hill), spent(b, hill));
							return type == 1 ? -c : c;
						}
					});
				}
				JSONArray answer = new JSONArray();
				for (JSONObject member : World.page(rows, request)) {
					Account account = world.accounts.byUid(member.getInt("uid"));
					JSONObject json = row("id", member.getString("id"), "uid", String.valueOf(account.uid), "mid",
							hill.getString("id"), "kuid", hill.getString("king_uid"), "nickname", nickname(member),
							"username", account.uname(), "is_guest", member.optString("is_guest"), "is_king",
							member.optString("is_king"), "total_amount", World.money(spent(member, hill)),
							"last_join_time", member.optString("last_join_time"));
					for (String key : new String[]{"sex", "age", "avatar", "intro", "certType"}) {
						set(json, key, account.info.optString(key));
					}
					answer.put(json);
				}
				return ok("", answer);
			}
		});
		rank("get_rank_order", "order_amount");
		rank("get_rank_game", "game_amount");
		action("Mountain", "get_mountain_games", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject hill = ownOrGiven(request);
				JSONArray games = world.hill(hill, request.user).getJSONArray("games");
				// mem_cnt: the members who play (follow) the game
				for (int i = 0; i < games.length(); i++) {
					int playing = 0;
					for (JSONObject member : world.members.where("mid", hill.optInt("id"))) {
						playing += member.optString("status").equals("1")
								&& world.gameFollows.has(member.optInt("uid"), games.getJSONObject(i).optInt("id")) ? 1 : 0;
					}
					games.getJSONObject(i).put("mem_cnt", String.valueOf(playing));
				}
				return ok("", games);
			}
		});
		action("Mountain", "get_mountain_nogames", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject hill = ownOrGiven(request);
				JSONArray answer = new JSONArray();
				for (JSONObject game : world.games.values()) {
					if (!world.hillGames.has(hill.getInt("id"), game.getInt("id"))) {
						answer.put(row("id", game.getString("id"), "name", game.getString("name"), "icon", game.getString("icon")));
					}
				}
				return ok("", answer);
			}
		});
		action("Mountain", "get_all_games", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONArray answer = new JSONArray();
				for (JSONObject game : world.games.values()) {
					answer.put(world.game(game, request.user));
				}
				return ok("", answer);
			}
		});
		action("Mountain", "download_game", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject hill = hill(request);
				if (!world.hillGames.has(hill.getInt("id"), request.intParam("gid", 0))) {
					return fail("山头没有关联该游戏");
				}
				int uid = request.requireUser().uid;
				downloads.add(uid, hill.getInt("id"));
				gameDownloads.add(uid, request.intParam("gid", 0));
				// a member's game_amount: how many of the hill's games he downloaded
				JSONObject member = world.membership(hill.getInt("id"), uid);
				if (member != null) {
					int games = 0;
					for (int gid : world.hillGames.of(hill.getInt("id"))) {
						games += gameDownloads.has(uid, gid) ? 1 : 0;
					}
					member.put("game_amount", String.valueOf(games));
				}
				return ok("下载成功", null);
			}
		});
		action("Mountain", "bind_game", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject game = world.games.find(request.intParam("gid", 0), "游戏不存在");
				return world.hillGames.add(own(request).getInt("id"), game.getInt("id")) ? ok("关联成功", null) : fail("已关联该游戏");
			}
		});
		action("Mountain", "unbind_game", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return world.hillGames.remove(own(request).getInt("id"), request.intParam("gid", 0)) ? ok("已取消关联", null)
						: fail("未关联该游戏");
			}
		});
		// mid -> join_status 1 (joined) or 2 (applied to a hill that audits); refused when the hill takes no new
		// members, or when the caller neither downloaded its games nor spent its minimum on the king's services
		action("Mountain", "join", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject hill = hill(request);
				int mid = hill.getInt("id");
				JSONObject mine = world.membership(mid, caller.uid);
				if (mine != null) {
					return fail(mine.optString("status").equals("1") ? "你已加入该山头" : "已申请，请等待大王审核");
				}
				if (!hill.optString("join_condition").equals("1")) {
					return fail("该山头暂不接受新成员加入");
				}
				double least = hill.optDouble("join_condition_min_order_amount", 0);
				if (least > 0 && !downloads.has(caller.uid, mid) && spent(caller.uid, hill) < least) {
					return fail("您还未满足加入该山头的要求;在大王的技能服务中消费满" + World.money(least) + "元，或下载山头关联游戏");
				}
				String status = hill.optString("join_need_audit").equals("1") ? "2" : "1";
				world.join(hill, caller.uid, status);
				String content = caller.uname() + (status.equals("1") ? "加入了" : "申请加入") + hill.getString("name");
				world.notify(hill.getInt("king_uid"), "mountain", status.equals("1") ? "mountain_join_king" : "mountain_apply_join",
						content, row("content", content, "avatar", caller.info.optString("avatar"), "mid", String.valueOf(mid),
								"muid", caller.uid, "room_id", hill.getInt("room_id"), "handle_status", 0));
				return ok(status.equals("1") ? "加入成功" : "申请已提交，请等待大王审核", row("join_status", Integer.parseInt(status)));
			}
		});
		// mid -> the caller leaves the hill (or withdraws his request); the king can't
		action("Mountain", "quit", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject hill = hill(request);
				if (hill.getInt("king_uid") == caller.uid) {
					return fail("大王不能退出自己的山头");
				}
				if (world.membership(hill.getInt("id"), caller.uid) == null) {
					return fail("你不是该山头成员");
				}
				world.leave(hill, caller.uid);
				String content = caller.uname() + "退出了" + hill.getString("name");
				world.notify(hill.getInt("king_uid"), "mountain", "mountain_quit", content, row("content", content,
						"avatar", caller.info.optString("avatar"), "mid", hill.getString("id"), "muid", caller.uid));
				return ok("已退出山头", null);
			}
		});
		action("Mountain", "kick", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject hill = own(request);
				int uid = request.intParam("uid", 0);
				JSONObject member = world.membership(hill.getInt("id"), uid);
				if (uid == hill.getInt("king_uid") || member == null || !member.optString("status").equals("1")) {
					return fail("该用户不是山头成员");
				}
				world.leave(hill, uid);
				String content = "你已被移出" + hill.getString("name");
				world.notify(uid, "mountain", "mountain_kick", content, row("content", content, "mid", hill.getString("id")));
				return ok("已移出山头", null);
			}
		});
		// icon_id (uploaded picture), name, descr, gids ("3,7" or "") -> a new hill with its chat room; certified users
		// only, one hill each
		action("Mountain", "create", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				if (!caller.info.optString("certStatus").equals("1")) {
					return fail("认证后才能创建山头");
				}
				if (!world.hills.where("king_uid", caller.uid).isEmpty()) {
					return fail("你已经创建过山头");
				}
				String icon = world.attachSrc(request.param("icon_id"));
				String name = request.param("name").trim();
				if (icon.isEmpty()) {
					return fail("山头头像未上传");
				}
				if (name.isEmpty() || request.param("descr").trim().isEmpty()) {
					return fail("请输入山头完整创建信息");
				}
				List<Integer> gids = new ArrayList<Integer>();
				for (String gid : request.param("gids").split(",")) {
					if (!gid.trim().isEmpty()) {
						gids.add(world.games.find(Integer.parseInt(gid.trim()), "游戏不存在").getInt("id"));
					}
				}
				JSONObject hill = world.hills.add(row("name", name, "descr", request.param("descr").trim(), "icon", icon,
						"img", "", "icon_id", request.param("icon_id"), "img_id", "", "king_uid", caller.uid, "ctime", World.now(),
						"latitude", caller.latitude, "longitude", caller.longitude, "join_need_audit", "0", "join_condition", "1",
						"join_condition_min_order_amount", "0", "limit_show", "0", "quit_auto", "0", "quit_guest", "0",
						"quit_never", "0", "yestoday_view_cnt", "0", "today_view_cnt", "0"));
				JSONObject room = world.rooms.add(row("is_group", 1, "title", name, "owner_uid", caller.uid, "mid",
						hill.getInt("id"), "ctime", World.now()));
				hill.put("room_id", room.getInt("room_id"));
				world.join(hill, caller.uid, "1");
				for (int gid : gids) {
					world.hillGames.add(hill.getInt("id"), gid);
				}
				return ok("创建成功", null);
			}
		});
		// [name] [, descr] [, icon_id] [, img_id] of the own hill: only the fields sent change
		action("Mountain", "save_mountain_info", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject hill = own(request);
				for (String key : new String[]{"icon", "img"}) {
					if (!request.param(key + "_id").isEmpty()) {
						String src = world.attachSrc(request.param(key + "_id"));
						if (src.isEmpty()) {
							return fail("图片不存在");
						}
						hill.put(key, src);
						hill.put(key + "_id", request.param(key + "_id"));
					}
				}
				if (!request.param("name").trim().isEmpty()) {
					hill.put("name", request.param("name").trim());
					world.rooms.get(hill.getInt("room_id")).put("title", hill.getString("name"));
				}
				if (!request.param("descr").trim().isEmpty()) {
					hill.put("descr", request.param("descr").trim());
				}
				return ok("保存成功", null);
			}
		});
		action("Mountain", "save_mountain_setting", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject hill = own(request);
				for (String key : new String[]{"join_need_audit", "join_condition", "limit_show", "quit_auto", "quit_never",
						"quit_guest"}) {
					String value = request.param(key);
					if (!value.isEmpty()) {
						if (!value.equals("0") && !value.equals("1")) {
							return fail("设置值无效");
						}
						hill.put(key, value);
					}
				}
				if (!request.param("join_condition_min_order_amount").isEmpty()) {
					hill.put("join_condition_min_order_amount", World.money(Double.parseDouble(request.param("join_condition_min_order_amount"))));
				}
				return ok("设置成功", null);
			}
		});
		// mid, uid [, receive_notify] [, nickname] of the caller's own membership [, is_guest set by the king]
		action("Mountain", "save_mountain_mem_info", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject hill = hill(request);
				JSONObject member = world.membership(hill.getInt("id"), request.intParam("uid", 0));
				if (member == null || !member.optString("status").equals("1")) {
					return fail("该用户不是山头成员");
				}
				boolean self = member.getInt("uid") == caller.uid;
				if (!request.param("is_guest").isEmpty()) {
					if (hill.getInt("king_uid") != caller.uid) {
						return fail("只有大王可以设置嘉宾");
					}
					member.put("is_guest", request.param("is_guest").equals("1") ? "1" : "0");
				}
				for (String key : new String[]{"receive_notify", "nickname"}) {
					if (!request.param(key).isEmpty()) {
						if (!self) {
							return fail("只能修改自己的设置");
						}
						member.put(key, request.param(key).trim());
					}
				}
				return ok("设置成功", null);
			}
		});
		// feed_id [, is_del "1"] [, is_top "0"|"1"]: a post in the own hill
		action("Mountain", "save_mountain_feed", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject hill = own(request);
				JSONObject feed = world.feeds.find(request.intParam("feed_id", 0), "内容不存在");
				if (feed.optInt("mountain_id") != hill.getInt("id")) {
					return fail("只能管理自己山头的内容");
				}
				if (request.param("is_del").equals("1")) {
					world.feeds.remove(feed.getInt("feed_id"));
					return ok("删除成功", null);
				}
				feed.put("is_top", request.param("is_top").equals("1") ? "1" : "0");
				return ok("设置成功", null);
			}
		});
		answerRequest("confirm_join", 1, "已同意加入");
		answerRequest("refuse_join", 2, "已拒绝申请");
		// room_id, uids ("42,") -> the hill's members join its chat room
		action("Chat", "add_members", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				request.requireUser();
				JSONObject room = world.rooms.find(request.intParam("room_id", 0), "聊天室不存在");
				for (String uid : request.param("uids").split(",")) {
					if (!uid.trim().isEmpty()) {
						JSONObject member = world.membership(room.optInt("mid"), Integer.parseInt(uid.trim()));
						if (member == null || !member.optString("status").equals("1")) {
							return fail("不是山头成员");
						}
						world.roomMembers.add(room.getInt("room_id"), member.getInt("uid"));
					}
				}
				return ok("已加入群聊", null);
			}
		});
	}

	/** id (the request notice of the caller) -> the applicant becomes a member (1) or is refused (2). */
	private void answerRequest(String act, final int handled, final String msg) {
		action("Mountain", act, new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject notice = world.notices.find(request.intParam("id", 0), "通知不存在");
				JSONObject body = new JSONObject(notice.getString("body"));
				if (notice.getInt("uid") != caller.uid || !notice.optString("node").equals("mountain_apply_join")) {
					return fail("通知不存在");
				}
				if (notice.getInt("handle_status") != 0) {
					return fail("该申请已处理");
				}
				JSONObject hill = world.hills.find(body.optInt("mid"), "山头不存在");
				int uid = body.getInt("muid");
				JSONObject member = world.membership(hill.getInt("id"), uid);
				if (member == null || !member.optString("status").equals("2")) {
					return fail("该申请已撤回");
				}
				String content;
				if (handled == 1) {
					world.join(hill, uid, "1");
					content = "你已加入" + hill.getString("name");
				} else {
					world.leave(hill, uid);
					content = hill.getString("name") + "的大王拒绝了你的申请";
				}
				notice.put("handle_status", handled);
				notice.put("body", body.put("handle_status", handled).toString());
				world.notify(uid, "mountain", handled == 1 ? "mountain_join_user" : "mountain_join_refuse", content,
						row("content", content, "mid", hill.getString("id"), "room_id", hill.getInt("room_id")));
				return ok(msg, null);
			}
		});
	}

	/** mid, page, count -> members by the key's amount, highest first, as ModelRankPepole with follow_status. */
	private void rank(String act, final String key) {
		action("Mountain", act, new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				final JSONObject hill = hill(request);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject member : world.members.where("mid", hill.getInt("id"))) {
					if (member.optString("status").equals("1")) {
						rows.add(row("uid", member.getString("uid"), "amount", key.equals("order_amount") ? spent(member, hill)
								: member.optDouble("game_amount", 0)));
					}
				}
				Collections.sort(rows, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(b.optDouble("amount"), a.optDouble("amount"));
					}
				});
				JSONArray answer = new JSONArray();
				for (JSONObject ranked : World.page(rows, request)) {
					int uid = ranked.getInt("uid");
					JSONObject member = world.membership(hill.getInt("id"), uid);
					Account account = world.accounts.byUid(uid);
					answer.put(row("uid", String.valueOf(uid), "uname", account.uname(), "nickname", nickname(member),
							"avatar", account.info.optString("avatar"), "mid", hill.getString("id"), "kuid", hill.getString("king_uid"),
							"order_amount", World.money(spent(member, hill)), "game_amount", World.money(member.optDouble("game_amount", 0)),
							"follow_status", world.followStatus(uid, request.user)));
				}
				return ok("", answer);
			}
		});
	}

	private JSONArray hills(List<JSONObject> rows, Account caller) {
		JSONArray answer = new JSONArray();
		for (JSONObject hill : rows) {
			answer.put(world.hill(hill, caller));
		}
		return answer;
	}

	private JSONObject hill(Request request) {
		return world.hills.find(request.intParam("mid", 0), "山头不存在");
	}

	/** The caller's own hill; refused when he has none. */
	private JSONObject own(Request request) {
		List<JSONObject> mine = world.hills.where("king_uid", request.requireUser().uid);
		if (mine.isEmpty()) {
			throw new Refusal("你还没有创建山头");
		}
		return mine.get(0);
	}

	/** The hill of the sent mid, else the caller's own. */
	private JSONObject ownOrGiven(Request request) {
		return request.intParam("mid", 0) > 0 ? hill(request) : own(request);
	}

	/** The member's name in the hill: his nickname there, else his user name. */
	private String nickname(JSONObject member) {
		String nickname = member.optString("nickname");
		return nickname.isEmpty() ? world.accounts.byUid(member.optInt("uid")).uname() : nickname;
	}

	private double spent(JSONObject member, JSONObject hill) {
		return spent(member.optInt("uid"), hill);
	}

	/** What uid paid for the king's services, refunded and cancelled orders left out. */
	private double spent(int uid, JSONObject hill) {
		double amount = 0;
		for (JSONObject order : world.orders.where("uid", uid)) {
			int status = order.optInt("status");
			if (order.optInt("servicer_uid") == hill.optInt("king_uid") && order.optString("paid").equals("1")
					&& status != 7 && status != 8 && status != -1) {
				amount += order.optDouble("total_amount");
			}
		}
		return amount;
	}

	/** Comments ("1") or diggs ("2") of a post. */
	private int score(JSONObject feed, String order) {
		int id = feed.optInt("feed_id");
		if (order.equals("2")) {
			return world.feedDiggs.to(id).size();
		}
		int count = 0;
		for (JSONObject comment : world.comments.where("row_id", id)) {
			count += comment.optString("on").equals("feed") ? 1 : 0;
		}
		return count;
	}
}
