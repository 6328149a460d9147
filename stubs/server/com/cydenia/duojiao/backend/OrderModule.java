package com.cydenia.duojiao.backend;

import static com.cydenia.duojiao.backend.World.row;
import static com.cydenia.duojiao.backend.World.set;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Backend stand-in, mods "Service", "Order", "Public" (server time) and "Message" (notices): providers'
 * services and their booking times, coupons, and orders through their life (World.STATUS): created 1
 * (unpaid), paid 2, accepted 3, in service 4 (an accepted order whose start time has come), completed 5,
 * reviewed 6, refunded 7, cancelled 8, refused -1, refund asked -2, refund refused -3, appealed -4.
 * Paying by balance moves the buyer's money (a balance log entry) and uses the coupon; Alipay and WeChat
 * only get a trade number for the payment stand-ins and leave the order unpaid. A completed order pays
 * the provider; a refused, cancelled or refunded one gives the buyer his money and coupon back.
 * A quick order (type 2) names a category and grade; paying it notifies the providers of that category
 * who take quick orders (notices "serviceqiang"), and the first to accept becomes its provider.
 */
public class OrderModule extends Module {

	/** Seconds added to the server's clock; tests move time on with it. */
	public long shift;

	private static final String[] REFUSE_REASONS = {"时间冲突", "技能不匹配", "身体不适", "其他原因"};
	private static final String[] REFUND_REASONS = {"服务者未按时开始", "服务质量差", "服务者态度不好", "下错单了", "其他原因"};
	private static final int HOUR = 3600;

