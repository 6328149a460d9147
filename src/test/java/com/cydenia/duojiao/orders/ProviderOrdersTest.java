/*
 * Drives the provider's side of orders through the app's screens, then reads the test backend's
 * world to see what was stored. received logs a provider in and walks from the me tab to the
 * received-orders screen. row climbs from a piece of text up to its list row, so a button can be
 * looked up inside that one row. kingsPriceAndHours starts from received to reach the settings
 * screen and edit one service. Each test then checks services, orders, balances or the rows shown
 * after its taps.
 */
package com.cydenia.duojiao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderDetial;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderJJ;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderRecord;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderSetting;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;

/** A provider sets his services and prices; he handles the orders he received. */
public class ProviderOrdersTest extends OrdersTestBase {

	/** The provider's received orders, from the me tab. */
	private ActivityMeOrderRecord received(String login) throws Exception {
		ActivityHome home = loginAs(login);
		tap(shows(home, "我的"));
		tapRow(scrollTo(home, "接单管理"));
		return next(home, ActivityMeOrderRecord.class);
	}

	private View row(Activity screen, String text) throws Exception {
		View view = scrollTo(screen, text);
		// The climb stops at the child whose parent is the ListView, so findViewById on the result
		// searches one row and never a neighbour's buttons; the text must lie inside a list row.
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The provider's order settings, with the 王者荣耀陪玩 row set to price 20 and the hours picked. */
	private ActivityMeOrderSetting kingsPriceAndHours(String start, String end) throws Exception {
		ActivityMeOrderRecord record = received("okami");
		tap(record.findViewById(R.id.iv_title_right));
		ActivityMeOrderSetting setting = next(record, ActivityMeOrderSetting.class);
		View kings = row(setting, "王者荣耀陪玩");
		// The price picked here is what the tests read back as "20" in service 1.
		tap(kings.findViewById(R.id.rb_15));
		tap(kings.findViewById(R.id.me_order_setting_lin));
		// The middle column of the hours picker is passed as null, so only start and end are set.
		pick(start, null, end);
		return setting;
	}

	@Test
	public void providerSetsPricesHoursAndOpensAService() throws Exception {
		ActivityMeOrderSetting setting = kingsPriceAndHours("10:00", "20:00");
		// Tapping this row's item_view is what the check on service 5's open flag, expected 1,
		// answers to.
		tap(row(setting, "阴阳师陪玩").findViewById(R.id.item_view));
		tap(shows(setting, "保存"));

		// Service 1 is the 王者荣耀陪玩 row edited by kingsPriceAndHours.
		JSONObject service = backend.world.services.get(1);
		assertEquals("20", service.getString("price"));
		assertEquals(10, service.getInt("start_h"));
		assertEquals(20, service.getInt("end_h"));
		assertEquals(1, backend.world.services.get(5).getInt("open"));
		assertTrue(setting.isFinishing());
	}

	@Test
	public void hoursThePickerRefusesAreNotKept() throws Exception {
		ActivityMeOrderSetting setting = kingsPriceAndHours("20:00", "10:00");
		tap(shows(setting, "保存"));

		JSONObject service = backend.world.services.get(1);
		assertEquals("20", service.getString("price"));
		// The hours expected stay 9 and 23 rather than 20 and 10, while the price above is still
		// saved, so only the reversed range is dropped.
		assertEquals(9, service.getInt("start_h"));
		assertEquals(23, service.getInt("end_h"));
		assertTrue(setting.isFinishing());
	}

	@Test
	public void providerAcceptsRefusesAndRefunds() throws Exception {
		ActivityMeOrderRecord record = received("okami");
		// The right button on a new order accepts it, and the order's status must reach 3.
		tap(row(record, "绝地求生陪玩 1局").findViewById(R.id.tv_button_right));
		awaitStatus(backend.world.orders.get(5), 3);

		// On this row the left button opens the refusal screen instead of refusing at once.
		tap(row(record, "王者荣耀陪玩 1局").findViewById(R.id.tv_button_left));
		ActivityMeOrderJJ refuse = next(record, ActivityMeOrderJJ.class);
		tapRow(shows(refuse, "时间冲突"));
		tap(shows(refuse, "确定"));
		JSONObject refused = backend.world.orders.get(6);
		awaitStatus(refused, -1);
		assertEquals("时间冲突", refused.getString("refuse_reason"));
		shows(record, "已拒绝");

		// On this row the left button refunds, and the order ends at status 7.
		tap(row(record, "绝地求生陪玩 2局").findViewById(R.id.tv_button_left));
		awaitStatus(backend.world.orders.get(7), 7);
		// member paid 20 + 40 + 40 of his 200; the refused and the refunded order came back
		assertEquals("180.00", backend.accounts.byUid(6).info.getString("balance"));

		JSONObject accepted = backend.world.orders.get(5);
		// The status changes in the backend only, so the list must be refreshed before its row
		// shows the buyer's request.
		accepted.put("status", -2); // its buyer asked his money back
		((PullToRefreshListView) record.findViewById(R.id.pull_refresh_list)).setRefreshing(true);
		tap(row(record, "绝地求生陪玩 1局").findViewById(R.id.tv_button_right));
		// The same right button now answers the refund request and moves the order to -3; the
		// balance check after it expects no further money back for uid 6.
		awaitStatus(accepted, -3);
		assertEquals("180.00", backend.accounts.byUid(6).info.getString("balance"));

		View reviewed = row(record, "已评价");
		tapRow(reviewed);
		shows(next(record, ActivityMeOrderDetial.class), "大神很厉害，带飞");
		ListView list = (ListView) reviewed.getParent();
		int position = list.getPositionForView(reviewed);
		// The long click goes straight to the list's listener, with the row's own position and id,
		// as a touch would give it.
		list.getOnItemLongClickListener().onItemLongClick(list, reviewed, position, list.getItemIdAtPosition(position));
		tap(inDialog("确定"));
		assertTrue(backend.world.orders.get(1).getBoolean("hidden_servicer_uid"));
	}

	@Test
	public void refundAnsweredAfterATapOnAnotherRowMarksItsOwnRow() throws Exception {
		ActivityMeOrderRecord record = received("okami");
		// Both buttons are taken before any tap, so each stays the view of its row as first shown.
		View refund = row(record, "绝地求生陪玩 2局").findViewById(R.id.tv_button_left);
		View accept = row(record, "绝地求生陪玩 1局").findViewById(R.id.tv_button_right);
		// backend.calls counts requests; the loop waits for the refund's request, for at most 30
		// seconds.
		int calls = backend.calls;
		long deadline = System.currentTimeMillis() + 30000;
		refund.performClick();
		// the refund is answered, but its answer is handled only after the next tap
		while (backend.calls == calls && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		accept.performClick();
		awaitStatus(backend.world.orders.get(5), 3);
		// The 已退款 mark must land on the refunded 2局 row, not on the 1局 row tapped last.
		shows(row(record, "绝地求生陪玩 2局"), "已退款");
	}
}
