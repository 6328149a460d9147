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
 * Backend stand-in for the home tab (banners, hot news, recommendations, the service list), the
 * first-run screens (games and users to follow) and the search screen.
 */
public class HomeModule extends Module {

	public HomeModule(Backend backend) {
		super(backend);
		action("Public", "getSlideShow", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				JSONArray banners = new JSONArray();
				for (JSONObject banner : world.banners.where("place", "home")) {
					banners.put(row("image", banner.optString("image"), "type", banner.optString("type"),
							"data", banner.optString("data"), "attr", banner.optString("attr")));
				}
				return ok("", banners);
			}
		});
		action("Public", "getHomeHot", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				JSONArray hot = new JSONArray();
				for (JSONObject item : world.homeHot) {
					JSONObject feed = world.feeds.get(item.optInt("id"));
					if (feed != null && feed.optInt("is_del") == 0) {
						hot.put(item);
					}
				}
				return ok("", hot);
			}
		});
		// recommended posts and questions, newest first; recommend_id = rank by age (oldest 1), paged by max_id
		action("Recommend", "get", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				List<JSONObject> items = new ArrayList<JSONObject>();
				for (JSONObject feed : world.feeds.values()) {
					if (feed.optInt("is_recommend") == 1 && feed.optInt("is_del") == 0 && !World.kind(feed).equals("weibo")) {
						items.add(world.weibo(feed, request.user));
					}
				}
				for (JSONObject question : world.questions.values()) {
					if (question.optString("is_recommend").equals("1")) {
						items.add(set(world.question(question, request.user), "type", "question"));
					}
				}
				Collections.sort(items, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return Long.compare(b.optLong("ctime"), a.optLong("ctime"));
					}
				});
				for (int i = 0; i < items.size(); i++) {
					set(items.get(i), "recommend_id", items.size() - i);
					set(items.get(i), "is_recommend", 1);
				}
				return World.array(World.beforeMaxId(items, request, "recommend_id"));
			}
		});
		action("User", "search_user", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				List<JSONObject> users = new ArrayList<JSONObject>();
				for (Account account : world.accounts.all) {
					if (account.uname().contains(request.param("key"))) {
						users.add(world.user(account.uid, request.user));
					}
				}
				return ok("", World.array(World.page(users, request)));
			}
		});
		// dynamics whose text holds the key
		action("Weibo", "weibo_search", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject feed : matching("weibo", request.param("key"))) {
					found.add(world.weibo(feed, request.user));
				}
				return World.array(World.beforeMaxId(found, request, "feed_id"));
			}
		});
	}

	/** Undeleted posts of this kind whose title or text holds the key, newest first. */
	private List<JSONObject> matching(String kind, String key) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject feed : world.feeds.newest()) {
			if (World.kind(feed).equals(kind) && feed.optInt("is_del") == 0
					&& (feed.optString("title").contains(key) || feed.optString("content_text").contains(key))) {
				found.add(feed);
			}
		}
		return found;
	}
}
