/*
 * Drives the player's recharge screen under Robolectric and checks the backend's order list and
 * account record after each try. Each try creates an order with the chosen amount but leaves it
 * unpaid, so the balance stays at 470.00. Every test reaches the screen through rechargeScreen.
 * The tests cover a preset grid amount paid with no method tapped, an empty custom amount refused
 * before any order exists, a WeChat try whose payment activity answers unpaid, and a custom amount
 * edited after a failed try.
 */
package com.cydenia.duojiao.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.activity.me.ActivityMeAccount;
import com.cydenia.duojiao.v1.activity.me.ActivityMeRecharge;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import pay.standin.WeixinPayActivity;

/** A recharge creates an order that the payment stand-ins leave unpaid. */
public class RechargeTest extends MoneyTestBase {

	@Test
	public void alipayRechargeStaysUnpaid() throws Exception {
		ActivityMeRecharge recharge = rechargeScreen();
		((GridView) recharge.findViewById(R.id.me_recharge_gridview)).performItemClick(null, 1, 0);
		// With no payment row tapped, the pay button ends in the payment-not-completed toast.
		recharge.findViewById(R.id.btn_pay).performClick();
		toast("支付未完成");
		// get(size()) reads the newest order, so positions here start at 1; grid item 1 gave this
		// order a total of 21.00.
		JSONObject order = backend.world.orders.get(backend.world.orders.size());
		assertEquals("4", order.getString("type"));
		assertEquals("21.00", order.getString("total_amount"));
		assertEquals("0", order.getString("paid"));
		// The balance is the starting 470.00 because the order was never paid.
		assertEquals("470.00", backend.accounts.byLogin("player").info.getString("balance"));
	}

	@Test
	public void emptyAmountIsRefusedAndWeChatAnswersUnpaid() throws Exception {
		ActivityMeRecharge recharge = rechargeScreen();
		// Count before any tap, so the refused pay can be shown to add nothing and the WeChat
		// order is found at orders + 1.
		int orders = backend.world.orders.size();
		((GridView) recharge.findViewById(R.id.me_recharge_gridview)).performItemClick(null, 5, 0);
		EditText other = (EditText) recharge.findViewById(R.id.me_recharge_money_edite);
		// Grid item 5 opens the free-amount field, and paying with it empty is refused before any
		// order is made.
		assertEquals(View.VISIBLE, other.getVisibility());
		recharge.findViewById(R.id.btn_pay).performClick();
		toast("请输入充值金额");
		assertEquals(orders, backend.world.orders.size());

		other.setText("30");
		recharge.findViewById(R.id.areward_wx_relative).performClick();
		recharge.findViewById(R.id.btn_pay).performClick();
		// The WeChat row makes pay start that activity for a result; it is built from the
		// request's intent, and back hands its answer to the recharge screen, which must stay
		// open.
		Intent pay = forResult(recharge, WeixinPayActivity.class);
		assertEquals(WeixinPayActivity.class.getName(), pay.getComponent().getClassName());
		WeixinPayActivity wechat = Robolectric.buildActivity(WeixinPayActivity.class, pay).setup().get();
		back(recharge, wechat);
		assertTrue(!recharge.isFinishing());
		// The typed 30 is ordered as 30.00, and the unpaid answer leaves the balance unchanged.
		assertEquals("30.00", backend.world.orders.get(orders + 1).getString("total_amount"));
		assertEquals("470.00", backend.accounts.byLogin("player").info.getString("balance"));
	}

	@Test
	public void amountEditedAfterAnUnpaidTryIsTheOneOrdered() throws Exception {
		ActivityMeRecharge recharge = rechargeScreen();
		((GridView) recharge.findViewById(R.id.me_recharge_gridview)).performItemClick(null, 5, 0);
		EditText other = (EditText) recharge.findViewById(R.id.me_recharge_money_edite);
		other.setText("30");
		recharge.findViewById(R.id.btn_pay).performClick();
		toast("支付未完成");
		// After the first try fails, the edited 50 must be what the next order carries, not the 30
		// of the first.
		other.setText("50");
		recharge.findViewById(R.id.btn_pay).performClick();
		// The Callable lets the newest order be read again on each check rather than once here.
		assertSoon("50.00", new Callable<String>() {
			@Override
			public String call() throws Exception {
				return backend.world.orders.get(backend.world.orders.size()).getString("total_amount");
			}
		});
	}

	/**
	 * Logs in as player on the me tab, opens the account page by its title, taps its recharge row
	 * and returns the recharge activity that tap started.
	 */
	private ActivityMeRecharge rechargeScreen() throws Exception {
		meTab("player");
		ActivityMeAccount account = open("我的账户", ActivityMeAccount.class);
		account.findViewById(R.id.me_recharge_re).performClick();
		return started(ActivityMeRecharge.class);
	}
}
