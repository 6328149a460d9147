/*
 * Opens the account screen from the me tab and checks the balance and coupon count, then the
 * account log and its type filter. assertAmounts reads the ModelOrder rows of the log's list,
 * newest first, and joins each amount with a trailing space. Because it retries through
 * assertSoon, it tolerates loads that land a little later. The second test recreates the log
 * screen and checks that it holds a single list that the filter still updates.
 */
package com.cydenia.duojiao.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.activity.me.ActivityMeAccount;
import com.cydenia.duojiao.v1.activity.me.ActivityMeAccountDetial;
import com.cydenia.duojiao.v1.model.ModelOrder;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My balance, coupons and the account log, all of it or by type. */
public class AccountTest extends MoneyTestBase {

	@Test
	public void accountShowsBalanceCouponsAndTheLogByType() throws Exception {
		meTab("player");
		ActivityMeAccount account = open("我的账户", ActivityMeAccount.class);
		// Waits until the error layout is hidden, so the balance has arrived.
		loaded(account);
		assertEquals("470.00", ((TextView) account.findViewById(R.id.tv_balance_big)).getText().toString());
		assertEquals("2张", ((TextView) account.findViewById(R.id.tv_coupon_count)).getText().toString());

		account.findViewById(R.id.iv_title_right_txt).performClick();
		ActivityMeAccountDetial log = started(ActivityMeAccountDetial.class);
		// Without a filter the log lists all four entries: three debits, then the one credit.
		assertAmounts(log, "-10.00 -40.00 -80.00 +600.00 ");

		log.findViewById(R.id.iv_title_right_txt).performClick();
		PopupWindow filter = shadowOf(log.getApplication()).getLatestPopupWindow();
		GridView types = (GridView) filter.getContentView().findViewById(R.id.pop_gridview);
		// Grid position 5 keeps the three debits and position 1 keeps only the credit; each
		// position is also passed as the item id.
		types.performItemClick(null, 5, 5);
		assertAmounts(log, "-10.00 -40.00 -80.00 ");
		types.performItemClick(null, 1, 1);
		assertAmounts(log, "+600.00 ");
		// Picking a type also dismisses the popup.
		assertTrue(!filter.isShowing());
	}

	@Test
	public void recreatedAccountLogShowsOneListThatTheFilterDrives() throws Exception {
		loginAs("player");
		ActivityMeAccountDetial log = Robolectric.buildActivity(ActivityMeAccountDetial.class, new Intent())
				.setup().recreate().get();
		// After recreate the container must hold one child, not a second list added beside the
		// first.
		assertEquals(1, ((ViewGroup) log.findViewById(R.id.ll_container)).getChildCount());
		settle();
		log.findViewById(R.id.iv_title_right_txt).performClick();
		PopupWindow filter = shadowOf(log.getApplication()).getLatestPopupWindow();
		((GridView) filter.getContentView().findViewById(R.id.pop_gridview)).performItemClick(null, 1, 1);
		assertAmounts(log, "+600.00 ");
	}

	/** The amounts the log lists, newest first, become expected. */
	private void assertAmounts(final ActivityMeAccountDetial log, String expected) throws Exception {
		// Retries until the joined amounts match; if time runs out, it fails with a plain
		// assertEquals that shows both strings.
		assertSoon(expected, new Callable<String>() {
			@Override
			public String call() {
				ListView list = (ListView) log.findViewById(android.R.id.list);
				StringBuilder amounts = new StringBuilder();
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					// Only ModelOrder items are counted, so any other rows in the adapter are
					// skipped.
					if (list.getAdapter().getItem(i) instanceof ModelOrder) {
						amounts.append(((ModelOrder) list.getAdapter().getItem(i)).getAmount()).append(' ');
					}
				}
				return amounts.toString();
			}
		});
	}
}
