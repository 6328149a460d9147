/*
 * Covers quick orders, which go to any provider of a category rather than to one chosen provider.
 * One test places and pays a quick order as a buyer, then checks the stored order, the buyer's
 * balance and the single notice sent. Another removes a category's grades and checks that the app
 * refuses the order. A third has a provider take the pending order from the message tab and change
 * the quick-order setting.
 */
package com.cydenia.duojiao.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.activity.home.ActivityQucikOrder;
import com.cydenia.duojiao.v1.activity.home.ActivityQucikOrderSetting;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceOrderPay;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderPayRecord;
import com.cydenia.duojiao.v1.activity.message.ActivityQuickOrderRecord;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

/** A quick order to any provider of a category; a provider takes it. */
public class QuickOrderTest extends OrdersTestBase {

	@Test
	public void quickOrderIsPaidAndReachesTheProviders() throws Exception {
		ActivityHome home = loginAs("player");
		shows(home, "王者荣耀陪玩");
		tap(home.findViewById(R.id.q_submit_order));
		Activity quick = next(home, ActivityQucikOrder.class);
		tapRow(shows(quick, "高手"));
		tap(quick.findViewById(R.id.sex_w));
		tap(quick.findViewById(R.id.quick_start_time));
		// One value for each picker column: day 明天, hour 10, minute 30.
		pick("明天", "10", "30");
		tap(quick.findViewById(R.id.quick_service_num));
		pick("3");
		// With 3 services picked the screen shows 60.0元, the total later stored as "60.00".
		shows(quick, "60.0元");
		tap(shows(quick, "立即下单"));
		Activity pay = next(quick, ActivityServiceOrderPay.class);
		// Picking the account here is what the later balance check of 410.00 answers to.
		tap(pay.findViewById(R.id.areward_account_relative));
		tap(shows(pay, "确认支付"));

		// newest().get(0) is the order this payment just created.
		JSONObject order = backend.world.orders.newest().get(0);
		assertEquals("2", order.getString("type"));
		awaitStatus(order, 2);
		assertEquals("60.00", order.getString("total_amount"));
		assertEquals("410.00", backend.accounts.byLogin("player").info.getString("balance"));
		// only the goddess offers 王者荣耀陪玩 as a woman who takes quick orders
		assertEquals(1, backend.world.notices.where("body", backend.world.notices.newest().get(0).getString("body")).size());
		assertEquals(3, backend.world.notices.newest().get(0).getInt("uid"));
		// the paid dialog closes by itself and the buyer's orders open
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		shows(next(pay, ActivityMeOrderPayRecord.class), "待接单");
	}

	@Test
	public void aCategoryWithoutGradesOpensButTakesNoQuickOrder() throws Exception {
		// Every grade of category sid 1 is removed before login, so the quick-order screen loads
		// with no grade to pick.
		backend.world.grades.values().removeAll(backend.world.grades.where("sid", 1));
		ActivityHome home = loginAs("player");
		shows(home, "王者荣耀陪玩");
		tap(home.findViewById(R.id.q_submit_order));
		Activity quick = next(home, ActivityQucikOrder.class);
		// Loading finishes before the orders are counted, so the count after the tap reflects only
		// what the tap adds.
		settle();
		int orders = backend.world.orders.size();
		tap(shows(quick, "立即下单"));
		waitForToast("请先选择服务等级");
		assertEquals(orders, backend.world.orders.size());
	}

	@Test
	public void providerTakesAQuickOrderFromTheMessageTab() throws Exception {
		ActivityHome home = loginAs("okami");
		tap(shows(home, "消息"));
		tap(shows(home, "抢单通知(1)"));
		Activity record = next(home, ActivityQuickOrderRecord.class);
		// Two parents up from the title text is the row that holds the take button.
		View row = (View) shows(record, "王者荣耀陪玩 1局").getParent().getParent();
		tap(row.findViewById(R.id.quick_get_order));
		shows(record, "已接单");
		JSONObject order = backend.world.orders.get(4);
		// The provider who took it, okami, is stored as servicer_uid 2.
		assertEquals(2, order.getInt("servicer_uid"));
		awaitStatus(order, 3);

		tap(record.findViewById(R.id.iv_title_right));
		Activity setting = next(record, ActivityQucikOrderSetting.class);
		tap(setting.findViewById(R.id.checkBox_quick_msg));
		// The checkbox tap is saved at once: the account's is_qiang becomes "2" with no save
		// button pressed.
		assertEquals("2", backend.accounts.byLogin("okami").info.getString("is_qiang"));
	}
}
