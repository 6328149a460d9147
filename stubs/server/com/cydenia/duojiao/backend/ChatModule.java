package com.cydenia.duojiao.backend;

import static com.cydenia.duojiao.backend.World.row;
import static com.cydenia.duojiao.backend.World.set;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, mod "Chat": the chat rooms (World.rooms, roomMembers) and their messages, with each member's
 * read mark (World.readMarks); mod "Message": what is addressed to the caller (comments on his content and replies
 * to him, rewards he got, notices) and its unread counts. Listing comments or rewards reads them; notices are read
 * with Message/tz_set_read (OrderModule's).
 */
public class ChatModule extends Module {

	/** Order notice texts by code (Chat/order_notice). */
	private static final Map<Integer, String> NOTICES = new HashMap<Integer, String>();

	static {
		String[] texts = {"13", "我已下单并付款，请及时接单", "14", "已接单", "16", "订单已完成", "17", "申请退款", "18", "已同意退款",
				"19", "已拒绝退款", "20", "已申诉", "21", "已取消订单"};
		for (int i = 0; i < texts.length; i += 2) {
			NOTICES.put(Integer.parseInt(texts[i]), texts[i + 1]);
		}
	}

	public ChatModule(Backend backend) {
		super(backend);
		chat();
		messages();
	}

	private void chat() {
		// to_uid -> the single room of the caller and to_uid, created when missing
		action("Chat", "create_room", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				int to = request.intParam("to_uid", 0);
				if (to == caller.uid || world.accounts.byUid(to) == null) {
					return fail("用户不存在");
				}
				return ok("", room(world.singleRoom(caller.uid, to), caller));
			}
		});
		// the caller's rooms that hold messages, newest last message first
		action("Chat", "room_list", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				List<JSONObject> rooms = new ArrayList<JSONObject>();
				for (JSONObject message : world.messages.newest()) {
					JSONObject room = world.rooms.get(message.optInt("room_id"));
					if (!rooms.contains(room) && world.roomMembers.has(room.optInt("room_id"), caller.uid)) {
						rooms.add(room);
					}
				}
				JSONArray data = new JSONArray();
				for (JSONObject room : rooms) {
					data.put(room(room, caller));
				}
				return ok("", data);
			}
		});
		action("Chat", "room_info", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject room = member(request);
				JSONArray members = new JSONArray();
				List<Integer> uids = world.roomMembers.of(room.optInt("room_id"));
				int owner = room.optInt("owner_uid");
				if (uids.remove(Integer.valueOf(owner))) {
					uids.add(0, owner);
				}
				for (int uid : uids) {
					Account account = world.accounts.byUid(uid);
					members.put(row("uid", uid, "uname", account.uname(), "avatar", account.info.optString("avatar"),
							"netease_accid", account.info.optString("netease_accid")));
				}
				return ok("", set(room(room, request.user), "members", members));
			}
		});
		// room_id, since_id, before_id, count -> messages ascending by id
		action("Chat", "messages", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				int roomId = member(request).optInt("room_id");
				int since = request.intParam("since_id", 0);
				int before = request.intParam("before_id", 0);
				int count = Math.max(1, request.intParam("count", 20));
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject message : world.messages.where("room_id", roomId)) {
					int id = message.optInt("id");
					if (since > 0 ? id > since : before <= 0 || id < before) {
						rows.add(message);
					}
				}
				rows = since > 0 ? rows.subList(0, Math.min(count, rows.size()))
						: rows.subList(Math.max(0, rows.size() - count), rows.size());
				JSONArray data = new JSONArray();
				for (JSONObject message : rows) {
					data.put(message(message, request.user));
				}
				return ok("", data);
			}
		});
		action("Chat", "send", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject room = member(request);
				String content = request.param("content").trim();
				if (content.isEmpty()) {
					return fail("消息不能为空");
				}
				return ok("", message(world.say(room.optInt("room_id"), request.user.uid, "text", content, ""), request.user));
			}
		});
		action("Chat", "clear_unread", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				int roomId = member(request).optInt("room_id");
				List<JSONObject> messages = world.messages.where("room_id", roomId);
				if (!messages.isEmpty()) {
					world.readMarks.put(roomId + ":" + request.user.uid, messages.get(messages.size() - 1).optInt("id"));
				}
				return ok("已读", null);
			}
		});
		action("Chat", "set_title", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject room = group(member(request));
				String title = request.param("title").trim();
				if (title.isEmpty()) {
					return fail("请输入群名称");
				}
				room.put("title", title);
				return ok("修改成功", null);
			}
		});
		action("Chat", "exit_room", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject room = world.rooms.find(request.intParam("room_id", 0), "聊天不存在");
				if (room.optInt("is_group") == 0) {
					return fail("单聊不能退出");
				}
				world.roomMembers.remove(room.optInt("room_id"), request.requireUser().uid);
				return ok("已退出群聊", null);
			}
		});
		// room_id, uids "5" or "5,6," -> removed from the group room by its owner
		action("Chat", "delete_members", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject room = group(world.rooms.find(request.intParam("room_id", 0), "聊天不存在"));
				if (room.optInt("owner_uid") != request.requireUser().uid) {
					return fail("只有群主可以移除成员");
				}
				for (String uid : request.param("uids").split(",")) {
					if (!uid.trim().isEmpty() && Integer.parseInt(uid.trim()) != room.optInt("owner_uid")) {
						world.roomMembers.remove(room.optInt("room_id"), Integer.parseInt(uid.trim()));
					}
				}
				return ok("已移除", null);
			}
		});
		// order_id, code -> an order message from the caller in the single room of the order's buyer and provider
		action("Chat", "order_notice", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				List<JSONObject> orders = world.orders.where("order_id", request.param("order_id"));
				if (orders.isEmpty()) {
					return fail("订单不存在");
				}
				JSONObject order = orders.get(0);
				int buyer = order.optInt("uid");
				int provider = order.optInt("servicer_uid");
				if (caller.uid != buyer && caller.uid != provider || provider == 0) {
					return fail("不是你的订单");
				}
				String text = NOTICES.get(request.intParam("code", 0));
				if (text == null) {
					return fail("未知的通知类型");
				}
				String orderId = order.optString("order_id");
				world.say(world.singleRoom(buyer, provider).optInt("room_id"), caller.uid, "order",
						"[订单通知] " + text + "（订单号 " + orderId + "）", orderId);
				return ok("通知已发送", null);
			}
		});
	}

	private void messages() {
		// max_id, count -> comments on the caller's posts and answers and replies to him, newest first; they become read
		action("Message", "comment_list", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONArray data = new JSONArray();
				for (JSONObject comment : World.beforeMaxId(commentsTo(request.requireUser()), request, "comment_id")) {
					comment.put("is_read", "1");
					JSONObject row = commented(comment);
					JSONObject to = world.comments.get(comment.optInt("to_comment_id"));
					data.put(row("comment_id", comment.optInt("comment_id"), "row_id", comment.optString("row_id"),
							"row_title", row == null ? "" : row.optString("title").isEmpty() ? row.optString("content_text") : row.optString("title"),
							"comment_type", type(comment.optString("on").equals("answer") ? null : row),
							"uname", world.accounts.byUid(comment.optInt("uid")).uname(), "content", comment.optString("content"),
							"ctime", comment.optString("ctime"), "to_comment_id", comment.optInt("to_comment_id"),
							"to_comment_content", to == null ? "" : to.optString("content")));
				}
				return ok("", data);
			}
		});
		// max_id, count -> rewards the caller got, newest first; they become read
		action("Message", "award_list", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONArray data = new JSONArray();
				for (JSONObject reward : World.beforeMaxId(rewardsTo(request.requireUser()), request, "id")) {
					reward.put("is_read", "1");
					JSONObject feed = reward.optString("type").equals("feed") ? world.feeds.get(reward.optInt("row_id")) : null;
					data.put(row("id", reward.optString("id"), "row_id", reward.optString("row_id"), "type", type(feed),
							"total_amount", reward.optString("total_amount"), "ctime", reward.optString("ctime"),
							"user_info", world.userInfo(reward.optInt("uid"))));
				}
				return ok("", data);
			}
		});
		// uid -> status 1 when the caller may write to that user
		action("Message", "can_send_message", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				int uid = request.intParam("uid", 0);
				return uid == request.requireUser().uid || world.accounts.byUid(uid) == null ? fail("不能给TA发私信") : ok("", null);
			}
		});
		// the caller's unread comments, rewards and notices of each type
		action("Message", "unreadcount", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject counts = row("comment", unread(commentsTo(caller)), "award", unread(rewardsTo(caller)));
				for (String type : new String[]{"system", "mountain", "serviceqiang"}) {
					counts.put(type, unread(world.noticesOf(caller.uid, type)));
				}
				return ok("", counts);
			}
		});
	}

	// ---- rooms and messages

	/** The room of room_id, refused unless the caller is one of its members. */
	private JSONObject member(Request request) {
		JSONObject room = world.rooms.find(request.intParam("room_id", 0), "聊天不存在");
		if (!world.roomMembers.has(room.optInt("room_id"), request.requireUser().uid)) {
			throw new Refusal("你不在该聊天中");
		}
		return room;
	}

	private static JSONObject group(JSONObject room) {
		if (room.optInt("is_group") != 1) {
			throw new Refusal("只有群聊可以这样做");
		}
		return room;
	}

	/** ROOM: a room as the caller sees it, with its partner (single) or hill (group), last message and unread count. */
	private JSONObject room(JSONObject room, Account caller) {
		int id = room.optInt("room_id");
		JSONObject json = row("room_id", id, "is_group", room.optInt("is_group"), "title", room.optString("title"), "to_uid", 0,
				"to_name", "", "netease_accid", "", "sex", "", "age", "", "from_uface_url", "", "remark", "");
		if (room.optInt("is_group") == 0) {
			for (int uid : world.roomMembers.of(id)) {
				if (uid != caller.uid) {
					Account partner = world.accounts.byUid(uid);
					String remark = caller.remarks.get(uid);
					set(json, "title", partner.uname());
					set(json, "to_uid", uid);
					set(json, "to_name", partner.uname());
					set(json, "remark", remark == null ? "" : remark);
					set(json, "from_uface_url", partner.info.optString("avatar"));
					for (String key : new String[]{"netease_accid", "sex", "age"}) {
						set(json, key, partner.info.optString(key));
					}
				}
			}
		} else {
			JSONObject hill = world.hills.get(room.optInt("mid"));
			set(json, "from_uface_url", hill == null ? "" : hill.optString("icon"));
		}
		List<JSONObject> messages = world.messages.where("room_id", id);
		JSONObject last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
		JSONObject shown = last == null ? null : message(last, caller);
		set(json, "from_uid", last == null ? 0 : last.optInt("from_uid"));
		set(json, "from_uname", shown == null ? "" : shown.optString("from_uname"));
		set(json, "from_remark", shown == null ? "" : shown.optString("from_remark"));
		set(json, "content", last == null ? "" : last.optString("content"));
		set(json, "mtime", last == null ? room.optLong("ctime") : last.optLong("mtime"));
		Integer mark = world.readMarks.get(id + ":" + caller.uid);
		int unread = 0;
		for (JSONObject message : messages) {
			unread += message.optInt("id") > (mark == null ? 0 : mark) && message.optInt("from_uid") != caller.uid ? 1 : 0;
		}
		return set(json, "unread", unread);
	}

	/** MESSAGE: a message with its sender's name, face and the caller's remark for him. */
	private JSONObject message(JSONObject message, Account caller) {
		JSONObject json = World.copy(message);
		Account sender = world.accounts.byUid(message.optInt("from_uid"));
		String remark = caller.remarks.get(sender.uid);
		set(json, "from_uname", sender.uname());
		set(json, "from_face", sender.info.optString("avatar"));
		return set(json, "from_remark", remark == null ? "" : remark);
	}

	// ---- what is addressed to the caller

	/** Comments by others on the caller's feeds and answers, and replies to him, newest first. */
	private List<JSONObject> commentsTo(Account caller) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject comment : world.comments.newest()) {
			JSONObject row = commented(comment);
			boolean onMine = row != null && row.optInt("uid") == caller.uid;
			if (comment.optInt("uid") != caller.uid && (onMine || comment.optInt("to_uid") == caller.uid)) {
				rows.add(comment);
			}
		}
		return rows;
	}

	/** The feed or answer a comment is on. */
	private JSONObject commented(JSONObject comment) {
		return (comment.optString("on").equals("answer") ? world.answers : world.feeds).get(comment.optInt("row_id"));
	}

	/** The type the message screens open a row by: the feed's type, "information_list", or "question_answer". */
	private static String type(JSONObject feed) {
		if (feed == null) {
			return "question_answer";
		}
		return feed.optString("type").equals("information") ? "information_list" : feed.optString("type");
	}

	private List<JSONObject> rewardsTo(Account caller) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject reward : world.rewards.newest()) {
			if (reward.optInt("to_uid") == caller.uid) {
				rows.add(reward);
			}
		}
		return rows;
	}

	private static int unread(List<JSONObject> rows) {
		int count = 0;
		for (JSONObject row : rows) {
			count += row.optString("is_read").equals("1") ? 0 : 1;
		}
		return count;
	}
}
