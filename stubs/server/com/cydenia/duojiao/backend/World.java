package com.cydenia.duojiao.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's state: one in-memory world that every module reads and changes.
 *
 * Entities: each is a Table (id -> JSONObject row, insertion order, id counter); a row holds the JSON
 * keys the app reads (the fields of its models), so an answer is a copy of the row plus the
 * fields that depend on the caller, added by the shape builders below (user, game, hill, weibo, feeds,
 * su, comment, question, answer, order). Keys only the server uses are noted per table. Users are
 * Accounts (Account.info holds the ModelUser keys). Relations between ids are Links (a -> b pairs).
 * Seed builds the start state; its ids are listed there (player 1, okami 2, goddess 3, king 4, ...).
 *
 * Adding actions: one module class per area (e.g. GameModule extends Module), registering in its
 * constructor action("Game", "getAll", new Action() {...}) under the mod/act names of the contracts
 * (several modules may share a mod name), and one line in Backend.start(). An action reads its fields
 * with request.param/intParam, the caller with request.user / request.requireUser(), uses `world`
 * (a Module field), refuses with `throw new Module.Refusal(msg)` (answers status 0) and answers
 * ok(msg, data), or a bare JSONObject or JSONArray where the contract says so. Tests read and set the state
 * through backend.world (e.g. backend.world.hills.get(1), backend.world.follows.has(1, 2)).
 *
 * Files: store(name, bytes) keeps bytes served at GET url("files/" + name); uploads become attaches
 * rows; the H5 pages are served at GET url("h5/" + key).
 */
public class World {

	/** Rows of one entity by id, in insertion order, with the next-id counter. */
	public static class Table extends LinkedHashMap<Integer, JSONObject> {
		public final String idKey;
		private int lastId;

		Table(String idKey) {
			this.idKey = idKey;
		}

		/** Stores the row under the next id, also written into the row as idKey; returns the row. */
		public JSONObject add(JSONObject row) {
			int id = ++lastId;
			set(row, idKey, id);
			put(id, row);
			return row;
		}

		/** The row, or a refusal with msg when there is none. */
		public JSONObject find(int id, String msg) {
			JSONObject row = get(id);
			if (row == null) {
				throw new Module.Refusal(msg);
			}
			return row;
		}

		/** Rows whose key has this value (compared as text), oldest first. */
		public List<JSONObject> where(String key, Object value) {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : values()) {
				if (row.optString(key).equals(String.valueOf(value))) {
					rows.add(row);
				}
			}
			return rows;
		}

