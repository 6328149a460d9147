package com.cydenia.duojiao.backend;

import static com.cydenia.duojiao.backend.World.row;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in for the detail pages of news (mod Information) and posts (mod Weibo): the detail,
 * digg, collect, comments and their diggs; deleting a post, related videos, reports, the caller's
 * own user (User/info) and rewarding an author (Order createRewardOrder / payRewardOrder).
 */
public class DetailModule extends Module {

	public DetailModule(Backend backend) {
		super(backend);
		for (final String mod : new String[]{"Information", "Weibo"}) {
			final String suffix = mod.equals("Information") ? "information" : "weibo";
			action(mod, mod.equals("Information") ? "information_detail" : "weibo_detail", new Action() {
				@Override
				public Object run(Request request) throws Exception {
					return ok("", world.weibo(feed(mod, request), request.user));
				}
			});
			action(mod, "digg_" + suffix, new Action() {
				@Override
				public Object run(Request request) throws Exception {
					world.feedDiggs.add(request.requireUser().uid, feed(mod, request).optInt("feed_id"));
					return ok("点赞成功", null);
				}
			});
			action(mod, "undigg_" + suffix, new Action() {
				@Override
				public Object run(Request request) throws Exception {
					world.feedDiggs.remove(request.requireUser().uid, feed(mod, request).optInt("feed_id"));
					return ok("已取消点赞", null);
				}
			});
			action(mod, "favorite_" + suffix, new Action() {
				@Override
				public Object run(Request request) throws Exception {
					Account caller = request.requireUser();
					JSONObject feed = feed(mod, request);
					if (world.collection(caller, World.kind(feed), feed.optInt("feed_id")) == null) {
						world.collections.add(row("uid", caller.uid, "type", World.kind(feed), "row_id", feed.optInt("feed_id"),
								"ctime", World.now()));
					}
					return ok("收藏成功", null);
				}
			});
			action(mod, "unfavorite_" + suffix, new Action() {
				@Override
				public Object run(Request request) throws Exception {
					Account caller = request.requireUser();
					int id = request.intParam("id", 0);
					for (JSONObject row : world.collections.where("uid", caller.uid)) {
						if (row.optInt("row_id") == id && !row.optString("type").equals("question_answer")) {
							world.collections.remove(row.optInt("id"));
						}
					}
					return ok("已取消收藏", null);
				}
			});
			// bare array, newest first, paged by max_id
			action(mod, mod.equals("Information") ? "information_comments" : "weibo_comments", new Action() {
				@Override
				public Object run(Request request) throws Exception {
					List<JSONObject> comments = new ArrayList<JSONObject>();
					for (JSONObject comment : world.comments.newest()) {
						if (comment.optString("on").equals("feed") && comment.optInt("row_id") == request.intParam("id", 0)) {
							comments.add(world.comment(comment, request.user));
						}
					}
					return World.array(World.beforeMaxId(comments, request, "comment_id"));
				}
			});
			action(mod, "comment_" + suffix, new Action() {
				@Override
				public Object run(Request request) throws Exception {
					Account caller = request.requireUser();
					JSONObject feed = feed(mod, request);
					String content = request.param("content").trim();
					if (content.isEmpty()) {
						return fail("评论不能为空");
					}
					JSONObject to = world.comments.get(request.intParam("to_comment_id", 0));
					JSONObject comment = world.comments.add(row("on", "feed", "row_id", feed.optInt("feed_id"), "uid", caller.uid,
							"content", content, "ctime", World.now(), "to_comment_id", to == null ? 0 : to.optInt("comment_id"),
							"to_uid", to == null ? 0 : to.optInt("uid"), "is_read", "0"));
					return ok("评论成功", world.comment(comment, caller));
				}
			});
			action(mod, "digg_comment", new Action() {
				@Override
				public Object run(Request request) throws Exception {
					world.commentDiggs.add(request.requireUser().uid, comment(request).optInt("comment_id"));
					return ok("点赞成功", null);
				}
			});
			action(mod, "undigg_comment", new Action() {
				@Override
				public Object run(Request request) throws Exception {
					world.commentDiggs.remove(request.requireUser().uid, comment(request).optInt("comment_id"));
					return ok("已取消点赞", null);
				}
			});
		}
		// other video strategies of the post's game
		action("Game", "getRelatedStrategyVideo", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				JSONObject feed = world.feeds.find(request.intParam("feed_id", 0), "内容已删除");
				JSONArray videos = new JSONArray();
				for (JSONObject other : world.feeds.newest()) {
					if (other != feed && other.optString("type").equals("poststrategyvideo") && other.optInt("is_del") == 0
							&& other.optString("game_id").equals(feed.optString("game_id"))) {
						videos.put(row("feed_id", other.optString("feed_id"), "feed_title", other.optString("title"),
								"flashimg", other.getJSONObject("attach_video").optString("flashimg"), "ctime", other.optString("ctime")));
					}
				}
				return ok("", videos);
			}
		});
		action("Public", "denounce", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				Account caller = request.requireUser();
				if (request.param("reason").trim().isEmpty()) {
					return fail("请填写举报理由");
				}
				world.reports.add(row("uid", caller.uid, "to_uid", request.intParam("uid", 0), "row_id", request.intParam("id", 0),
						"type", request.param("type"), "reason", request.param("reason").trim(), "ctime", World.now()));
				return ok("举报成功", null);
			}
		});
		// type "feed" | "question_answer", id, money: an unpaid reward order to the author
		action("Order", "createRewardOrder", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				Account caller = request.requireUser();
				boolean feed = request.param("type").equals("feed");
				JSONObject target = feed ? world.feeds.find(request.intParam("id", 0), "内容已删除")
						: world.answers.find(request.intParam("id", 0), "回答已删除");
				double money = Double.parseDouble("0" + request.param("money").trim());
				if (money <= 0) {
					return fail("请选择打赏金额");
				}
				if (target.optInt("uid") == caller.uid) {
					return fail("不能打赏自己");
				}
				JSONObject order = world.orders.add(row("type", "3", "uid", caller.uid, "servicer_uid", target.optInt("uid"),
						"service_id", 0, "sid", 0, "grade_id", 0, "sex", "0", "amount", World.money(money), "number", 1,
						"total_amount", World.money(money), "start_time", World.now(), "remark", "", "status", 1, "paid", "0",
						"comment_star", 0, "comment_content", "", "refund_reason", "", "ctime", World.now(),
						"reward_type", request.param("type"), "row_id", request.intParam("id", 0)));
				order.put("order_id", String.valueOf(10000 + order.getInt("id")));
				return ok("", row("order_id", order.getString("order_id")));
			}
		});
		// pay_type 0 balance (pay_info {"balance":{"amount"}}), 1 Alipay, 4 WeChat (left unpaid: paid outside)
		action("Order", "payRewardOrder", new Action() {
			@Override
			public Object run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject order = null;
				for (JSONObject row : world.orders.where("order_id", request.param("service_order_id"))) {
					order = row.optString("type").equals("3") && row.optInt("uid") == caller.uid ? row : order;
				}
				if (order == null || order.optString("paid").equals("1")) {
					return fail("订单不存在或已支付");
				}
				String orderId = order.getString("order_id");
				if (request.param("pay_type").equals("1")) {
					return ok("", row("out_trade_no", orderId));
				}
				if (request.param("pay_type").equals("4")) {
					return ok("", row("token_id", "wx" + orderId, "out_trade_no", orderId));
				}
				JSONObject balance = new JSONObject(request.param("pay_info").isEmpty() ? "{}" : request.param("pay_info"))
						.optJSONObject("balance");
				double amount = order.getDouble("total_amount");
				if (balance == null || Math.abs(balance.optDouble("amount", 0) - amount) > 0.001) {
					return fail("支付金额不符");
				}
				world.addMoney(caller, -amount, -1, "打赏", orderId);
				world.addMoney(world.user(order.getInt("servicer_uid"), "用户不存在"), amount, 3, "打赏收入", orderId);
				order.put("paid", "1");
				order.put("status", 5);
				world.rewards.add(row("uid", caller.uid, "to_uid", order.getInt("servicer_uid"), "type", order.getString("reward_type"),
						"row_id", order.getInt("row_id"), "total_amount", order.getString("total_amount"), "ctime", World.now(),
						"is_read", "0"));
				return ok("打赏成功", row("order_id", orderId));
			}
		});
	}

	/** The post named by id: a news item for Information, any other post for Weibo; "del" when deleted. */
	private JSONObject feed(String mod, Request request) {
		JSONObject feed = world.feeds.get(request.intParam("id", 0));
		if (feed == null || feed.optInt("is_del") == 1
				|| feed.optString("type").equals("information") != mod.equals("Information")) {
			throw new Refusal("del");
		}
		return feed;
	}

	private JSONObject comment(Request request) {
		return world.comments.find(request.intParam("id", 0), "评论已删除");
	}
}
