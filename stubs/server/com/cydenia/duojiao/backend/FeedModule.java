package com.cydenia.duojiao.backend;

import static com.cydenia.duojiao.backend.World.row;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in for dynamics (short posts, mod Weibo) and people: the timelines (all, friends, hot,
 * nearby), posting, deleting a post or one's comment (its detail, diggs and comments are DetailModule's),
 * a user's profile parts, followers and following, people nearby and who rewarded a post. A dynamic is a
 * feed of kind "weibo"; a deleted post keeps its row with is_del 1.
 */
public class FeedModule extends Module {

	public FeedModule(Backend backend) {
		super(backend);
		// bare arrays of dynamics, newest first unless said otherwise
		action("Weibo", "public_timeline", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				return weibos(World.beforeMaxId(dynamics(0), request, "feed_id"), request.user);
			}
		});
		// the caller's and the followed users' dynamics
		action("Weibo", "friends_timeline", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				Account caller = request.requireUser();
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject feed : dynamics(0)) {
					if (feed.optInt("uid") == caller.uid || world.follows.has(caller.uid, feed.optInt("uid"))) {
						rows.add(feed);
					}
				}
				return weibos(World.beforeMaxId(rows, request, "feed_id"), caller);
			}
		});
		// most diggs and comments first, then newest
		action("Weibo", "recommend_timeline", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				List<JSONObject> rows = dynamics(0);
				Collections.sort(rows, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return heat(b) - heat(a);
					}
				});
				return weibos(World.page(rows, request), request.user);
			}
		});
		// dynamics with a location, nearest to latitude/longitude first; the place becomes the caller's
		action("Weibo", "round_timeline", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				world.locate(request.user, request);
				final double lat = number(request.param("latitude"));
				final double lng = number(request.param("longitude"));
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject feed : dynamics(0)) {
					if (feed.has("latitude")) {
						rows.add(feed);
					}
				}
				World.nearestFirst(rows, lat, lng);
				return weibos(World.page(rows, request), request.user);
			}
		});
		action("Weibo", "del_comment", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				JSONObject comment = world.comments.find(request.intParam("id", 0), "评论已删除");
				if (comment.optInt("uid") != request.requireUser().uid) {
					return fail("只能删除自己的评论");
				}
				world.comments.remove(comment.optInt("comment_id"));
				return ok("删除成功", null);
			}
		});
		action("Weibo", "del_weibo", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				JSONObject feed = feed(request);
				if (feed.optInt("uid") != request.requireUser().uid) {
					return fail("只能删除自己的动态");
				}
				feed.put("is_del", 1);
				return ok("删除成功", null);
			}
		});

		// uid, mid (the hill the profile is opened from): the user with his membership of that hill
		action("User", "get_users", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				JSONObject user = world.user(request.intParam("uid", 0), request.user);
				JSONObject hill = world.hills.get(request.intParam("mid", 0));
				JSONObject member = hill == null ? null : world.membership(hill.optInt("id"), user.optInt("uid"));
				if (member != null && member.optString("status").equals("1")) {
					user.put("mid", hill.optString("id"));
					user.put("roomid", hill.optString("room_id"));
					user.put("is_guest", member.optString("is_guest"));
					user.put("last_join_time", member.optString("last_join_time"));
					user.put("total_amount", member.optString("order_amount"));
				}
				return ok("", user);
			}
		});
		// uid's dynamics, newest first; type "postimage" only those with pictures
		action("User", "user_timeline", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject feed : dynamics(world.user(request.intParam("uid", 0), "用户不存在").uid)) {
					if (!request.param("type").equals("postimage") || feed.getJSONArray("attach_image").length() > 0) {
						rows.add(feed);
					}
				}
				return ok("", weibos(World.page(rows, request), request.user));
			}
		});
		action("User", "user_following", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				return ok("", users(world.follows.of(world.user(request.intParam("uid", 0), "用户不存在").uid), request));
			}
		});
		action("User", "user_followers", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				return ok("", users(world.follows.to(world.user(request.intParam("uid", 0), "用户不存在").uid), request));
			}
		});
		// the games uid follows
		action("Mountain", "get_mountain_mem_games", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				JSONArray games = new JSONArray();
				for (int gid : world.gameFollows.of(world.user(request.intParam("uid", 0), "用户不存在").uid)) {
					games.put(world.game(world.games.get(gid), request.user));
				}
				return ok("", games);
			}
		});
		// users with a place other than the caller, nearest to latitude/longitude first; the place becomes the caller's
		action("FindPeople", "around_users", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				world.locate(request.user, request);
				final double lat = number(request.param("latitude"));
				final double lng = number(request.param("longitude"));
				List<Account> near = new ArrayList<Account>();
				for (Account account : world.accounts.all) {
					if (account.latitude != null && account != request.user) {
						near.add(account);
					}
				}
				Collections.sort(near, new Comparator<Account>() {
					@Override
					public int compare(Account a, Account b) {
						return Double.compare(World.km(lat, lng, a.latitude, a.longitude), World.km(lat, lng, b.latitude, b.longitude));
					}
				});
				JSONArray people = new JSONArray();
				for (Account account : World.page(near, request)) {
					JSONObject info = account.info;
					people.put(row("uid", String.valueOf(account.uid), "username", account.uname(), "avatar", info.optString("avatar"),
							"sex", info.optString("sex"), "age", info.optString("age"), "intro", info.optString("intro"),
							"certType", info.optString("certStatus").equals("1") ? info.optString("certType") : "",
							"distance_descr", World.distanceDescr(World.km(lat, lng, account.latitude, account.longitude))));
				}
				return ok("", people);
			}
		});
		// type "feed" | "question_answer", id: who rewarded it, last first
		action("FindPeople", "reward_users", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject reward : world.rewards.newest()) {
					if (reward.optString("type").equals(request.param("type")) && reward.optInt("row_id") == request.intParam("id", 0)) {
						JSONObject info = world.userInfo(reward.optInt("uid"));
						rows.add(row("uid", info.optString("uid"), "uname", info.optString("uname"), "avatar", info.optString("avatar"),
								"ctime", reward.optLong("ctime")));
					}
				}
				return ok("", World.array(World.page(rows, request)));
			}
		});
	}

	/** Dynamics not deleted, of uid (0 = everybody), newest first. */
	private List<JSONObject> dynamics(int uid) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject feed : world.feeds.newest()) {
			if (World.kind(feed).equals("weibo") && feed.optInt("is_del") == 0 && (uid == 0 || feed.optInt("uid") == uid)) {
				rows.add(feed);
			}
		}
		return rows;
	}

	private static double number(String text) {
		return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
	}

	private int heat(JSONObject feed) {
		JSONObject json = world.weibo(feed, null);
		return json.optInt("digg_count") + json.optInt("comment_count");
	}

	private JSONArray weibos(List<JSONObject> feeds, Account caller) {
		JSONArray array = new JSONArray();
		for (JSONObject feed : feeds) {
			array.put(world.weibo(feed, caller));
		}
		return array;
	}

	/** A page of these users, last linked first, as the caller sees them. */
	private JSONArray users(List<Integer> uids, Request request) {
		Collections.reverse(uids);
		JSONArray users = new JSONArray();
		for (int uid : World.page(uids, request)) {
			users.put(world.user(uid, request.user));
		}
		return users;
	}

	/** The post named by id; "del" when it is missing or deleted. */
	private JSONObject feed(Request request) {
		JSONObject feed = world.feeds.get(request.intParam("id", 0));
		if (feed == null || feed.optInt("is_del") == 1) {
			throw new Refusal("del");
		}
		return feed;
	}
}
