package com.cydenia.duojiao.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.backend.Account;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.activity.me.ActivityMeAccount;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The me tab shows my profile and balance from the server and leads to my pages. */
public class MeTabTest extends MoneyTestBase {

	@Test
	public void meTabShowsMyProfileAndBalance() throws Exception {
		meTab("player");
		Account player = backend.accounts.byLogin("player");
		assertEquals("玩家小明", text(R.id.tv_my_username));
		assertEquals("爱打王者的学生党", text(R.id.tv_my_usertag));
		assertEquals("2", text(R.id.tv_count_followed));
		assertEquals("470.00元", text(R.id.me_list_item_balance));
		// the reloaded user still carries my login, so later requests are mine
		assertEquals(player.token, Thinksns.getMy().getToken());
		open("我的账户", ActivityMeAccount.class);

		tap("我的主页");
		Intent homepage = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityPepoleDetial.class.getName(), homepage.getComponent().getClassName());
		assertEquals(String.valueOf(player.uid), homepage.getStringExtra("uid"));
	}

	@Test
	public void meTabLeftBeforeItsReloadKeepsTheReloadedUser() throws Exception {
		home = loginAs("player2");
		settle();
		final int calls = backend.calls;
		home.findViewById(R.id.ll_home_tabs).findViewWithTag(4).performClick();
		// the bind check and then the profile reload are asked for; the screen turns before the reload comes back
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return backend.calls >= calls + 2;
			}
		});
		home.recreate();
		settle();
		assertEquals("玩家小红", Thinksns.getMy().getUserName());
	}

	private String text(int id) {
		return ((TextView) me.getView().findViewById(id)).getText().toString();
	}
}