		/** All rows, newest (highest id) first. */
		public List<JSONObject> newest() {
			List<JSONObject> rows = new ArrayList<JSONObject>(values());
			Collections.reverse(rows);
			return rows;
		}
	}

	/** An ordered relation of id pairs a -> b, e.g. follower -> followed user. */
	public static class Links {
		private final LinkedHashSet<String> pairs = new LinkedHashSet<String>();

		/** False when the pair was there already. */
		public boolean add(int a, int b) {
			return pairs.add(a + ":" + b);
		}

		public boolean remove(int a, int b) {
			return pairs.remove(a + ":" + b);
		}

		public boolean has(int a, int b) {
			return pairs.contains(a + ":" + b);
		}

		/** The b linked from a, oldest link first. */
		public List<Integer> of(int a) {
			return side(a, 0);
		}

		/** The a linking to b, oldest link first. */
		public List<Integer> to(int b) {
			return side(b, 1);
		}

		private List<Integer> side(int id, int side) {
			List<Integer> ids = new ArrayList<Integer>();
			for (String pair : pairs) {
				String[] ab = pair.split(":");
				if (Integer.parseInt(ab[side]) == id) {
					ids.add(Integer.parseInt(ab[1 - side]));
				}
			}
			return ids;
		}
	}

	public final String baseUrl;
	public final Accounts accounts = new Accounts();
	/** Bytes served at GET files/<name>. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** H5 page key -> HTML, served at GET h5/<key>; the eight keys of Mobile/getH5Url plus help, about. */
	public final Map<String, String> pages = new LinkedHashMap<String, String>();

	/** uid follows uid. */
	public final Links follows = new Links();
	/** ModelGame rows: id, name, game_name, descr, icon, img, sdk_and_game_url, ctime. */
	public final Table games = new Table("id");
	/** uid follows game id. */
	public final Links gameFollows = new Links();
	/** ModelGrade rows: gradeId, gradeName, gameId ("" for no game), price; server key sid (category). */
	public final Table grades = new Table("gradeId");
	/** ModelService rows (categories): id, name, icon, icon_invalid, unit; server key game_id ("" none). */
	public final Table categories = new Table("id");
	/** Providers' service records (SU id = suid): uid, sid, rid (grade), price, open, start_h, end_h, start_m,
	 * end_m, descr, tag, image, video, video_id, video_image, audio, audio_id, audio_timeline, verified, ctime. */
	public final Table services = new Table("id");
	/** ModelCard rows: uid, sid ("" any), name, sname, money, threshold, color, icon, end_time, status "1" usable|"0". */
	public final Table coupons = new Table("id");
	/** Hill rows: id = mid, name, descr, icon, img, icon_id, img_id, king_uid, room_id, ctime, latitude, longitude,
	 * join_need_audit, join_condition, join_condition_min_order_amount, limit_show, quit_auto, quit_guest, quit_never,
	 * yestoday_view_cnt, today_view_cnt. */
	public final Table hills = new Table("id");
	/** Memberships: mid, uid, status "1" member|"2" applied, is_king, is_guest, nickname, receive_notify, ctime,
	 * order_amount, game_amount (the king has a row too). */
	public final Table members = new Table("id");
	/** hill id -> linked game id. */
	public final Links hillGames = new Links();
	/** Every post (ModelWeibo keys): feed_id, uid, type (information | poststrategy[video] | postmountain[video] |
	 * post, postimage, postvideo, postfile = dynamics), title, content, content_text, ctime, game_id, mountain_id
	 * ("" none), is_top "0"|"1" (pinned in its hill), is_recommend, is_del, attach_image, attach_video,
	 * latitude/longitude (dynamics; absent = none). */
	public final Table feeds = new Table("feed_id");
	/** Comments: comment_id, on ("feed"|"answer"), row_id, uid, content, ctime, to_comment_id, to_uid, is_read. */
	public final Table comments = new Table("comment_id");
	/** uid diggs feed id / answer id / comment id. */
	public final Links feedDiggs = new Links();
	public final Links answerDiggs = new Links();
	public final Links commentDiggs = new Links();
	/** Collections (collection_id paging): uid, type ("information"|"strategy"|"mountain"|"weibo"|"question_answer"),
	 * row_id, ctime. */
	public final Table collections = new Table("id");
	/** ModelAq rows: question_id, uid, game_id, title, content, content_text, ctime, is_recommend. */
	public final Table questions = new Table("question_id");
	/** uid follows question id; question id -> invited uid. */
	public final Links questionFollows = new Links();
	public final Links invitations = new Links();
	/** ModelAnswer rows: answer_id, question_id, uid, content, content_text, ctime. */
	public final Table answers = new Table("answer_id");
	/** Orders: id, order_id, type ("1" service|"2" quick|"3" reward|"4" recharge), uid (buyer), servicer_uid (0 = quick
	 * order not taken), service_id (suid), sid, grade_id, sex, amount (unit price), number, total_amount, start_time,
	 * remark, status (see STATUS), paid "0"|"1", comment_star, comment_content, refund_reason, ctime. */
	public final Table orders = new Table("id");
	/** Balance log (User/balanceLog): uid, type (int: 1 recharge, 2 order income, 3 reward income, 4 hill income,
	 * 5 auto recharge, 7 refund, -1 spending, -2 withdrawal), type_title, amount, balance, status, order_id, ctime. */
	public final Table balanceLog = new Table("id");
	/** Bank cards: uid, bankname, bankcard, cardtype, bankcolor, branch_bank, phone. */
	public final Table bankCards = new Table("id");
	/** Notices (ModelMessage): uid (to), type ("mountain"|"serviceqiang"|"system"), node, title, ctime, is_read,
	 * handle_status, body (JSON text). */
	public final Table notices = new Table("id");
	/** Rewards: uid (giver), to_uid, type ("feed"|"question_answer"), row_id, total_amount, ctime, is_read. */
	public final Table rewards = new Table("id");
	/** Interest tags and jobs offered; a user's own tags are Account.tags. */
	public final List<String> tags = new ArrayList<String>();
	public final List<String> jobs = new ArrayList<String>();
	/** ModelHomeBanner rows: image, type, data, attr; server key place ("home"|"service"). */
	public final Table banners = new Table("id");
	/** ModelHomeHot rows: id (an information feed id, set by the seed), subject, typename, content_text. */
	public final List<JSONObject> homeHot = new ArrayList<JSONObject>();
	/** Feedback: uid, content, ctime. Reports: uid, to_uid, row_id, type, reason, ctime. */
	public final Table feedback = new Table("id");
	public final Table reports = new Table("id");
	/** SMS codes the server sent: phone -> code. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Uploads: id, uid, kind ("image"|"video"|"audio"), name, src (url), timeline. */
	public final Table attaches = new Table("id");
	/** Chat rooms: room_id, is_group 0|1, title, owner_uid (group), mid (group's hill), ctime. */
	public final Table rooms = new Table("room_id");
	/** room id -> member uid. */
	public final Links roomMembers = new Links();
	/** "room:uid" -> the member's read mark (a message id). */
	public final Map<String, Integer> readMarks = new HashMap<String, Integer>();
	/** Chat messages: id, room_id, from_uid, type ("text"|"order"), content, order_id, mtime. */
	public final Table messages = new Table("id");

	/** Order status -> status_descr. */
	public static final Map<Integer, String> STATUS = new HashMap<Integer, String>();

	static {
		String[] names = {"-4", "申诉中", "-3", "已拒绝退款", "-2", "退款中", "-1", "已拒绝", "1", "待付款", "2", "待接单",
				"3", "待服务", "4", "服务中", "5", "已完成", "6", "已评价", "7", "已退款", "8", "已取消"};
		for (int i = 0; i < names.length; i += 2) {
			STATUS.put(Integer.parseInt(names[i]), names[i + 1]);
		}
	}

	World(String baseUrl) {
		this.baseUrl = baseUrl;
		new Seed(this).run();
	}

	// ---- small helpers

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** A row of key, value pairs. */
	public static JSONObject row(Object... pairs) {
		JSONObject row = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			set(row, (String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	/** json.put without the checked exception; returns json. */
	public static JSONObject set(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
		return json;
	}

	/** A shallow copy, to answer a row without changing it. */
	public static JSONObject copy(JSONObject row) {
		JSONObject json = new JSONObject();
		Iterator<String> keys = row.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			set(json, key, row.opt(key));
		}
		return json;
	}

	public static JSONArray array(List<?> items) {
		JSONArray array = new JSONArray();
		for (Object item : items) {
			array.put(item);
		}
		return array;
	}

	/** page/count paging: a page below 1 is page 1; count defaults to 10. */
	public static <T> List<T> page(List<T> rows, Request request) {
		int page = Math.max(1, request.intParam("page", 1));
		int count = Math.max(1, request.intParam("count", 10));
		int from = Math.min(rows.size(), (page - 1) * count);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + count)));
	}

	/** max_id paging of rows given newest first: those whose idKey is below max_id (all when 0), at most count. */
	public static List<JSONObject> beforeMaxId(List<JSONObject> rows, Request request, String idKey) {
		int maxId = request.intParam("max_id", 0);
		int count = Math.max(1, request.intParam("count", 10));
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if (page.size() < count && (maxId <= 0 || row.optInt(idKey) < maxId)) {
				page.add(row);
			}
		}
		return page;
	}

	/** Distance in km between two points. */
	public static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Distance in km from a row's latitude/longitude to lat/lng. */
	public static double km(JSONObject row, double lat, double lng) {
		return km(lat, lng, row.optDouble("latitude"), row.optDouble("longitude"));
	}

	/** Sorts rows that have latitude/longitude, nearest to lat/lng first. */
	public static void nearestFirst(List<JSONObject> rows, final double lat, final double lng) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(km(a, lat, lng), km(b, lat, lng));
			}
		});
	}

	public static String distanceDescr(double km) {
		return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
	}

	public static String money(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	/** Absolute url of a path served here, e.g. url("files/a.png"). */
	public String url(String path) {
		return baseUrl + path;
	}

	/** Keeps bytes to serve; returns their url. */
	public String store(String name, byte[] bytes) {
		files.put(name, bytes);
		return url("files/" + name);
	}

	/** The src of an uploaded attach id ("" when unknown). */
	public String attachSrc(String id) {
		try {
			JSONObject attach = attaches.get(Integer.parseInt(id.trim()));
			return attach == null ? "" : attach.optString("src");
		} catch (NumberFormatException e) {
			return "";
		}
	}

	public Account user(int uid, String msg) {
		Account account = accounts.byUid(uid);
		if (account == null) {
			throw new Module.Refusal(msg);
		}
		return account;
	}

	/** Refuses a code that is not the one last sent to phone; a right code is used up. */
	public void useCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
			throw new Module.Refusal("验证码错误");
		}
		smsCodes.remove(phone);
	}

	/** The caller's sent latitude/longitude become his last location (feeds and people nearby). */
	public void locate(Account caller, Request request) {
		if (caller != null && !request.param("latitude").isEmpty() && !request.param("longitude").isEmpty()) {
			caller.latitude = Double.valueOf(request.param("latitude"));
			caller.longitude = Double.valueOf(request.param("longitude"));
		}
	}

	/** "information", "strategy", "mountain" or "weibo" (a dynamic): the collection type of a feed. */
	public static String kind(JSONObject feed) {
		String type = feed.optString("type");
		if (type.equals("information")) {
			return "information";
		}
		return type.startsWith("poststrategy") ? "strategy" : type.startsWith("postmountain") ? "mountain" : "weibo";
	}

	/** The caller's collection of that row, or null. */
	public JSONObject collection(Account caller, String type, int rowId) {
		if (caller != null) {
			for (JSONObject row : collections.where("uid", caller.uid)) {
				if (row.optString("type").equals(type) && row.optInt("row_id") == rowId) {
					return row;
				}
			}
		}
		return null;
	}

	public double balance(Account account) {
		return Double.parseDouble(account.info.optString("balance", "0"));
	}

	/** Adds amount (negative = spends; refused "余额不足" below zero) and logs it; returns the log row. */
	public JSONObject addMoney(Account account, double amount, int type, String title, String orderId) {
		double balance = balance(account) + amount;
		if (balance < -0.001) {
			throw new Module.Refusal("余额不足");
		}
		set(account.info, "balance", money(balance));
		return balanceLog.add(row("uid", account.uid, "type", type, "type_title", title, "amount", money(Math.abs(amount)),
				"balance", money(balance), "status", "1", "order_id", orderId, "ctime", now()));
	}

	/** Adds a notice (ModelMessage) for uid; body holds the keys parseBody reads. */
	public JSONObject notify(int uid, String type, String node, String title, JSONObject body) {
		return notices.add(row("uid", uid, "type", type, "node", node, "title", title, "ctime", now(), "is_read", "0",
				"handle_status", 0, "body", body.toString()));
	}

	/** uid's notices of the type, newest first. */
	public List<JSONObject> noticesOf(int uid, String type) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject notice : notices.newest()) {
			if (notice.optInt("uid") == uid && notice.optString("type").equals(type)) {
				rows.add(notice);
			}
		}
		return rows;
	}

	/** The member row of uid in the hill (member or applicant), or null. */
	public JSONObject membership(int mid, int uid) {
		for (JSONObject row : members.where("mid", mid)) {
			if (row.optInt("uid") == uid) {
				return row;
			}
		}
		return null;
	}

	/** The hill's members, applicants left out. */
	public int memberCount(int mid) {
		int count = 0;
		for (JSONObject row : members.where("mid", mid)) {
			count += row.optString("status").equals("1") ? 1 : 0;
		}
		return count;
	}

	/** Makes uid a member ("1") or applicant ("2") of the hill; a member joins the hill's chat room too. */
	public JSONObject join(JSONObject hill, int uid, String status) {
		JSONObject row = membership(hill.optInt("id"), uid);
		if (row == null) {
			row = members.add(row("mid", hill.optInt("id"), "uid", uid, "is_king", uid == hill.optInt("king_uid") ? "1" : "0",
					"is_guest", "0", "nickname", "", "receive_notify", "1", "order_amount", "0", "game_amount", "0"));
		}
		set(row, "status", status);
		set(row, "ctime", now());
		set(row, "last_join_time", now());
		if (status.equals("1")) {
			roomMembers.add(hill.optInt("room_id"), uid);
		}
		return row;
	}

	/** Removes uid's membership or request and his place in the hill's chat room. */
	public void leave(JSONObject hill, int uid) {
		JSONObject row = membership(hill.optInt("id"), uid);
		if (row != null) {
			members.remove(row.optInt("id"));
		}
		roomMembers.remove(hill.optInt("room_id"), uid);
	}

	/** The single chat room of two users, created when missing. */
	public JSONObject singleRoom(int a, int b) {
		for (JSONObject room : rooms.where("is_group", 0)) {
			int id = room.optInt("room_id");
			if (roomMembers.has(id, a) && roomMembers.has(id, b)) {
				return room;
			}
		}
		JSONObject room = rooms.add(row("is_group", 0, "title", "", "owner_uid", 0, "mid", 0, "ctime", now()));
		roomMembers.add(room.optInt("room_id"), a);
		roomMembers.add(room.optInt("room_id"), b);
		return room;
	}

	/** Adds a chat message (mtime now); the sender's read mark moves to it. */
	public JSONObject say(int roomId, int fromUid, String type, String content, String orderId) {
		JSONObject message = messages.add(row("room_id", roomId, "from_uid", fromUid, "type", type, "content", content,
				"order_id", orderId, "mtime", now()));
		readMarks.put(roomId + ":" + fromUid, message.optInt("id"));
		return message;
	}

	// ---- shape builders: answers for a caller (null = nobody logged in)

	/** {"uid","uname","avatar"} of a user, as user_info. */
	public JSONObject userInfo(int uid) {
		Account account = accounts.byUid(uid);
		return row("uid", uid, "uname", account == null ? "" : account.uname(),
				"avatar", account == null ? "" : account.info.optString("avatar"));
	}

	/** {"following": caller follows uid, "follower": uid follows caller} as 0|1. */
	public JSONObject followStatus(int uid, Account caller) {
		return row("following", caller != null && follows.has(caller.uid, uid) ? 1 : 0,
				"follower", caller != null && follows.has(uid, caller.uid) ? 1 : 0);
	}

	/** ModelUser(JSONObject) keys of uid seen by the caller: following/follower, counts, the caller's remark;
	 * balance, coupon_count and the login's tokens only for the user himself. */
	public JSONObject user(int uid, Account caller) {
		Account account = user(uid, "用户不存在");
		JSONObject json;
		try {
			json = account.toJson(false);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		boolean self = caller != null && caller.uid == uid;
		// the world keeps sex as 1|2 (ModelFindPepole); ModelUser readers compare it to 男|女
		String sex = json.optString("sex");
		set(json, "sex", sex.equals("1") ? "男" : sex.equals("2") ? "女" : sex);
		JSONObject status = followStatus(uid, caller);
		set(json, "following", status.optInt("following"));
		set(json, "follower", status.optInt("follower"));
		set(json, "followed_count", follows.of(uid).size());
		set(json, "followers_count", follows.to(uid).size());
		String remark = caller == null ? null : caller.remarks.get(uid);
		set(json, "remark", remark == null ? "" : remark);
		int dynamics = 0;
		int strategies = 0;
		int diggs = 0;
		for (JSONObject feed : feeds.where("uid", uid)) {
			if (kind(feed).equals("weibo")) {
				dynamics++;
			} else if (kind(feed).equals("strategy")) {
				strategies++;
			}
			diggs += feedDiggs.to(feed.optInt("feed_id")).size();
		}
		set(json, "feed_count", String.valueOf(dynamics));
		set(json, "strategy_count", String.valueOf(strategies));
		set(json, "digg_count", String.valueOf(diggs));
		set(json, "question_count", String.valueOf(questions.where("uid", uid).size()));
		set(json, "answer_count", String.valueOf(answers.where("uid", uid).size()));
		set(json, "favorite_count", String.valueOf(collections.where("uid", uid).size()));
		set(json, "follow_games_count", String.valueOf(gameFollows.of(uid).size()));
		set(json, "follow_question_count", String.valueOf(questionFollows.of(uid).size()));
		if (self) {
			int usable = 0;
			for (JSONObject coupon : coupons.where("uid", uid)) {
				usable += coupon.optString("status").equals("1") ? 1 : 0;
			}
			set(json, "coupon_count", String.valueOf(usable));
			set(json, "token", account.token);
			set(json, "secret_token", account.secretToken);
		} else {
			json.remove("balance");
		}
		return json;
	}

	/** ModelGame keys plus follow_status of the caller, follow counts and gradeList. */
	public JSONObject game(JSONObject game, Account caller) {
		JSONObject json = copy(game);
		int id = game.optInt("id");
		set(json, "follow_status", caller != null && gameFollows.has(caller.uid, id) ? 1 : 0);
		List<Integer> fans = gameFollows.to(id);
		int okami = 0;
		for (int uid : fans) {
			okami += "1".equals(accounts.byUid(uid).info.optString("certStatus")) ? 1 : 0;
		}
		set(json, "follow_count", String.valueOf(fans.size()));
		set(json, "follow_ds_count", String.valueOf(okami));
		set(json, "follow_ns_count", String.valueOf(fans.size() - okami));
		set(json, "gradeList", array(grades.where("gameId", id)));
		return json;
	}

	/** HILL: ModelFindHill keys with the caller's join_status/is_member/isMyHill/receive_notify, king, counts and games. */
	public JSONObject hill(JSONObject hill, Account caller) {
		JSONObject json = copy(hill);
		int mid = hill.optInt("id");
		int king = hill.optInt("king_uid");
		set(json, "mid", mid);
		set(json, "kuid", king);
		set(json, "king_uname", accounts.byUid(king).uname());
		set(json, "kuname", accounts.byUid(king).uname());
		set(json, "king_avatar", accounts.byUid(king).info.optString("avatar"));
		set(json, "avatar", accounts.byUid(king).info.optString("avatar"));
		JSONObject mine = caller == null ? null : membership(mid, caller.uid);
		set(json, "join_status", mine == null ? "0" : mine.optString("status"));
		set(json, "is_member", mine != null && mine.optString("status").equals("1") ? 1 : 0);
		set(json, "isMyHill", caller != null && caller.uid == king ? 1 : 0);
		set(json, "is_king", caller != null && caller.uid == king ? "1" : "0");
		set(json, "receive_notify", mine == null ? "0" : mine.optString("receive_notify"));
		set(json, "is_guest", mine == null ? "0" : mine.optString("is_guest"));
		set(json, "mem_cnt", String.valueOf(memberCount(mid)));
		int count = 0;
		int today = 0;
		for (JSONObject feed : feeds.where("mountain_id", mid)) {
			count += feed.optInt("is_del") == 0 ? 1 : 0;
			today += feed.optInt("is_del") == 0 && now() - feed.optLong("ctime") < 86400 ? 1 : 0;
		}
		set(json, "topic_cnt", String.valueOf(count));
		set(json, "today_topic_cnt", String.valueOf(today));
		JSONArray games = new JSONArray();
		for (int gid : hillGames.of(mid)) {
			JSONObject game = game(this.games.get(gid), caller);
			set(game, "gid", String.valueOf(gid));
			set(game, "mid", String.valueOf(mid));
			games.put(game);
		}
		set(json, "games", games);
		return json;
	}

	/** ModelWeibo(JSONObject) keys of a feed with author, game, hill, counts and the caller's digg/collect state. */
	public JSONObject weibo(JSONObject feed, Account caller) {
		JSONObject json = copy(feed);
		int id = feed.optInt("feed_id");
		int uid = feed.optInt("uid");
		set(json, "id", String.valueOf(id));
		set(json, "uname", accounts.byUid(uid).uname());
		set(json, "avatar", accounts.byUid(uid).info.optString("avatar"));
		JSONObject status = followStatus(uid, caller);
		set(json, "following", status.optInt("following"));
		set(json, "follower", status.optInt("follower"));
		set(json, "digg_count", feedDiggs.to(id).size());
		set(json, "is_digg", caller != null && feedDiggs.has(caller.uid, id) ? 1 : 0);
		int commentCount = 0;
		for (JSONObject comment : comments.where("row_id", id)) {
			commentCount += comment.optString("on").equals("feed") ? 1 : 0;
		}
		set(json, "comment_count", commentCount);
		JSONObject collected = collection(caller, kind(feed), id);
		set(json, "is_favorite", collected == null ? 0 : 1);
		set(json, "collection_id", collected == null ? 0 : collected.optInt("id"));
		int rewardCount = 0;
		for (JSONObject reward : rewards.where("row_id", id)) {
			rewardCount += reward.optString("type").equals("feed") ? 1 : 0;
		}
		set(json, "reward_count", String.valueOf(rewardCount));
		JSONObject game = games.get(feed.optInt("game_id"));
		set(json, "game_name", game == null ? "" : game.optString("name"));
		set(json, "game_icon", game == null ? "" : game.optString("icon"));
		JSONObject hill = hills.get(feed.optInt("mountain_id"));
		set(json, "mountain_name", hill == null ? "" : hill.optString("name"));
		set(json, "mountain_kuid", hill == null ? 0 : hill.optInt("king_uid"));
		if (!json.has("content_text")) {
			set(json, "content_text", "");
		}
		return json;
	}

	/** FEEDS {"status":1,"msg":"","top":[pinned],"notop":[others]} of a page of feed rows. */
	public JSONObject feeds(List<JSONObject> page, Account caller) {
		JSONArray top = new JSONArray();
		JSONArray notop = new JSONArray();
		for (JSONObject feed : page) {
			(feed.optString("is_top").equals("1") ? top : notop).put(weibo(feed, caller));
		}
		return row("status", 1, "msg", "", "top", top, "notop", notop);
	}

	/** SU: ModelServiceUser keys of a service record (id = suid) with provider, category, grade, order counts
	 * and follow_status of the caller. */
	public JSONObject su(JSONObject service, Account caller) {
		JSONObject json = copy(service);
		int suid = service.optInt("id");
		int uid = service.optInt("uid");
		Account provider = accounts.byUid(uid);
		JSONObject category = categories.get(service.optInt("sid"));
		JSONObject grade = grades.get(service.optInt("rid"));
		set(json, "suid", String.valueOf(suid));
		set(json, "uname", provider.uname());
		for (String key : new String[]{"avatar", "age", "netease_accid", "location"}) {
			set(json, key, provider.info.optString(key));
		}
		set(json, "sex", provider.info.optString("sex").equals("1") ? "男" : "女");
		set(json, "last_login_time", provider.info.optString("last_login_time", String.valueOf(now())));
		set(json, "sname", category.optString("name"));
		set(json, "icon", category.optString("icon"));
		set(json, "unit", category.optString("unit"));
		set(json, "rname", grade == null ? "" : grade.optString("gradeName"));
		set(json, "rank_name", grade == null ? "" : grade.optString("gradeName"));
		int count = 0;
		int stars = 0;
		double starSum = 0;
		for (JSONObject order : orders.where("service_id", suid)) {
			count++;
			if (order.optDouble("comment_star", 0) > 0) {
				stars++;
				starSum += order.optDouble("comment_star");
			}
		}
		set(json, "order_cnt", String.valueOf(count));
		set(json, "star_avg", stars == 0 ? "5.0" : String.format(Locale.US, "%.1f", starSum / stars));
		set(json, "follow_status", followStatus(uid, caller));
		return json;
	}

	/** ModelAqComment keys of a comment (feed or answer) with user_info, digg_count and the caller's is_digg. */
	public JSONObject comment(JSONObject comment, Account caller) {
		JSONObject json = copy(comment);
		int id = comment.optInt("comment_id");
		JSONObject info = userInfo(comment.optInt("uid"));
		set(json, "uname", info.optString("uname"));
		set(json, "avatar", info.optString("avatar"));
		set(json, "user_info", info);
		set(json, "to_uname", comment.optInt("to_uid") > 0 ? userInfo(comment.optInt("to_uid")).optString("uname") : "");
		set(json, "digg_count", String.valueOf(commentDiggs.to(id).size()));
		set(json, "is_digg", caller != null && commentDiggs.has(caller.uid, id) ? 1 : 0);
		return json;
	}

	/** ModelAq keys of a question with asker, game, counts, the caller's is_collect (follows it) and user_info. */
	public JSONObject question(JSONObject question, Account caller) {
		JSONObject json = copy(question);
		int id = question.optInt("question_id");
		JSONObject info = userInfo(question.optInt("uid"));
		set(json, "uname", info.optString("uname"));
		set(json, "avatar", info.optString("avatar"));
		set(json, "user_info", row("uid", info.optInt("uid"), "uname", info.optString("uname"),
				"avatar", row("avatar_middle", info.optString("avatar"))));
		List<JSONObject> replies = answers.where("question_id", id);
		set(json, "reply_count", String.valueOf(replies.size()));
		set(json, "comment_count", String.valueOf(replies.size()));
		set(json, "follow_count", String.valueOf(questionFollows.to(id).size()));
		set(json, "collect_count", String.valueOf(questionFollows.to(id).size()));
		int diggs = 0;
		for (JSONObject answer : replies) {
			diggs += answerDiggs.to(answer.optInt("answer_id")).size();
		}
		set(json, "digg_count", String.valueOf(diggs));
		set(json, "is_collect", caller != null && questionFollows.has(caller.uid, id) ? 1 : 0);
		JSONObject game = games.get(question.optInt("game_id"));
		set(json, "game_name", game == null ? "" : game.optString("name"));
		set(json, "game_icon", game == null ? "" : game.optString("icon"));
		return json;
	}

	/** ModelAnswer keys of an answer with author, question title, counts and the caller's digg/collect state. */
	public JSONObject answer(JSONObject answer, Account caller) {
		JSONObject json = copy(answer);
		int id = answer.optInt("answer_id");
		int uid = answer.optInt("uid");
		JSONObject info = userInfo(uid);
		set(json, "uname", info.optString("uname"));
		set(json, "avatar", info.optString("avatar"));
		set(json, "answer_uname", info.optString("uname"));
		set(json, "answer_avatar", info.optString("avatar"));
		set(json, "user_info", info);
		JSONObject question = questions.get(answer.optInt("question_id"));
		set(json, "question_title", question == null ? "" : question.optString("title"));
		JSONObject game = question == null ? null : games.get(question.optInt("game_id"));
		set(json, "game_icon", game == null ? "" : game.optString("icon"));
		set(json, "digg_count", String.valueOf(answerDiggs.to(id).size()));
		int replies = 0;
		for (JSONObject comment : comments.where("row_id", id)) {
			replies += comment.optString("on").equals("answer") ? 1 : 0;
		}
		set(json, "reply_count", String.valueOf(replies));
		JSONObject status = followStatus(uid, caller);
		set(json, "following", status.optInt("following"));
		set(json, "follower", status.optInt("follower"));
		set(json, "is_digg_answer", caller != null && answerDiggs.has(caller.uid, id) ? 1 : 0);
		JSONObject collected = collection(caller, "question_answer", id);
		set(json, "is_collect_answer", collected == null ? 0 : 1);
		set(json, "collection_id", collected == null ? 0 : collected.optInt("id"));
		return json;
	}

	/** ModelOrder keys of an order with status_descr, service_info, buyer_user_info and servicer_user_info. */
	public JSONObject order(JSONObject order) {
		JSONObject json = copy(order);
		set(json, "status_descr", STATUS.get(order.optInt("status")));
		JSONObject category = categories.get(order.optInt("sid"));
		set(json, "service_info", row("name", category == null ? "打赏" : category.optString("name"),
				"icon", category == null ? "" : category.optString("icon"),
				"unit", category == null ? "" : category.optString("unit")));
		set(json, "buyer_user_info", party(order.optInt("uid"), order));
		set(json, "servicer_user_info", party(order.optInt("servicer_uid"), order));
		return json;
	}

	private JSONObject party(int uid, JSONObject order) {
		Account account = accounts.byUid(uid);
		JSONObject json = row("uname", "", "avatar", "", "sex", "", "age", "", "netease_accid", "");
		if (account != null) {
			for (String key : new String[]{"avatar", "sex", "age", "netease_accid"}) {
				set(json, key, account.info.optString(key));
			}
			set(json, "uname", account.uname());
		}
		set(json, "comment_content", order.optString("comment_content"));
		set(json, "comment_star", order.optInt("comment_star"));
		return json;
	}
}
