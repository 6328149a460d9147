package com.cydenia.duojiao.backend;

import static com.cydenia.duojiao.backend.World.row;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The start state of the World: one small coherent world (passwords 123456). Ids, in order of creation:
 * users 1 player (玩家小明, balance 470, 2 usable coupons + 1 used, phone 13800000001, not certified),
 * 2 okami (大神阿飞, certified 大神, services 1, 2, 5, a bank card), 3 goddess (女神小雪, certified 女神,
 * services 3, 4), 4 king (山大王, owns hill 1), 5 player2 (玩家小红, applied to hill 1), 6 member (路人甲,
 * guest of hill 1), 7 kefu (多角客服, customer service of User/getKeFu, author of the news), 8 newbie (新来的萌新,
 * never logged in: no last_login_time, so his first login opens the first-run screens; no location).
 * games 1 王者荣耀, 2 绝地求生, 3 英雄联盟, 4 阴阳师, 5 原神; service categories 1-4 for games 1-4 (unit 局),
 * 5 语音聊天 (unit 小时); grades 1-3 per game category (普通 10, 高手 20, 大神 40), 13-14 for voice.
 * hills 1 王者荣耀山头 (king, needs audit, games 1 2, members king okami member, player2 applied),
 * 2 吃鸡大本营 (okami, open, games 2 3, goddess member), 3 女神后花园 (goddess, open, game 4, player member);
 * group chat rooms 1-3 are the hills' rooms; room 4 is player-okami.
 * feeds 1-3 news (information), 4-6 strategies (5 a video; 1-5 recommended on the home page), 7-10 hill topics (7 pinned in hill 1, 9 a video),
 * 11-14 dynamics with locations (12 with two pictures, 13 a video, also service 1's video).
 * questions 1-3 (3 unanswered), answers 1-3 (1, 2 on question 1); orders 1 (player -> okami, commented),
 * 2 (player -> goddess voice, paid, waiting), 3 (player2 -> okami, in service), 4 (player2 quick order, untaken),
 * 5, 6 (member -> okami, paid, waiting), 7 (member -> okami, refund asked); member recharged 200.
 * Locations: near AMapLocationClient.DEFAULT_LOCATION, at different distances.
 */
class Seed {

	static final double LAT = 30.5728;
	static final double LNG = 104.0668;

	private final World w;
	private final long t0 = World.now();

	Seed(World world) {
		this.w = world;
	}

	void run() {
		try {
			users();
			games();
			services();
			hills();
			feeds();
			questions();
			money();
			notices();
			home();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void users() throws Exception {
		Account player = user("player", "玩家小明", "1", "20", 0.003, 0.002, 0x3F7FD8).set("intro", "爱打王者的学生党")
				.set("job", "学生").set("schoolname", "成都大学").set("birthday", "2004-05-01").set("constellation", "金牛座");
		player.phone = "13800000001";
		player.tags.addAll(Arrays.asList("王者荣耀", "开黑"));
		Account okami = user("okami", "大神阿飞", "1", "23", 0.01, 0.01, 0xD84A3F).set("certType", "大神")
				.set("certStatus", "1").set("certRealName", "李飞").set("certRank", "王者").set("is_qiang", "1")
				.set("intro", "国服打野，带你上分");
		certify(okami, "13800000002", "李飞", "510100199901010011");
		Account goddess = user("goddess", "女神小雪", "2", "21", 0.03, 0.02, 0xE07BC0).set("certType", "女神")
				.set("certStatus", "1").set("certRealName", "王雪").set("is_qiang", "1").set("intro", "声音甜美，陪聊陪玩");
		certify(goddess, "13800000003", "王雪", "510100200201010022");
		user("king", "山大王", "1", "26", 0.005, -0.004, 0x4FA34F).set("intro", "王者荣耀山头的山大王");
		user("player2", "玩家小红", "2", "19", 0.08, 0.05, 0xE0A030);
		user("member", "路人甲", "1", "30", 0.2, 0.1, 0x8A8A8A);
		Account kefu = user("kefu", "多角客服", "2", "25", 0, 0, 0x2BB0B0).set("intro", "多角官方客服");
		kefu.latitude = null;
		kefu.longitude = null;
		int[][] follows = {{1, 2}, {1, 3}, {2, 1}, {5, 4}, {6, 4}, {3, 2}};
		for (int[] pair : follows) {
			w.follows.add(pair[0], pair[1]);
		}
		w.tags.addAll(Arrays.asList("王者荣耀", "绝地求生", "英雄联盟", "阴阳师", "原神", "开黑", "上分", "娱乐"));
		w.jobs.addAll(Arrays.asList("学生", "程序员", "设计师", "主播", "教师", "自由职业"));
	}

	private Account user(String login, String uname, String sex, String age, double dLat, double dLng, int colour)
			throws Exception {
		Account account = w.accounts.add(login, uname);
		account.set("sex", sex).set("age", age).set("location", "成都")
				.set("avatar", image("avatar" + account.uid + ".png", 96, 96, colour))
				.set("cover", image("cover" + account.uid + ".png", 320, 160, colour ^ 0x404040));
		account.latitude = LAT + dLat;
		account.longitude = LNG + dLng;
		account.set("last_login_time", String.valueOf(t0 - 3600));
		return account;
	}

	private void certify(Account account, String phone, String name, String idCard) {
		account.phone = phone;
		account.realName = name;
		account.idCard = idCard;
	}

	private void games() throws Exception {
		String[][] games = {{"王者荣耀", "5v5 公平竞技手游"}, {"绝地求生", "百人空降，战到最后"}, {"英雄联盟", "经典 MOBA 对战"},
				{"阴阳师", "和风回合制卡牌"}, {"原神", "开放世界冒险"}};
		int[] colours = {0xC8372D, 0xD9A441, 0x2F5FA8, 0x7A3FA0, 0x3FA08A};
		for (int i = 0; i < games.length; i++) {
			int id = i + 1;
			String url = w.store("game" + id + ".apk", ("duojiao game package " + id + " " + games[i][0]).getBytes("UTF-8"));
			w.games.add(row("name", games[i][0], "game_name", games[i][0], "descr", games[i][1],
					"icon", image("game" + id + ".png", 96, 96, colours[i]), "img", image("gameimg" + id + ".png", 320, 160, colours[i]),
					"icon_id", "", "img_id", "", "sdk_and_game_url", url, "sdk_game_url", url, "sdk_game_id", "",
					"is_sdk_game", id == 1 ? "1" : "0", "is_hide", "0", "is_del", "0", "rank", String.valueOf(id), "ctime", t0 - 86400 * (30 - id)));
		}
		int[][] gameFollows = {{1, 1}, {1, 2}, {2, 1}, {2, 2}, {2, 3}, {3, 1}, {3, 4}, {4, 1}, {5, 2}};
		for (int[] pair : gameFollows) {
			w.gameFollows.add(pair[0], pair[1]);
		}
	}

	private void services() throws Exception {
		for (int gid = 1; gid <= 4; gid++) {
			String name = w.games.get(gid).getString("name") + "陪玩";
			w.categories.add(row("name", name, "sname", name, "icon", w.games.get(gid).getString("icon"),
					"icon_invalid", image("cate" + gid + "off.png", 96, 96, 0xBBBBBB), "unit", "局", "game_id", String.valueOf(gid),
					"price", "10"));
			String[] names = {"普通", "高手", "大神"};
			for (int i = 0; i < names.length; i++) {
				w.grades.add(row("gradeName", names[i], "gameId", String.valueOf(gid), "price", String.valueOf(10 << i), "sid", gid));
			}
		}
		w.categories.add(row("name", "语音聊天", "sname", "语音聊天", "icon", image("cate5.png", 96, 96, 0xE07BC0),
				"icon_invalid", image("cate5off.png", 96, 96, 0xBBBBBB), "unit", "小时", "game_id", "", "price", "20"));
		w.grades.add(row("gradeName", "普通", "gameId", "", "price", "20", "sid", 5));
		w.grades.add(row("gradeName", "金牌", "gameId", "", "price", "40", "sid", 5));
		String voice = w.store("voice2.mp3", mp3());
		service(2, 1, 3, "40", "王者荣耀国服打野，带你上分", voice);
		service(2, 2, 5, "20", "刚枪稳，带你吃鸡", voice);
		service(3, 1, 2, "20", "辅助位，保护你", w.store("voice3.mp3", mp3()));
		service(3, 5, 14, "40", "陪聊天，听你说", w.store("voice3b.mp3", mp3()));
		service(2, 4, 12, "40", "阴阳师御魂代练", voice).put("open", 0);
		w.coupons.add(row("uid", 1, "sid", "", "name", "新人红包", "sname", "全部服务", "money", "10", "threshold", "30",
				"color", "#FF6A4D", "icon", "", "end_time", t0 + 30 * 86400, "status", "1"));
		w.coupons.add(row("uid", 1, "sid", "1", "name", "王者荣耀陪玩券", "sname", "王者荣耀陪玩", "money", "5", "threshold", "0",
				"color", "#3F7FD8", "icon", w.categories.get(1).getString("icon"), "end_time", t0 + 7 * 86400, "status", "1"));
		w.coupons.add(row("uid", 1, "sid", "", "name", "过期红包", "sname", "全部服务", "money", "8", "threshold", "50",
				"color", "#999999", "icon", "", "end_time", t0 - 86400, "status", "0"));
	}

	private JSONObject service(int uid, int sid, int rid, String price, String descr, String audio) throws Exception {
		return w.services.add(row("uid", uid, "sid", sid, "rid", rid, "price", price, "open", 1, "start_h", 9, "end_h", 23,
				"start_m", 0, "end_m", 0, "descr", descr, "tag", "上分", "image", image("service" + (w.services.size() + 1) + ".png", 320, 240, 0x5577AA + sid * 0x1100),
				"profile_image", w.accounts.byUid(uid).info.getString("avatar"), "verified_image", "", "video", "", "video_id", "",
				"video_image", "", "audio", audio, "audio_id", 0, "audio_timeline", "1", "verified", "1", "ctime", t0 - 20 * 86400));
	}

	private void hills() throws Exception {
		hill(4, "王者荣耀山头", "一起上王者，每晚八点开黑", "1", 0.006, 0.004, 0xC8372D, new int[]{1, 2}, new int[]{2, 6});
		w.membership(1, 6).put("is_guest", "1");
		w.join(w.hills.get(1), 5, "2");
		hill(2, "吃鸡大本营", "绝地求生爱好者聚集地", "0", 0.03, 0.03, 0xD9A441, new int[]{2, 3}, new int[]{3});
		hill(3, "女神后花园", "聊天交友，轻松娱乐", "0", 0.1, 0.08, 0xE07BC0, new int[]{4}, new int[]{1});
		w.say(1, 4, "text", "欢迎大家来到王者荣耀山头", "");
		JSONObject room = w.singleRoom(1, 2);
		w.say(room.getInt("room_id"), 1, "text", "在吗？想约一局王者", "");
		w.say(room.getInt("room_id"), 2, "text", "在的，晚上八点可以", "");
	}

	private void hill(int king, String name, String descr, String audit, double dLat, double dLng, int colour, int[] games,
			int[] members) throws Exception {
		int mid = w.hills.size() + 1;
		JSONObject hill = w.hills.add(row("name", name, "descr", descr, "icon", image("hill" + mid + ".png", 96, 96, colour),
				"img", image("hillimg" + mid + ".png", 320, 160, colour), "icon_id", "", "img_id", "", "king_uid", king,
				"ctime", t0 - (10 - mid) * 86400, "latitude", LAT + dLat, "longitude", LNG + dLng, "join_need_audit", audit,
				"join_condition", "1", "join_condition_min_order_amount", "0", "limit_show", "0", "quit_auto", "0",
				"quit_guest", "0", "quit_never", "0", "yestoday_view_cnt", "12", "today_view_cnt", "5"));
		JSONObject room = w.rooms.add(row("is_group", 1, "title", name, "owner_uid", king, "mid", mid, "ctime", t0 - 86400));
		hill.put("room_id", room.getInt("room_id"));
		w.join(hill, king, "1");
		for (int uid : members) {
			w.join(hill, uid, "1");
		}
		for (int gid : games) {
			w.hillGames.add(mid, gid);
		}
	}

	private void feeds() throws Exception {
		news("王者荣耀新赛季攻略前瞻", 1, "新赛季将调整打野经济，本文带你提前了解版本变化。");
		news("绝地求生版本更新资讯", 2, "新地图上线，载具与枪械平衡调整。");
		news("英雄联盟全球总决赛观赛指南", 3, "赛程、看点与战队介绍一览。");
		feed(2, "poststrategy", "王者荣耀打野攻略：节奏与入侵", "打野先红后蓝，四级抓边，注意小龙刷新时间。", 1, 0, true);
		feed(2, "poststrategyvideo", "绝地求生跳伞技巧视频", "教你快速落地抢到好装备。", 2, 0, false).put("attach_video", video(5));
		feed(3, "poststrategy", "阴阳师式神搭配攻略", "新手推荐的式神阵容与御魂搭配。", 4, 0, false);
		feed(4, "postmountain", "山头开黑集合帖", "每晚八点语音开黑，回帖报名。", 1, 1, false).put("is_top", "1");
		feed(2, "postmountain", "新人报到：打野位求车", "国服打野，求一起上分的队友。", 0, 1, false);
		feed(2, "postmountainvideo", "今晚吃鸡，精彩集锦", "昨晚的四杀吃鸡。", 2, 2, false).put("attach_video", video(9));
		feed(3, "postmountain", "后花园茶话会", "周末一起聊聊天吧。", 0, 3, false);
		located(feed(1, "post", "", "今天终于上王者了！", 0, 0, false), 1);
		JSONObject cos = located(feed(3, "postimage", "", "周末cos照，好看吗", 0, 0, true), 3);
		JSONArray images = cos.getJSONArray("attach_image");
		images.put(row("attach_small", image("feed12b.png", 240, 240, 0xF0C0D0), "attach_middle", image("feed12b.png", 240, 240, 0xF0C0D0)));
		JSONObject clip = located(feed(2, "postvideo", "", "五杀集锦", 1, 0, false), 2).put("attach_video", video(13));
		// service 1 shows this post's video: video_id is the post that plays it
		w.services.get(1).put("video", clip.getJSONObject("attach_video").getString("flashvar"))
				.put("video_image", clip.getJSONObject("attach_video").getString("flashimg")).put("video_id", clip.optString("feed_id"));
		located(feed(4, "post", "", "山头招新啦，欢迎加入王者荣耀山头", 1, 0, false), 4);
		comment(4, 1, "学到了，感谢大神", 0, 0);
		comment(4, 3, "一起加油", 1, 1);
		comment(11, 2, "恭喜！", 0, 0);
		comment(1, 1, "期待新赛季", 0, 0);
		int[][] diggs = {{1, 4}, {3, 4}, {3, 11}, {2, 11}, {1, 12}};
		for (int[] pair : diggs) {
			w.feedDiggs.add(pair[0], pair[1]);
		}
		w.commentDiggs.add(2, 1);
		int[] collected = {4, 1, 7, 12};
		for (int feedId : collected) {
			w.collections.add(row("uid", 1, "type", World.kind(w.feeds.get(feedId)), "row_id", feedId, "ctime", t0 - 600));
		}
	}

	private void news(String title, int gid, String text) throws Exception {
		JSONObject feed = feed(7, "information", title, text, gid, 0, true);
		feed.put("is_recommend", 1);
		w.homeHot.add(row("id", feed.getString("feed_id"), "subject", title, "typename", "资讯", "content_text", text));
	}

	/** A post whose ctime grows with its id; with a picture when pictured. */
	private JSONObject feed(int uid, String type, String title, String text, int gid, int mid, boolean pictured) throws Exception {
		int id = w.feeds.size() + 1;
		JSONArray images = new JSONArray();
		String content = "<p>" + text + "</p>";
		if (pictured) {
			String src = image("feed" + id + ".png", 320, 200, 0x336699 + id * 0x0A0A00);
			images.put(row("attach_small", src, "attach_middle", src));
			content += "<img src=\"" + src + "\"/>";
		}
		return w.feeds.add(row("uid", uid, "type", type, "title", title, "content", content, "content_text", text,
				"ctime", t0 - (20 - id) * 3600, "game_id", gid == 0 ? "" : String.valueOf(gid),
				"mountain_id", mid == 0 ? "" : String.valueOf(mid), "is_top", "0", "is_recommend", id == 4 ? 1 : 0, "is_del", 0,
				"attach_image", images));
	}

	private JSONObject located(JSONObject feed, int uid) throws Exception {
		Account author = w.accounts.byUid(uid);
		feed.put("latitude", author.latitude);
		feed.put("longitude", author.longitude);
		return feed;
	}

	private JSONObject video(int id) throws Exception {
		return row("flashimg", image("video" + id + ".png", 320, 180, 0x202020 + id * 0x080808),
				"flashvar", w.store("video" + id + ".mp4", ("duojiao video " + id).getBytes("UTF-8")), "timeline", "15");
	}

	private void comment(int rowId, int uid, String content, int toComment, int toUid) {
		w.comments.add(row("on", "feed", "row_id", rowId, "uid", uid, "content", content, "ctime", t0 - 1800 + w.comments.size() * 60,
				"to_comment_id", toComment, "to_uid", toUid, "is_read", "0"));
	}

	private void questions() {
		question(1, 1, "王者荣耀打野怎么入门？", "刚玩打野，总是被反野，求攻略");
		question(5, 2, "绝地求生如何提高压枪技巧？", "中远距离总是压不住枪");
		question(1, 4, "阴阳师新手先练哪个式神？", "刚入坑，资源有限");
		answer(2, 1, "先练赵云，注意刷野节奏，四级去抓边路。");
		answer(3, 1, "多看小地图，跟着辅助走。");
		answer(2, 2, "先在训练场练压枪，再配合垂直握把。");
		w.comments.add(row("on", "answer", "row_id", 1, "uid", 1, "content", "谢谢大神", "ctime", t0 - 900, "to_comment_id", 0,
				"to_uid", 0, "is_read", "0"));
		w.answerDiggs.add(1, 1);
		w.collections.add(row("uid", 1, "type", "question_answer", "row_id", 1, "ctime", t0 - 500));
		w.questionFollows.add(2, 2);
		w.questionFollows.add(1, 2);
		w.invitations.add(1, 3);
	}

	private void question(int uid, int gid, String title, String text) {
		w.questions.add(row("uid", uid, "game_id", String.valueOf(gid), "title", title, "content", "<p>" + text + "</p>",
				"content_text", text, "ctime", t0 - 7200 + w.questions.size() * 600, "is_recommend", "1"));
	}

	private void answer(int uid, int qid, String text) {
		w.answers.add(row("question_id", qid, "uid", uid, "content", "<p>" + text + "</p>", "content_text", text,
				"ctime", t0 - 3600 + w.answers.size() * 300));
	}

	private void money() throws Exception {
		Account player = w.accounts.byUid(1);
		Account okami = w.accounts.byUid(2);
		Account goddess = w.accounts.byUid(3);
		Account player2 = w.accounts.byUid(5);
		w.addMoney(player, 600, 1, "充值", "");
		w.addMoney(player2, 200, 1, "充值", "");
		JSONObject done = order(1, w.services.get(1), 2, 6);
		done.put("comment_star", 5);
		done.put("comment_content", "大神很厉害，带飞");
		w.addMoney(okami, 80, 2, "订单收入", done.getString("order_id"));
		order(1, w.services.get(4), 1, 2);
		order(5, w.services.get(1), 1, 4);
		JSONObject quick = w.orders.add(row("type", "2", "uid", 5, "servicer_uid", 0, "service_id", 0, "sid", 1, "grade_id", 2,
				"sex", "0", "amount", "20", "number", 1, "total_amount", "20.00", "start_time", t0 + 86400, "remark", "",
				"status", 2, "paid", "1", "comment_star", 0, "comment_content", "", "refund_reason", "", "ctime", t0 - 300,
				"balance_amount", "20.00"));
		quick.put("order_id", String.valueOf(10000 + quick.getInt("id")));
		w.addMoney(player2, -20, -1, "抢单消费", quick.getString("order_id"));
		w.rewards.add(row("uid", 1, "to_uid", 3, "type", "feed", "row_id", 12, "total_amount", "10.00", "ctime", t0 - 200, "is_read", "0"));
		w.addMoney(player, -10, -1, "打赏", "");
		w.addMoney(goddess, 10, 3, "打赏收入", "");
		w.bankCards.add(row("uid", 2, "bankname", "招商银行", "bankcard", "6225880000001234", "cardtype", "储蓄卡",
				"bankcolor", "#D6263B", "branch_bank", "成都分行", "phone", okami.phone));
		w.addMoney(okami, -30, -2, "提现", "");
		w.addMoney(w.accounts.byUid(6), 200, 1, "充值", "");
		order(6, w.services.get(2), 1, 2);
		order(6, w.services.get(1), 1, 2);
		order(6, w.services.get(2), 2, -2).put("refund_reason", "服务质量差");
	}

	/** A paid service order of the buyer; the buyer's balance pays it. */
	private JSONObject order(int buyer, JSONObject service, int number, int status) throws Exception {
		double total = Double.parseDouble(service.getString("price")) * number;
		JSONObject order = w.orders.add(row("type", "1", "uid", buyer, "servicer_uid", service.getInt("uid"),
				"service_id", service.getInt("id"), "sid", service.getInt("sid"), "grade_id", service.getInt("rid"), "sex", "0",
				"amount", service.getString("price"), "number", number, "total_amount", World.money(total),
				"start_time", t0 + 3600 * (w.orders.size() - 2), "remark", "", "status", status, "paid", "1",
				"comment_star", 0, "comment_content", "", "refund_reason", "", "ctime", t0 - 3600 * Math.max(1, 5 - w.orders.size())));
		order.put("order_id", String.valueOf(10000 + order.getInt("id")));
		order.put("balance_amount", World.money(total));
		w.addMoney(w.accounts.byUid(buyer), -total, -1, "订单消费", order.getString("order_id"));
		return order;
	}

	private void notices() throws Exception {
		Account player2 = w.accounts.byUid(5);
		w.notify(4, "mountain", "mountain_apply_join", "玩家小红申请加入王者荣耀山头", row("content", "玩家小红申请加入王者荣耀山头",
				"avatar", player2.info.getString("avatar"), "mid", "1", "muid", 5, "room_id", 1, "handle_status", 0));
		w.notify(1, "mountain", "mountain_join_user", "你已加入女神后花园", row("content", "你已加入女神后花园", "mid", "3", "room_id", 3));
		w.notify(1, "system", "system", "欢迎来到多角", row("content", "欢迎来到多角，找大神一起上分吧"));
		JSONObject quick = w.orders.get(4);
		JSONObject category = w.categories.get(1);
		for (int uid : new int[]{2, 3}) {
			w.notify(uid, "serviceqiang", "serviceqiang", "有新的抢单", row("content", "玩家小红发布了王者荣耀陪玩抢单",
					"order_id", quick.getString("order_id"), "order_number", "1", "order_status", 2, "order_servicer_uid", "0",
					"order_start_time", quick.getString("start_time"), "order_total_amount", quick.getString("total_amount"),
					"service_name", category.getString("name"), "service_icon", category.getString("icon"),
					"service_unit", category.getString("unit")));
		}
	}

	private void home() throws Exception {
		Account newbie = user("newbie", "新来的萌新", "1", "18", 0, 0, 0x66AA66);
		newbie.info.remove("last_login_time");
		newbie.latitude = null;
		newbie.longitude = null;
		w.feeds.get(5).put("is_recommend", 1);
		w.banners.add(row("image", image("banner1.png", 640, 240, 0xC8372D), "type", "information", "data", "1", "attr", "", "place", "home"));
		w.banners.add(row("image", image("banner2.png", 640, 240, 0x4FA34F), "type", "mountain", "data", "1", "attr", "", "place", "home"));
		w.banners.add(row("image", image("banner3.png", 640, 240, 0x2F5FA8), "type", "url", "data", w.url("h5/about"), "attr", "",
				"place", "home"));
		w.banners.add(row("image", image("banner4.png", 640, 240, 0xE07BC0), "type", "user", "data", "3", "attr", "", "place", "service"));
		w.banners.add(row("image", image("banner5.png", 640, 240, 0xD9A441), "type", "url", "data", w.url("h5/price"), "attr", "",
				"place", "service"));
		String[][] pages = {{"dashen_guize", "大神规则", "认证大神需实名认证，并通过技能审核。"},
				{"dashen_jieshao", "大神介绍", "大神是平台认证的高水平玩家，可接单陪玩。"},
				{"jiedan", "接单攻略", "及时回复、准时开局、保持礼貌，可提高接单率。"},
				{"anquan", "账户安全", "请绑定手机并妥善保管密码，不要向他人透露验证码。"},
				{"price", "价格体系", "服务价格由大神按段位在平台范围内自行设置。"},
				{"shensu", "评价申诉", "对评价有异议，可在订单详情中申诉。"},
				{"wenming", "文明公约", "文明交流，禁止辱骂、作弊与线下交易。"},
				{"shouyi", "收益与充值", "订单完成后收入进入余额，可提现到已绑定的银行卡。"},
				{"help", "帮助中心", "常见问题：如何下单、如何成为大神、如何提现。"},
				{"about", "关于多角", "多角是游戏玩家的社交与陪玩平台。"}};
		for (String[] page : pages) {
			w.pages.put(page[0], "<html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head><body><h1>"
					+ page[1] + "</h1><p>" + page[2] + "</p></body></html>");
		}
	}

	/** A solid picture kept under name; returns its url. */
	private String image(String name, int width, int height, int rgb) throws IOException {
		BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = picture.createGraphics();
		g.setColor(new Color(rgb & 0xFFFFFF));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", out);
		return w.store(name, out.toByteArray());
	}

	/** About a second of silence: MPEG-1 layer III frames (32 kbit/s, 32 kHz, mono) with no audio data. */
	private static byte[] mp3() {
		byte[] bytes = new byte[28 * 144];
		for (int i = 0; i < bytes.length; i += 144) {
			bytes[i] = (byte) 0xFF;
			bytes[i + 1] = (byte) 0xFB;
			bytes[i + 2] = (byte) 0x18;
			bytes[i + 3] = (byte) 0xC0;
		}
		return bytes;
	}
}
