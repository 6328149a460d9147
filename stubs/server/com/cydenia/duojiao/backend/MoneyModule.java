package com.cydenia.duojiao.backend;

import static com.cydenia.duojiao.backend.World.row;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Backend stand-in for the wallet: my user (User/info), the balance log, real-name certification,
 * SMS codes, bank cards, withdrawals and recharge orders. A recharge is paid through Alipay or WeChat,
 * which are not reached (their stand-ins answer unpaid), so its order stays unpaid and the balance
 * doesn't change.
 */
public class MoneyModule extends Module {

	/** Card number prefix -> bank name and colour; other cards are "银联卡". */
	private static final String[][] BANKS = {{"622588", "招商银行", "#D6263B"}, {"622202", "工商银行", "#C7000B"},
			{"621700", "建设银行", "#0066B3"}, {"622848", "农业银行", "#009A7C"}, {"621661", "中国银行", "#A71E32"}};

	private final Random random = new Random();

	public MoneyModule(Backend backend) {
		super(backend);
		// type (none = all, "refund" = 7, else the number), page, count -> my log, newest first
		action("User", "balanceLog", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				String type = request.param("type").equals("refund") ? "7" : request.param("type");
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (JSONObject log : world.balanceLog.newest()) {
					if (log.optInt("uid") == caller.uid && (type.isEmpty() || log.optString("type").equals(type))) {
						mine.add(log);
					}
				}
				return ok("", World.array(World.page(mine, request)));
			}
		});
		action("User", "getMyBankCards", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				return ok("", World.array(world.bankCards.where("uid", request.requireUser().uid)));
			}
		});
		action("User", "certify", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				String name = request.param("realname").trim();
				String idCard = request.param("idcard").trim().toUpperCase();
				if (name.isEmpty() || !idCard.matches("\\d{17}[\\dX]|\\d{15}")) {
					return fail("请输入正确的姓名和身份证号码");
				}
				caller.realName = name;
				caller.idCard = idCard;
				caller.info.put("certRealName", name);
				return ok("实名认证成功", null);
			}
		});
		// bankcard, branch_bank, phone, code (sent to that phone)
		action("User", "bindBankCard", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				String number = request.param("bankcard").trim();
				String phone = request.param("phone").trim();
				if (caller.realName.isEmpty()) {
					return fail("请先进行实名认证");
				}
				if (!number.matches("\\d{12,19}")) {
					return fail("银行卡号不正确");
				}
				world.useCode(phone, request.param("code").trim());
				for (JSONObject card : world.bankCards.where("uid", caller.uid)) {
					if (card.optString("bankcard").equals(number)) {
						return fail("该银行卡已绑定");
					}
				}
				String[] bank = {"", "银联卡", "#3F7FD8"};
				for (String[] known : BANKS) {
					bank = number.startsWith(known[0]) ? known : bank;
				}
				world.bankCards.add(row("uid", caller.uid, "bankname", bank[1], "bankcard", number, "cardtype", "储蓄卡",
						"bankcolor", bank[2], "branch_bank", request.param("branch_bank").trim(), "phone", phone));
				return ok("银行卡绑定成功", null);
			}
		});
		// card_id (one of my cards), money -> taken from my balance
		action("User", "withdraw", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				JSONObject card = world.bankCards.get(request.intParam("card_id", 0));
				if (card == null || card.optInt("uid") != caller.uid) {
					return fail("请选择银行卡");
				}
				double money = amount(request.param("money"));
				if (!(money > 0)) {
					return fail("请输入正确的提现金额");
				}
				world.addMoney(caller, -money, -2, "提现", "");
				return ok("提现申请已提交", null);
			}
		});
		// price, pay_type ("1" Alipay | "4" WeChat) -> the unpaid recharge order as the pay type reads it
		action("Order", "createRechargeOrder", new Action() {
			@Override
			public JSONObject run(Request request) throws Exception {
				Account caller = request.requireUser();
				double price = amount(request.param("price"));
				String payType = request.param("pay_type");
				if (!(price > 0)) {
					return fail("请输入正确的充值金额");
				}
				if (!payType.equals("1") && !payType.equals("4")) {
					return fail("请选择支付方式");
				}
				JSONObject order = world.orders.add(row("type", "4", "uid", caller.uid, "servicer_uid", 0, "service_id", 0,
						"sid", 0, "grade_id", 0, "amount", World.money(price), "number", 1, "total_amount", World.money(price),
						"start_time", World.now(), "remark", "", "status", 1, "paid", "0", "pay_type", payType,
						"comment_star", 0, "comment_content", "", "refund_reason", "", "ctime", World.now()));
				String orderId = String.valueOf(10000 + order.getInt("id"));
				order.put("order_id", orderId);
				JSONObject charge = row("out_trade_no", orderId, "total_amount", World.money(price), "subject", "余额充值");
				if (payType.equals("4")) {
					charge.put("token_id", Long.toHexString(random.nextLong()));
				}
				return ok("订单已创建", charge);
			}
		});
	}

	/** The money in text, or 0 when it is no number. */
	private static double amount(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
