/*
 * Covers ordering a voice-chat service from its page through to the payment screen. The first test
 * picks a start time and 2 hours for 80.0 and applies a coupon from the coupon screen to reach
 * 70.0. It then pays from the balance, which falls from 470.00 to 400.00 and sets coupon 1's
 * status to 0. Other tests cover the page of a service that no longer exists, and a start time
 * that has passed once the order module's clock is shifted three days. The last covers a balance
 * too short to pay, where Alipay and WeChat both leave the order unpaid. orderScreen is the shared
 * start: service 4's order screen with tomorrow 10:00 picked.
 */
package com.cydenia.duojiao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.activity.home.ActivityHistoryCard;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceCard;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceOrder;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceOrderPay;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pay.standin.WeixinPayActivity;

/** Order two hours of a provider's voice chat with a coupon and pay by balance. */
public class OrderAndPayTest extends OrdersTestBase {

	@Test
	public void twoHoursWithACouponPaidByBalance() throws Exception {
		ActivityHome home = loginAs("player");
		Activity detail = providerPage(home, "语音聊天", "女神小雪");
		shows(detail, "陪聊天，听你说");
		tap(shows(detail, "下单"));
		Activity order = next(detail, ActivityServiceOrder.class);

		tap(order.findViewById(R.id.service_order_start_time_relative));
		pick("明天", "10", "00");
		tap(order.findViewById(R.id.service_order_num_relative));
		pick("2");
		shows(order, "80.0元");
		tap(order.findViewById(R.id.service_order_discount_relative));
		// The coupon row starts the coupon list for a result; the test builds that activity from
		// the request's intent and later feeds its result back with receiveResult, as Robolectric
		// runs no started activity by itself.
		ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
		Activity cards = Robolectric.buildActivity(ActivityServiceCard.class, request.intent).setup().get();
		shows(cards, "新人红包");
		// The expired-coupon link opens its own screen without leaving the list; tapping the
		// coupon afterwards sets the list's result.
		tapRow(shows(cards, "查看过期优惠券"));
		shows(next(cards, ActivityHistoryCard.class), "过期红包");
		tapRow(shows(cards, "新人红包"));
		shadowOf(order).receiveResult(request.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		// The coupon takes 10 off 80.0, leaving 70.0.
		shows(order, "70.0元");
		tap(order.findViewById(R.id.service_order_submit));

		Activity pay = next(order, ActivityServiceOrderPay.class);
		shows(pay, "(470.00元)");
		tap(pay.findViewById(R.id.areward_account_relative));
		tap(shows(pay, "确认支付"));
		// The first element of newest() is the order just placed; status 2 is awaited because the
		// payment's answer may come after the tap.
		JSONObject placed = backend.world.orders.newest().get(0);
		awaitStatus(placed, 2);
		// 470.00 less the 70 paid leaves 400.00.
		assertEquals("400.00", backend.accounts.byLogin("player").info.getString("balance"));
		assertEquals("0", backend.world.coupons.get(1).getString("status"));
		inDialog("支付成功");
	}

	/** The page of a service that is gone: its voice row and, on its order screen, the service row do nothing. */
	@Test
	public void pageOfARemovedServiceStaysUsable() throws Exception {
		loginAs("player");
		Activity detail = Robolectric.buildActivity(ActivityServiceDetial.class,
				new Intent().putExtra("ID", "999")).setup().get();
		// Service 999 does not exist; after the page's toast its voice row and order button must
		// still take taps without failing.
		waitForToast("hasDel");
		tap(detail.findViewById(R.id.service_detial_useryuyin_lin));
		tap(shows(detail, "下单"));
		Activity order = next(detail, ActivityServiceOrder.class);
		tap(order.findViewById(R.id.service_order_type_relative));
		// With no service loaded, the service row only asks for a service to be chosen first.
		assertEquals("请先选择服务", ShadowToast.getTextOfLatestToast());
	}

	/** The order screen of the goddess's voice chat, opened as her page opens it. */
	private Activity orderScreen() throws Exception {
		loginAs("player");
		Activity detail = Robolectric.buildActivity(ActivityServiceDetial.class,
				new Intent().putExtra("ID", "4")).setup().get();
		shows(detail, "陪聊天，听你说");
		tap(shows(detail, "下单"));
		Activity order = next(detail, ActivityServiceOrder.class);
		tap(order.findViewById(R.id.service_order_start_time_relative));
		pick("明天", "10", "00");
		return order;
	}

	@Test
	public void startTimeThatHasPassedIsRefused() throws Exception {
		Activity order = orderScreen();
		// Moving the module clock 3 × 86400 seconds ahead puts tomorrow 10:00 in the past, so
		// submit is refused, the order count stays 7 and no screen is started.
		orders().shift = 3 * 86400;
		tap(order.findViewById(R.id.service_order_submit));
		assertEquals("开始时间必须大于服务器时间", ShadowToast.getTextOfLatestToast());
		assertEquals(7, backend.world.orders.size());
		assertNull(shadowOf(order).getNextStartedActivity());
	}

	@Test
	public void shortBalanceAlipayAndWechatLeaveTheOrderUnpaid() throws Exception {
		Activity order = orderScreen();
		// A balance of 30.00 is below the 40 due for one hour.
		backend.accounts.byLogin("player").set("balance", "30.00");
		tap(order.findViewById(R.id.service_order_submit));
		Activity pay = next(order, ActivityServiceOrderPay.class);
		JSONObject placed = backend.world.orders.newest().get(0);
		// 40 due against 30: paying by balance is not offered
		shows(pay, "(30.00元)");
		assertEquals(View.GONE, pay.findViewById(R.id.areward_account_button).getVisibility());
		assertFalse(pay.findViewById(R.id.areward_account_relative).isClickable());

		// Alipay answers with a failure dialog followed by the unpaid toast.
		tap(pay.findViewById(R.id.areward_alpay_relative));
		tap(shows(pay, "确认支付"));
		inDialog("支付失败了~");
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

		tap(pay.findViewById(R.id.areward_wx_relative));
		tap(shows(pay, "确认支付"));
		// WeChat starts its payment activity for a result; building it and passing its result back
		// gives a toast with result code 0 and an unpaid response code.
		Intent wechat = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(WeixinPayActivity.class.getName(), wechat.getComponent().getClassName());
		Activity answer = Robolectric.buildActivity(WeixinPayActivity.class, wechat).setup().get();
		shadowOf(pay).receiveResult(wechat, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		assertEquals("resultCode:0respCode:unpaid", ShadowToast.getTextOfLatestToast());

		// After both tries the order is still at status 1 and the balance is untouched.
		assertEquals(1, placed.getInt("status"));
		assertEquals("30.00", backend.accounts.byLogin("player").info.getString("balance"));
	}
}
