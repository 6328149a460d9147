/*
 * Calls OrderDataApi directly, without the screens, and checks the server's answers to order
 * steps. The steps cover who may accept, complete or refund, a busy time slot, a coupon minimum, a
 * wrong payment amount, when an accepted order counts as in service, and who may take a quick
 * order. Each request gets a fresh callback from handler or orderView, which clears the shared
 * answer field and sets it to "ok: " or "refused: " plus the message. answer() then waits for that
 * field. Because both callback kinds write one field, only one request may be outstanding at a
 * time.
 */
package com.cydenia.duojiao.orders;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderRecoderDetail;
import com.cydenia.duojiao.thinksnsbase.bean.ListData;
import com.cydenia.duojiao.v1.api.OrderDataApi;
import com.cydenia.duojiao.v1.view.IUserServiceOrderView;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** The server's rules that the order screens rest on: who may take which step, when, and what money pays it. */
public class OrderRulesTest extends OrdersTestBase {

	private final OrderDataApi api = new OrderDataApi();
	/**
	 * Written by the last callback made; null means no answer has arrived yet.
	 */
	private String answer;

	/**
	 * Clearing the field here, before the request is sent, keeps answer() from returning the
	 * previous request's result.
	 */
	private RequestResponseHandler handler() {
		answer = null;
		return new RequestResponseHandler() {
			@Override
			public void onSuccess(Object result) {
				answer = "ok: " + result;
			}

			@Override
			public void onFailure(Object result) {
				answer = "refused: " + result;
			}
		};
	}

	/** Takes the answer of an order's creation or payment: "ok: " or "refused: " and the message. */
	private IUserServiceOrderView orderView() {
		answer = null;
		return new IUserServiceOrderView() {
			@Override
			public void loadUserInfoError(int state, String msg) {
			}

			@Override
			public void loadUserInfoComplete(ListData modelOrder) {
			}

			@Override
			public void payOrder(int state, String orderId, String msg) {
				answer = (state == 1 ? "ok: " : "refused: ") + msg;
			}

			@Override
			public void submitOrder(int state, String orderId, String msg) {
				answer = (state == 1 ? "ok: " : "refused: ") + msg;
			}
		};
	}

	/**
	 * Waits through waitFor until a callback fills the field, then returns it.
	 */
	private String answer() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer != null;
			}
		});
		return answer;
	}

	@Test
	public void stepsOutOfTurnOrByTheWrongSideAreRefused() throws Exception {
		loginAs("player");
		// Order 10002 waits for acceptance, so completing it is refused; for player, both
		// accepting 10002 and confirming a refund of 10001 are answered as if the order did not
		// exist.
		api.completeOrder("10002", 0, handler());
		assertEquals("refused: 订单状态为待接单，不能进行此操作", answer());
		api.acceptOrder("10002", handler());
		assertEquals("refused: 订单不存在", answer());
		api.confirRefund("10001", handler());
		assertEquals("refused: 订单不存在", answer());
	}

	@Test
	public void busyProviderCouponsAndBalanceAreChecked() throws Exception {
		loginAs("player");
		// Reusing order 6's start time for service 1 collides with it, so the provider is busy.
		String taken = backend.world.orders.get(6).getString("start_time");
		api.serviceBuyOrder("1", "40", "1", taken, "", orderView());
		assertEquals("refused: 该时段服务者没有空闲", answer());

		// Two days ahead of the module clock the slot is free, and the order of 20 is created.
		api.serviceBuyOrder("3", "20", "1", String.valueOf(orders().now() + 2 * 86400), "", orderView());
		assertEquals("ok: 下单成功", answer());
		JSONObject order = backend.world.orders.newest().get(0);
		String id = order.getString("order_id");
		// Coupon 1 is refused below the 30 minimum, and coupon 2 with a balance amount of 20 is
		// refused as a wrong amount; afterwards the order is still at status 1, coupon 2's status
		// is 1 and the balance is 470.00.
		api.servicePayOrder(id, "0", "0", "{\"coupon\":{\"id\":1},\"balance\":{\"amount\":\"20\"}}", orderView());
		assertEquals("refused: 订单必须满30元才能使用", answer());
		api.servicePayOrder(id, "0", "0", "{\"coupon\":{\"id\":2},\"balance\":{\"amount\":\"20\"}}", orderView());
		assertEquals("refused: 支付金额有误", answer());
		assertEquals(1, order.getInt("status"));
		assertEquals("1", backend.world.coupons.get(2).getString("status"));
		assertEquals("470.00", backend.accounts.byLogin("player").info.getString("balance"));
	}

	@Test
	public void acceptedOrderIsInServiceOnceItsStartTimeHasCome() throws Exception {
		JSONObject order = backend.world.orders.get(2);
		// The start is an hour ahead; after acceptance the clock moves 7200 seconds, an hour past
		// it, so the detail screen shows the order in service and its status becomes 4.
		order.put("start_time", orders().now() + 3600);
		loginAs("goddess");
		api.acceptOrder("10002", handler());
		assertEquals("ok: 接单成功", answer());
		orders().shift = 7200;
		Activity detail = Robolectric.buildActivity(ActivityMeOrderRecoderDetail.class,
				new Intent().putExtra("order_id", "10002")).setup().get();
		shows(detail, "服务中");
		assertEquals(4, order.getInt("status"));
	}

	@Test
	public void quickOrderGoesToAProviderOfItsCategoryWhoTakesQuickOrders() throws Exception {
		// king has no service of the quick order's category, and goddess is refused once is_qiang
		// is 2; okami takes it and is stored as servicer uid 2.
		loginAs("king");
		api.acceptOrder("10004", handler());
		assertEquals("refused: 您没有该类服务，不能抢单", answer());
		backend.accounts.byLogin("goddess").set("is_qiang", "2");
		loginAs("goddess");
		api.acceptOrder("10004", handler());
		assertEquals("refused: 请先在抢单设置中开启抢单", answer());
		loginAs("okami");
		api.acceptOrder("10004", handler());
		assertEquals("ok: 接单成功", answer());
		assertEquals(2, backend.world.orders.get(4).getInt("servicer_uid"));
	}
}
