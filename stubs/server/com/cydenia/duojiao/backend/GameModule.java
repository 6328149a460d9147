package com.cydenia.duojiao.backend;

import static com.cydenia.duojiao.backend.World.row;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in, mod "Game": the games, following them, their strategies and rankings; and posting a
 * strategy, topic or dynamic (Weibo/post_weibo).
 */
public class GameModule extends Module {

	public GameModule(Backend backend) {
		super(backend);
		action("Game", "getAll", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				List<JSONObject> games = new ArrayList<JSONObject>();
				for (JSONObject game : world.games.values()) {
					if (!game.optString("is_hide").equals("1") && !game.optString("is_del").equals("1")) {
						games.add(world.game(game, request.user));
					}
				}
				return ok("", World.array(World.page(games, request)));
			}
		});
		// the caller's games, the latest followed first
		action("Game", "getMyFollow", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				List<JSONObject> games = new ArrayList<JSONObject>();
				for (int gid : world.gameFollows.of(request.requireUser().uid)) {
					games.add(0, world.game(world.games.get(gid), request.user));
				}
				return ok("", World.array(World.page(games, request)));
			}
		});
		action("Game", "getDetail", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				return ok("", world.game(game(request), request.user));
			}
		});
		// gid (one id or "3,7"), or id from PublicDataApi
		action("Game", "follow", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				Account caller = request.requireUser();
				String ids = request.param("gid").isEmpty() ? request.param("id") : request.param("gid");
				List<Integer> gids = new ArrayList<Integer>();
				for (String id : ids.split(",")) {
					if (!id.trim().isEmpty()) {
						gids.add(world.games.find(parse(id), "游戏不存在").optInt("id"));
					}
				}
				if (gids.isEmpty()) {
					return fail("请选择游戏");
				}
				for (int gid : gids) {
					world.gameFollows.add(caller.uid, gid);
				}
				return ok("关注成功", null);
			}
		});
		action("Game", "unfollow", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				world.gameFollows.remove(request.requireUser().uid, game(request).optInt("id"));
				return ok("已取消关注", null);
			}
		});
		// gid: the game's strategies; uid: a user's strategies; key: strategies whose title or text has it
		action("Game", "getFeeds", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				String key = request.param("key");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject feed : world.feeds.newest()) {
					if (World.kind(feed).equals("strategy") && feed.optInt("is_del") == 0
							&& (request.param("gid").isEmpty() || feed.optString("game_id").equals(request.param("gid")))
							&& (request.param("uid").isEmpty() || feed.optString("uid").equals(request.param("uid")))
							&& (feed.optString("title").contains(key) || feed.optString("content_text").contains(key))) {
						rows.add(feed);
					}
				}
				return world.feeds(World.beforeMaxId(rows, request, "feed_id"), request.user);
			}
		});
		action("Game", "del_weibo", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject feed = world.feeds.find(request.intParam("feed_id", 0), "内容不存在");
				JSONObject hill = world.hills.get(feed.optInt("mountain_id"));
				if (feed.optInt("uid") != caller.uid && (hill == null || hill.optInt("king_uid") != caller.uid)) {
					return fail("不能删除别人的内容");
				}
				feed.put("is_del", 1);
				return ok("删除成功", null);
			}
		});
		// type 5: 大神, 6: 女神 who offer or follow the game, by agreements their strategies and answers on it got
		action("Game", "getRankOfShen", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				JSONObject game = game(request);
				String group = request.param("type").equals("6") ? "女神" : "大神";
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (Account account : world.accounts.all) {
					if (account.info.optString("certStatus").equals("1") && account.info.optString("certType").equals(group)
							&& (world.gameFollows.has(account.uid, game.optInt("id")) || offers(account.uid, game))) {
						rows.add(shen(account, game, request.user));
					}
				}
				sort(rows, "count_digg", "count_qaq");
				return ok("", World.array(World.page(rows, request)));
			}
		});
		// the biggest spenders on the game's services
		action("Game", "getRankOfUser", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				JSONObject game = game(request);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (Account account : world.accounts.all) {
					double spent = spent(account.uid, game);
					if (spent > 0) {
						JSONObject rank = rankUser(account, request.user);
						rank.put("game_amount", World.money(spent));
						rows.add(rank);
					}
				}
				sort(rows, "game_amount", "uid");
				return ok("", World.array(rows));
			}
		});
		// the game's hills, by what their members spent on the game
		action("Game", "getRankOfMountain", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				JSONObject game = game(request);
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (int mid : world.hillGames.to(game.optInt("id"))) {
					JSONObject hill = world.hill(world.hills.get(mid), request.user);
					double spent = 0;
					for (JSONObject member : world.members.where("mid", mid)) {
						spent += member.optString("status").equals("1") ? spent(member.optInt("uid"), game) : 0;
					}
					rows.add(row("id", mid, "name", hill.optString("name"), "descr", hill.optString("descr"),
							"mem_cnt", hill.optString("mem_cnt"), "room_id", hill.optString("room_id"), "ctime", hill.optString("ctime"),
							"king_uname", hill.optString("king_uname"), "icon", hill.optString("icon"), "game_amount", World.money(spent)));
				}
				sort(rows, "game_amount", "mem_cnt");
				return ok("", World.array(rows));
			}
		});
		// a strategy (game_id), a hill topic (mountain_id) or a dynamic; pictures from attach_ids or the content's <img>
		action("Weibo", "post_weibo", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				Account caller = request.requireUser();
				String type = request.param("type");
				String content = request.param("content");
				String text = content.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
				JSONObject feed = row("uid", caller.uid, "type", type, "title", request.param("title").trim(), "content", content,
						"content_text", text, "ctime", World.now(), "game_id", "", "mountain_id", "", "is_top", "0",
						"is_recommend", 0, "is_del", 0);
				boolean topic = !World.kind(feed).equals("weibo");
				if (type.startsWith("poststrategy")) {
					feed.put("game_id", world.games.find(request.intParam("game_id", 0), "游戏不存在").getString("id"));
				} else if (type.startsWith("postmountain")) {
					feed.put("mountain_id", world.hills.find(request.intParam("mountain_id", 0), "山头不存在").getString("id"));
				} else if (!type.matches("post|postimage|postvideo|postfile")) {
					return fail("类型错误");
				}
				if (topic && feed.optString("title").isEmpty()) {
					return fail("标题不能为空");
				}
				JSONArray images = new JSONArray();
				for (String id : request.param("attach_ids").split(",")) {
					String src = world.attachSrc(id);
					if (!src.isEmpty()) {
						images.put(row("attach_small", src, "attach_middle", src));
					}
				}
				java.util.regex.Matcher img = java.util.regex.Pattern.compile("<img src=\"([^\"]+)\"").matcher(content);
				while (img.find()) {
					images.put(row("attach_small", img.group(1), "attach_middle", img.group(1)));
				}
				if (text.isEmpty() && images.length() == 0 && request.param("video_id").isEmpty()) {
					return fail("内容不能为空");
				}
				feed.put("attach_image", images);
				String video = world.attachSrc(request.param("video_id"));
				if (!video.isEmpty()) {
					feed.put("attach_video", row("flashimg", "", "flashvar", video, "timeline",
							world.attaches.get(parse(request.param("video_id"))).optString("timeline")));
				}
				if (caller.latitude != null && !topic) {
					feed.put("latitude", caller.latitude);
					feed.put("longitude", caller.longitude);
				}
				world.feeds.add(feed);
				return ok("发布成功", null);
			}
		});
	}

	private static int parse(String id) {
		try {
			return Integer.parseInt(id.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The game of the request's gid (or id). */
	private JSONObject game(Request request) {
		return world.games.find(request.intParam("gid", request.intParam("id", 0)), "游戏不存在");
	}

	/** The service categories of the game. */
	private List<Integer> categories(JSONObject game) {
		List<Integer> ids = new ArrayList<Integer>();
		for (JSONObject category : world.categories.where("game_id", game.optInt("id"))) {
			ids.add(category.optInt("id"));
		}
		return ids;
	}

	private boolean offers(int uid, JSONObject game) {
		for (JSONObject service : world.services.where("uid", uid)) {
			if (categories(game).contains(service.optInt("sid"))) {
				return true;
			}
		}
		return false;
	}

	/** What uid paid for the game's services (orders neither refunded nor cancelled). */
	private double spent(int uid, JSONObject game) {
		double sum = 0;
		for (JSONObject order : world.orders.where("uid", uid)) {
			if (order.optString("paid").equals("1") && order.optInt("status") != 7 && order.optInt("status") != 8
					&& categories(game).contains(order.optInt("sid"))) {
				sum += order.optDouble("total_amount", 0);
			}
		}
		return sum;
	}

	private JSONObject rankUser(Account account, Account caller) {
		return row("uid", String.valueOf(account.uid), "uname", account.uname(), "nickname", account.uname(),
				"avatar", account.info.optString("avatar"), "follow_status", world.followStatus(account.uid, caller));
	}

	/** A provider's answers and strategies on the game and the agreements (diggs) they got. */
	private JSONObject shen(Account account, JSONObject game, Account caller) throws Exception {
		int strategies = 0;
		int answers = 0;
		int diggs = 0;
		for (JSONObject feed : world.feeds.where("uid", account.uid)) {
			if (World.kind(feed).equals("strategy") && feed.optInt("is_del") == 0 && feed.optInt("game_id") == game.optInt("id")) {
				strategies++;
				diggs += world.feedDiggs.to(feed.optInt("feed_id")).size();
			}
		}
		for (JSONObject answer : world.answers.where("uid", account.uid)) {
			JSONObject question = world.questions.get(answer.optInt("question_id"));
			if (question != null && question.optInt("game_id") == game.optInt("id")) {
				answers++;
				diggs += world.answerDiggs.to(answer.optInt("answer_id")).size();
			}
		}
		JSONObject rank = rankUser(account, caller);
		rank.put("count_qaq", String.valueOf(strategies));
		rank.put("count_qaa", String.valueOf(answers));
		rank.put("count_digg", String.valueOf(diggs));
		return rank;
	}

	/** Highest first by key, then by second. */
	private static void sort(List<JSONObject> rows, final String key, final String second) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = Double.compare(b.optDouble(key, 0), a.optDouble(key, 0));
				return c != 0 ? c : Double.compare(b.optDouble(second, 0), a.optDouble(second, 0));
			}
		});
	}
}
