/*
 * Exercises withdrawal from the okami account page: picking a saved bank card, submitting an
 * amount, and refusing an empty amount or one above the balance. drawingScreen opens the account
 * page, keeps it in the account field and starts the withdrawal screen from it. The first test can
 * therefore read the refreshed balance on that page and open its transaction log. Balances are
 * checked in the backend account record and on screen. Starting from 50.00, a withdrawal of 20
 * leaves 30.00, and 1000 is refused with a dialog.
 */
package com.cydenia.duojiao.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.activity.me.ActivityMeAccount;
import com.cydenia.duojiao.v1.activity.me.ActivityMeAccountDetial;
import com.cydenia.duojiao.v1.activity.me.ActivityMeBankCard;
import com.cydenia.duojiao.v1.activity.me.ActivityMeDrawingMoney;
import com.cydenia.duojiao.v1.model.ModelOrder;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A provider withdraws to a card he picks; the balance falls and the log shows it. */
public class WithdrawTest extends MoneyTestBase {

	/**
	 * Set by drawingScreen and read after the withdrawal screen finishes, for the reloaded balance
	 * and the log link.
	 */
	private ActivityMeAccount account;

	@Test
	public void withdrawalLowersTheBalanceAndIsLogged() throws Exception {
		ActivityMeDrawingMoney drawing = drawingScreen();
		drawing.findViewById(R.id.me_drawing_card_lin).performClick();
		// The card row starts the bank card list for a result; choosing its first row and going
		// back hands that card to the withdrawal screen, which shows the number in brackets.
		Intent pick = forResult(drawing, ActivityMeBankCard.class);
		ActivityMeBankCard cards = Robolectric.buildActivity(ActivityMeBankCard.class, pick).setup().get();
		ListView list = (ListView) cards.findViewById(R.id.bankcard_listview);
		assertEquals("招商银行", ((TextView) list.getChildAt(0).findViewById(R.id.bank_card_name)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		back(drawing, cards);
		assertEquals("(6225880000001234)", ((TextView) drawing.findViewById(R.id.me_drawing_money_card_numb)).getText().toString());
		((EditText) drawing.findViewById(R.id.me_drawing_money_edite)).setText("20");
		drawing.findViewById(R.id.me_drawing_money_submit).performClick();
		toast("提现申请已提交");
		// A successful submit closes the screen, and 50.00 minus 20 leaves 30.00 in the backend
		// and, once reloaded, on the account page.
		assertTrue(drawing.isFinishing());
		assertEquals("30.00", backend.accounts.byLogin("okami").info.getString("balance"));
		assertSoon("30.00", text(account, R.id.tv_balance_big));
		// the account page posts the fresh user; the me tab shows its balance
		assertEquals("30.00元", ((TextView) me.getView().findViewById(R.id.me_list_item_balance)).getText().toString());

		account.findViewById(R.id.iv_title_right_txt).performClick();
		// The title's right text opens the detail log, whose newest entry must read as type name
		// and signed amount.
		final ActivityMeAccountDetial log = started(ActivityMeAccountDetial.class);
		assertSoon("提现 -20.00", new Callable<String>() {
			@Override
			public String call() {
				ListView list = (ListView) log.findViewById(android.R.id.list);
				// Header rows come first in the adapter, so the newest entry sits at index
				// getHeaderViewsCount(); until that item exists and is a ModelOrder the check
				// reads an empty string.
				int first = list.getHeaderViewsCount();
				Object newest = list.getAdapter().getCount() > first ? list.getAdapter().getItem(first) : null;
				return newest instanceof ModelOrder ? ((ModelOrder) newest).getTypeName() + " " + ((ModelOrder) newest).getAmount() : "";
			}
		});
	}

	@Test
	public void emptyOrTooLargeAmountIsRefused() throws Exception {
		ActivityMeDrawingMoney drawing = drawingScreen();
		drawing.findViewById(R.id.me_drawing_money_submit).performClick();
		// An empty amount gets a toast; 1000 exceeds the balance and gets a dialog, whose title is
		// read from the latest dialog only while it shows.
		toast("请输入提现余额");
		((EditText) drawing.findViewById(R.id.me_drawing_money_edite)).setText("1000");
		drawing.findViewById(R.id.me_drawing_money_submit).performClick();
		assertSoon("余额不足", new Callable<String>() {
			@Override
			public String call() {
				Dialog refused = ShadowDialog.getLatestDialog();
				return refused == null || !refused.isShowing() ? "" : text(refused.findViewById(R.id.dialog_title));
			}
		});
		// Neither refusal changes the backend balance or closes the screen.
		assertEquals("50.00", backend.accounts.byLogin("okami").info.getString("balance"));
		assertTrue(!drawing.isFinishing());
	}

	private ActivityMeDrawingMoney drawingScreen() throws Exception {
		meTab("okami");
		account = open("我的账户", ActivityMeAccount.class);
		loaded(account);
		account.findViewById(R.id.me_tixian_re).performClick();
		return started(ActivityMeDrawingMoney.class);
	}

	/**
	 * Wraps the lookup in a Callable so the view's text is read afresh on each check while the
	 * page reloads.
	 */
	private static Callable<String> text(final Activity screen, final int id) {
		return new Callable<String>() {
			@Override
			public String call() {
				return text(screen.findViewById(id));
			}
		};
	}

	private static String text(View view) {
		// A view not found yet reads as an empty string instead of throwing.
		return view == null ? "" : ((TextView) view).getText().toString();
	}
}