	public OrderModule(Backend backend) {
		super(backend);
		action("Public", "getCurrentTime", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return ok("", String.valueOf(now()));
			}
		});
		services();
		booking();
		orders();
		notices();
	}

	public long now() {
		return World.now() + shift;
	}

	// ---- categories, grades, providers, comments and a provider's own services

	private void services() {
		// sid -> the category's grades
		action("Service", "get_service_ranks", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return ok("", World.array(world.grades.where("sid", request.intParam("sid", 0))));
			}
		});
		// count, user_count -> categories, each with its offered services as "users"
		action("Service", "get_services", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONArray data = new JSONArray();
				for (JSONObject category : world.categories.values()) {
					if (data.length() < request.intParam("count", 10)) {
						JSONObject json = World.copy(category);
						json.put("users", sus(offered(category.getInt("id")), request.intParam("user_count", 10), request.user));
						data.put(json);
					}
				}
				return ok("", data);
			}
		});
		// sid, type 1 most ordered | 2 newest | 3 providers the caller follows, page, count
		action("Service", "get_service_users", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				List<JSONObject> rows = offered(request.intParam("sid", 0));
				int type = request.intParam("type", 1);
				if (type == 1) {
					Collections.sort(rows, new Comparator<JSONObject>() {
						@Override
						public int compare(JSONObject a, JSONObject b) {
							return world.orders.where("service_id", b.optInt("id")).size() - world.orders.where("service_id", a.optInt("id")).size();
						}
					});
				} else if (type == 2) {
					Collections.reverse(rows);
				} else {
					List<JSONObject> followed = new ArrayList<JSONObject>();
					for (JSONObject service : rows) {
						if (request.user != null && world.follows.has(request.user.uid, service.optInt("uid"))) {
							followed.add(service);
						}
					}
					rows = followed;
				}
				return ok("", sus(World.page(rows, request), rows.size(), request.user));
			}
		});
		// id (service) | uid (a provider: his first offered service) -> the service with follow_status
		action("Service", "get_service_user", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject service = world.services.get(request.intParam("id", 0));
				if (service == null) {
					for (JSONObject row : offered(0)) {
						if (service == null && row.optInt("uid") == request.intParam("uid", 0)) {
							service = row;
						}
					}
				}
				if (service == null) {
					return fail("服务不存在");
				}
				return ok("", world.su(service, request.user));
			}
		});
		// id (service), page, count -> the buyers' reviews, newest first
		action("Service", "get_comments", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				List<JSONObject> comments = new ArrayList<JSONObject>();
				for (JSONObject order : world.orders.newest()) {
					if (order.optInt("service_id") == request.intParam("id", 0) && order.optInt("comment_star") > 0) {
						JSONObject buyer = world.userInfo(order.optInt("uid"));
						comments.add(row("uid", buyer.optInt("uid"), "uname", buyer.optString("uname"), "avatar", buyer.optString("avatar"),
								"content", order.optString("comment_content"), "star", order.optInt("comment_star"),
								"ctime", order.optString("comment_time", order.optString("ctime"))));
					}
				}
				return ok("", World.array(World.page(comments, request)));
			}
		});
		// uid [, status "1" open only] -> his services: id = sid = category, suid = the service, pricelist
		action("Service", "get_user_services", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONArray data = new JSONArray();
				for (JSONObject service : world.services.where("uid", request.intParam("uid", 0))) {
					if (!request.param("status").equals("1") || service.optInt("open") == 1) {
						JSONObject json = world.su(service, request.user);
						json.remove("follow_status"); // read as the int of a game's by the skill centre
						json.put("id", service.getString("sid"));
						json.put("name", json.getString("sname"));
						json.put("vertify", service.optString("verified"));
						json.put("pricelist", World.array(prices(service)));
						data.put(json);
					}
				}
				return ok("", data);
			}
		});
		// data = [{"id": service, "open", "price", "start_h", "end_h", ...}] of the caller's services
		action("Service", "batch_update_service_user", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONArray data = new JSONArray(request.param("data"));
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					JSONObject service = world.services.find(item.optInt("id"), "服务不存在");
					int start = item.optInt("start_h");
					int end = item.optInt("end_h");
					if (service.optInt("uid") != caller.uid) {
						return fail("服务不存在");
					}
					if (!prices(service).contains(World.money(item.optDouble("price")).replace(".00", ""))) {
						return fail("价格不在可选范围内");
					}
					if (start < 0 || end > 24 || end <= start) {
						return fail("结束时间不能早于开始时间");
					}
				}
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					JSONObject service = world.services.get(item.getInt("id"));
					service.put("open", item.optInt("open") == 1 ? 1 : 0);
					service.put("price", World.money(item.optDouble("price")).replace(".00", ""));
					service.put("start_h", item.optInt("start_h"));
					service.put("end_h", item.optInt("end_h"));
				}
				return ok("保存成功", null);
			}
		});
		// sid ("" any), status "1" usable | "0" used or expired, page, count -> the caller's coupons
		action("Service", "get_user_coupons", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject coupon : world.coupons.where("uid", caller.uid)) {
					String sid = request.param("sid");
					boolean fits = sid.isEmpty() || coupon.optString("sid").isEmpty() || coupon.optString("sid").equals(sid);
					if (fits && usable(coupon) == request.param("status").equals("1")) {
						rows.add(coupon);
					}
				}
				return ok("", World.array(World.page(rows, request)));
			}
		});
	}

	/** Open, verified services of the category (0 = all), oldest first. */
	private List<JSONObject> offered(int sid) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject service : world.services.values()) {
			if (service.optInt("open") == 1 && service.optString("verified").equals("1") && (sid == 0 || service.optInt("sid") == sid)) {
				rows.add(service);
			}
		}
		return rows;
	}

	private JSONArray sus(List<JSONObject> services, int max, Account caller) {
		JSONArray array = new JSONArray();
		for (JSONObject service : services) {
			if (array.length() < max) {
				array.put(world.su(service, caller));
			}
		}
		return array;
	}

	/** The prices a provider may ask: those of his category's grades up to his own. */
	private List<String> prices(JSONObject service) {
		List<String> prices = new ArrayList<String>();
		JSONObject own = world.grades.get(service.optInt("rid"));
		for (JSONObject grade : world.grades.where("sid", service.optInt("sid"))) {
			if (own == null || grade.optDouble("price") <= own.optDouble("price")) {
				prices.add(grade.optString("price"));
			}
		}
		return prices;
	}

	private boolean usable(JSONObject coupon) {
		return coupon.optString("status").equals("1") && coupon.optLong("end_time") > now();
	}

	// ---- booking times: quarter hours of today and the next two days

	private void booking() {
		// service_id -> the free start times within the service's hours
		action("Service", "get_valid_start_time", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject service = world.services.find(request.intParam("service_id", 0), "服务不存在");
				return ok("", times(service, service.optInt("start_h"), service.optInt("end_h")));
			}
		});
		action("Service", "get_qiang_valid_start_time", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return ok("", times(null, 0, 24));
			}
		});
		// start_time, service_id -> max_times: the free hours in a row from the start, at most 10
		action("Service", "get_valid_max_number", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject service = world.services.find(request.intParam("service_id", 0), "服务不存在");
				int max = maxNumber(service, Long.parseLong(request.param("start_time").trim()));
				if (max == 0) {
					return fail("该时间不可预约");
				}
				return ok("", row("max_times", max));
			}
		});
	}

	/** {"0": today, "1", "2": {hour: {i: minute}}} of the free quarter hours after now. */
	private JSONObject times(JSONObject service, int startHour, int endHour) {
		JSONObject days = new JSONObject();
		for (int day = 0; day < 3; day++) {
			JSONObject hours = new JSONObject();
			for (int hour = startHour; hour < endHour; hour++) {
				JSONObject minutes = new JSONObject();
				for (int quarter = 0; quarter < 4; quarter++) {
					long time = midnight(day) + hour * HOUR + quarter * 900;
					if (time > now() && (service == null || maxNumber(service, time) > 0)) {
						set(minutes, String.valueOf(minutes.length()), String.valueOf(quarter * 15));
					}
				}
				if (minutes.length() > 0) {
					set(hours, String.valueOf(hour), minutes);
				}
			}
			set(days, String.valueOf(day), hours);
		}
		return days;
	}

	private long midnight(int daysAhead) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now() * 1000);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, daysAhead);
		return calendar.getTimeInMillis() / 1000;
	}

	/** Hours (one per unit) the provider is free from start on, before his next booked order; at most 10. */
	private int maxNumber(JSONObject service, long start) {
		if (start <= now()) {
			return 0;
		}
		int max = 0;
		while (max < 10 && free(service.optInt("uid"), start + max * HOUR)) {
			max++;
		}
		return max;
	}

	private boolean free(int provider, long from) {
		for (JSONObject order : world.orders.where("servicer_uid", provider)) {
			long start = order.optLong("start_time");
			int status = order.optInt("status");
			boolean booked = status >= 2 && status <= 4 || status < -1;
			if (booked && from < start + order.optInt("number") * HOUR && start < from + HOUR) {
				return false;
			}
		}
		return true;
	}

	// ---- orders: create, pay, and every later step

	private void orders() {
		// service_id, price, number, start_time, remark -> {"order_id"} of an unpaid order
		action("Order", "createServiceOrder", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject service = world.services.find(request.intParam("service_id", 0), "服务不存在");
				int number = request.intParam("number", 0);
				long start = request.param("start_time").matches("\\d+") ? Long.parseLong(request.param("start_time")) : 0;
				if (service.optInt("open") != 1 || !service.optString("verified").equals("1")) {
					return fail("该服务暂停接单");
				}
				if (service.optInt("uid") == caller.uid) {
					return fail("不能购买自己的服务");
				}
				if (!request.param("price").matches("\\d+(\\.\\d+)?")
						|| !service.optString("price").equals(World.money(Double.parseDouble(request.param("price"))).replace(".00", ""))) {
					return fail("服务价格已变动，请重新下单");
				}
				if (start <= now()) {
					return fail("开始时间必须大于服务器时间");
				}
				if (number < 1 || maxNumber(service, start) < number) {
					return fail("该时段服务者没有空闲");
				}
				JSONObject order = create(caller, "1", service.optInt("uid"), service.optInt("id"), service.optInt("sid"),
						service.optInt("rid"), "0", service.optString("price"), number, start);
				set(order, "remark", request.param("remark"));
				return ok("下单成功", row("order_id", order.optString("order_id")));
			}
		});
		// service_id (category), grade_id, sex "0" any | "1" | "2", number, start_time -> {"order_id"}
		action("Order", "createServiceQiangOrder", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject category = world.categories.find(request.intParam("service_id", 0), "服务不存在");
				JSONObject grade = world.grades.find(request.intParam("grade_id", 0), "请选择段位");
				int number = request.intParam("number", 0);
				long start = request.param("start_time").matches("\\d+") ? Long.parseLong(request.param("start_time")) : 0;
				if (grade.optInt("sid") != category.optInt("id")) {
					return fail("请选择段位");
				}
				if (start <= now()) {
					return fail("开始时间必须大于服务器时间");
				}
				if (number < 1 || number > 10) {
					return fail("请先选择服务次数");
				}
				JSONObject order = create(caller, "2", 0, 0, category.optInt("id"), grade.optInt("gradeId"),
						request.param("sex").matches("[12]") ? request.param("sex") : "0", grade.optString("price"), number, start);
				return ok("下单成功", row("order_id", order.optString("order_id")));
			}
		});
		Action pay = new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return pay(request);
			}
		};
		action("Order", "payServiceOrder", pay);
		action("Order", "payServiceQiangOrder", pay);
		action("Service", "get_refuse_reasons", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return ok("", World.array(Arrays.asList(REFUSE_REASONS)));
			}
		});
		action("Service", "get_refund_reasons", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return ok("", World.array(Arrays.asList(REFUND_REASONS)));
			}
		});
		// the provider takes a paid order; a quick order goes to the first provider of its category who accepts
		action("Service", "accept_order", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject order = order(request);
				if (order.optInt("servicer_uid") == 0 && order.optString("type").equals("2") && order.optInt("status") == 2) {
					JSONObject service = null;
					for (JSONObject row : offered(order.optInt("sid"))) {
						service = row.optInt("uid") == caller.uid ? row : service;
					}
					if (service == null || caller.uid == order.optInt("uid")) {
						return fail("您没有该类服务，不能抢单");
					}
					if (!caller.info.optString("is_qiang").equals("1")) {
						return fail("请先在抢单设置中开启抢单");
					}
					if (!free(caller.uid, order.optLong("start_time"))) {
						return fail("该时段您已有订单");
					}
					set(order, "servicer_uid", caller.uid);
					set(order, "service_id", service.optInt("id"));
				} else if (order.optInt("servicer_uid") != caller.uid) {
					return fail(order.optString("type").equals("2") && order.optInt("servicer_uid") > 0 ? "订单已被抢" : "订单不存在");
				}
				move(order, 3, 2);
				return ok("接单成功", null);
			}
		});
		// service_order_id, reason: the provider refuses a paid order; the buyer gets his money back
		action("Service", "refuse_order", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject order = order(request, "servicer_uid");
				if (request.param("reason").trim().isEmpty()) {
					return fail("请选择拒绝原因");
				}
				move(order, -1, 2);
				set(order, "refuse_reason", request.param("reason"));
				giveBack(order);
				return ok("已拒绝接单", null);
			}
		});
		action("Service", "cancel_order", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject order = order(request, "uid");
				move(order, 8, 2);
				giveBack(order);
				return ok("订单已取消", null);
			}
		});
		// service_order_id, refund_reason, description: the buyer asks his money back during the service
		action("Service", "apply_refund", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject order = order(request, "uid");
				if (request.param("refund_reason").isEmpty() || request.param("description").trim().isEmpty()) {
					return fail("请选择退款原因并输入详细描述");
				}
				move(order, -2, 4);
				set(order, "refund_reason", request.param("refund_reason"));
				set(order, "refund_description", request.param("description"));
				return ok("退款申请已提交", null);
			}
		});
		action("Service", "confirm_refund", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject order = order(request, "servicer_uid");
				move(order, 7, -2);
				giveBack(order);
				return ok("已退款", null);
			}
		});
		action("Service", "refuse_refund", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				move(order(request, "servicer_uid"), -3, -2);
				return ok("已拒绝退款", null);
			}
		});
		action("Service", "complain_refused_refund", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				move(order(request, "uid"), -4, -3);
				return ok("申诉已提交", null);
			}
		});
		// the buyer confirms the service: the provider is paid the order's total
		action("Service", "complete_order", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject order = order(request, "uid");
				move(order, 5, 4, -3, -4);
				world.addMoney(world.user(order.optInt("servicer_uid"), "用户不存在"), order.optDouble("total_amount"), 2, "订单收入",
						order.optString("order_id"));
				return ok("订单已完成", null);
			}
		});
		// service_order_id, score 1-5, content
		action("Service", "comment_order", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				JSONObject order = order(request, "uid");
				int score = request.intParam("score", 0);
				if (score < 1 || score > 5) {
					return fail("请选择评分");
				}
				if (request.param("content").trim().isEmpty()) {
					return fail("请输入评价内容");
				}
				move(order, 6, 5);
				set(order, "comment_star", score);
				set(order, "comment_content", request.param("content").trim());
				set(order, "comment_time", String.valueOf(now()));
				return ok("评价成功", null);
			}
		});
		// type "1" received | "2" placed, max_id, count -> the caller's paid orders, newest first
		action("Service", "get_orders", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				String side = request.param("type").equals("1") ? "servicer_uid" : "uid";
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject order : world.orders.newest()) {
					if (order.optInt(side) == caller.uid && order.optInt("status") != 1 && !order.optBoolean("hidden_" + side)) {
						rows.add(order);
					}
				}
				JSONArray data = new JSONArray();
				for (JSONObject order : World.beforeMaxId(rows, request, "id")) {
					data.put(answer(order));
				}
				return ok("", data);
			}
		});
		// to_uid, order_id ("" = the latest order between the caller and to_uid) -> the order with combine_payinfo
		action("Service", "get_order_info", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				int other = request.intParam("to_uid", 0);
				for (JSONObject order : world.orders.newest()) {
					int buyer = order.optInt("uid");
					int provider = order.optInt("servicer_uid");
					boolean mine = buyer == caller.uid || provider == caller.uid || order.optString("type").equals("2") && provider == 0;
					boolean wanted = request.param("order_id").isEmpty()
							? order.optInt("status") != 1 && (buyer == caller.uid && provider == other || provider == caller.uid && buyer == other)
							: order.optString("order_id").equals(request.param("order_id"));
					if (mine && wanted) {
						return ok("", answer(order));
					}
				}
				return fail("订单不存在");
			}
		});
		// a finished order leaves the caller's list
		action("Service", "delete_order", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject order = order(request);
				String side = order.optInt("uid") == caller.uid ? "uid" : "servicer_uid";
				if (order.optInt(side) != caller.uid) {
					return fail("订单不存在");
				}
				move(order, order.optInt("status"), 6, 7, 8, -1);
				set(order, "hidden_" + side, true);
				return ok("删除成功", null);
			}
		});
	}

	private JSONObject create(Account buyer, String type, int provider, int service, int sid, int grade, String sex,
			String price, int number, long start) {
		JSONObject order = world.orders.add(row("type", type, "uid", buyer.uid, "servicer_uid", provider, "service_id", service,
				"sid", sid, "grade_id", grade, "sex", sex, "amount", price, "number", number,
				"total_amount", World.money(Double.parseDouble(price) * number), "start_time", start, "remark", "", "status", 1,
				"paid", "0", "comment_star", 0, "comment_content", "", "refund_reason", "", "ctime", now()));
		return set(order, "order_id", String.valueOf(10000 + order.optInt("id")));
	}

	/** service_order_id, pay_type "0" balance | "1" Alipay | "4" WeChat, pay_cost, pay_info {"coupon":{"id","amount"},"balance":{"amount"}}. */
	private JSONObject pay(Request request) throws Exception {
		Account caller = request.requireUser();
		JSONObject order = order(request, "uid");
		if (order.optInt("status") != 1) {
			return fail("订单已支付");
		}
		JSONObject info = request.param("pay_info").trim().isEmpty() ? new JSONObject() : new JSONObject(request.param("pay_info"));
		double total = order.optDouble("total_amount");
		JSONObject coupon = null;
		if (info.optJSONObject("coupon") != null) {
			coupon = world.coupons.find(info.getJSONObject("coupon").optInt("id"), "优惠券不存在");
			String sid = coupon.optString("sid");
			if (coupon.optInt("uid") != caller.uid || !usable(coupon) || !sid.isEmpty() && !sid.equals(order.optString("sid"))) {
				return fail("优惠券不可用");
			}
			if (total < coupon.optDouble("threshold", 0)) {
				return fail("订单必须满" + coupon.optString("threshold") + "元才能使用");
			}
		}
		double due = Math.max(0, total - (coupon == null ? 0 : coupon.optDouble("money")));
		String orderId = order.optString("order_id");
		if (due > 0.001 && !request.param("pay_type").equals("0")) {
			String tradeNo = orderId + "-" + now();
			set(order, "out_trade_no", tradeNo);
			return ok("请完成支付", row("out_trade_no", tradeNo, "token_id", tradeNo, "money", World.money(due)));
		}
		if (due > 0.001) {
			JSONObject balance = info.optJSONObject("balance");
			if (balance == null || Math.abs(balance.optDouble("amount", 0) - due) > 0.01) {
				return fail("支付金额有误");
			}
			world.addMoney(caller, -due, -1, "订单消费", orderId);
		}
		if (coupon != null) {
			set(coupon, "status", "0");
			set(order, "coupon_id", coupon.optInt("id"));
			set(order, "coupon_amount", World.money(total - due));
		}
		set(order, "balance_amount", World.money(due));
		set(order, "paid", "1");
		set(order, "status", 2);
		if (order.optString("type").equals("2")) {
			broadcast(order, caller);
		}
		return ok("支付成功", row("order_id", orderId));
	}

	/** The order named by service_order_id, brought up to date. */
	private JSONObject order(Request request) {
		request.requireUser();
		List<JSONObject> found = world.orders.where("order_id", request.param("service_order_id").trim());
		if (found.isEmpty()) {
			throw new Refusal("订单不存在");
		}
		return live(found.get(0));
	}

	/** An accepted order is in service once its start time has come. */
	private JSONObject live(JSONObject order) {
		if (order.optInt("status") == 3 && order.optLong("start_time") <= now()) {
			set(order, "status", 4);
		}
		return order;
	}

	/** The order, refused unless the caller is its buyer (side "uid") or its provider ("servicer_uid"). */
	private JSONObject order(Request request, String side) {
		JSONObject order = order(request);
		if (order.optInt(side) != request.user.uid) {
			throw new Refusal("订单不存在");
		}
		return order;
	}

	/** Moves the order to status when it stands in one of the given ones; its quick-order notices follow. */
	private void move(JSONObject order, int status, int... from) throws Exception {
		for (int state : from) {
			if (order.optInt("status") == state) {
				set(order, "status", status);
				for (JSONObject notice : world.notices.where("type", "serviceqiang")) {
					JSONObject body = new JSONObject(notice.optString("body"));
					if (body.optString("order_id").equals(order.optString("order_id"))) {
						set(body, "order_status", status);
						set(body, "order_servicer_uid", order.optString("servicer_uid"));
						set(notice, "body", body.toString());
					}
				}
				return;
			}
		}
		throw new Refusal("订单状态为" + World.STATUS.get(order.optInt("status")) + "，不能进行此操作");
	}

	/** The buyer gets back what his balance paid, and his coupon. */
	private void giveBack(JSONObject order) {
		double paid = order.optDouble("balance_amount", 0);
		if (paid > 0) {
			world.addMoney(world.user(order.optInt("uid"), "用户不存在"), paid, 7, "退款", order.optString("order_id"));
		}
		JSONObject coupon = world.coupons.get(order.optInt("coupon_id"));
		if (coupon != null) {
			set(coupon, "status", "1");
		}
	}

	/** Notices the providers of the quick order's category who take quick orders (and are of the sex asked). */
	private void broadcast(JSONObject order, Account buyer) {
		JSONObject category = world.categories.get(order.optInt("sid"));
		List<Integer> told = new ArrayList<Integer>();
		for (JSONObject service : offered(order.optInt("sid"))) {
			Account provider = world.accounts.byUid(service.optInt("uid"));
			String sex = order.optString("sex");
			if (provider != buyer && !told.contains(provider.uid) && provider.info.optString("is_qiang").equals("1")
					&& (sex.equals("0") || sex.equals(provider.info.optString("sex")))) {
				told.add(provider.uid);
				world.notify(provider.uid, "serviceqiang", "serviceqiang", "有新的抢单", row("content",
						buyer.uname() + "发布了" + category.optString("name") + "抢单", "avatar", buyer.info.optString("avatar"),
						"order_id", order.optString("order_id"), "order_number", order.optString("number"), "order_status", 2,
						"order_servicer_uid", "0", "order_start_time", order.optString("start_time"),
						"order_total_amount", order.optString("total_amount"), "service_name", category.optString("name"),
						"service_icon", category.optString("icon"), "service_unit", category.optString("unit")));
			}
		}
	}

	/** World.order plus combine_payinfo of what the coupon and the balance paid. */
	private JSONObject answer(JSONObject order) {
		JSONObject json = world.order(live(order));
		JSONObject payInfo = row("balance", row("amount", order.optString("balance_amount", "0.00")));
		if (order.has("coupon_id")) {
			set(payInfo, "coupon", row("id", order.optString("coupon_id"), "amount", order.optString("coupon_amount")));
		}
		return set(json, "combine_payinfo", payInfo);
	}

	// ---- notices of a type (Message/tz)

	private void notices() {
		// type, max_id, count -> the caller's notices of the type, newest first
		action("Message", "tz", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				List<JSONObject> rows = world.noticesOf(request.requireUser().uid, request.param("type"));
				return ok("", World.array(World.beforeMaxId(rows, request, "id")));
			}
		});
		action("Message", "tz_set_read", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				for (JSONObject notice : world.noticesOf(request.requireUser().uid, request.param("type"))) {
					notice.put("is_read", "1");
				}
				return ok("", null);
			}
		});
	}
}
