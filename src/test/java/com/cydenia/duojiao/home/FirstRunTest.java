/*
 * Follows a first login from the launch screen through login, the recommended-users screen, the
 * game picker and home. It checks the follows and game follows stored in backend.world for the new
 * account.
 */
package com.cydenia.duojiao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.backend.Account;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.ThinksnsActivity;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.android.user.ActivityRecommendFriend;
import com.cydenia.duojiao.t4.service.AddRcdFriendService;
import com.cydenia.duojiao.v1.activity.ActivityStartFollow;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A first login recommends users to follow, then games, then opens home. */
public class FirstRunTest extends HomeTestBase {

	@Test
	public void firstLoginFollowsTheRecommendedUsersThenThePickedGames() throws Exception {
		final Account newbie = backend.accounts.byLogin("newbie");
		// The launcher starts ThinksnsActivity, and that starts the login screen.
		final Activity login = next(next(launch(new Intent()), ThinksnsActivity.class), ActivityLogin.class);
		typeLogin(login, "newbie", "123456");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		final ActivityRecommendFriend friends = next(login, ActivityRecommendFriend.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((GridView) friends.findViewById(R.id.gv_recommend_friend)).getCount() > 0;
			}
		});
		// everyone but himself
		assertEquals(backend.accounts.all.size() - 1, ((GridView) friends.findViewById(R.id.gv_recommend_friend)).getCount());
		friends.findViewById(R.id.btn_finish).performClick();
		// The finish button only starts AddRcdFriendService. Robolectric records started services
		// without running them, so the test builds and starts it with the captured intent.
		Intent follow = shadowOf(friends).getNextStartedService();
		assertEquals(AddRcdFriendService.class.getName(), follow.getComponent().getClassName());
		Robolectric.buildService(AddRcdFriendService.class, follow).create().startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The follows count matches the grid: every account but the newbie.
				return backend.world.follows.of(newbie.uid).size() == backend.accounts.all.size() - 1;
			}
		});

		final ActivityStartFollow games = next(friends, ActivityStartFollow.class);
		final GridView grid = (GridView) games.findViewById(R.id.test_grid_view);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until the picker shows every game in the backend.
				return grid.getCount() == backend.world.games.size();
			}
		});
		games.findViewById(R.id.btn_finish).performClick();
		assertEquals("请选择关注游戏", ShadowToast.getTextOfLatestToast());
		// With nothing picked, finish gives a toast and starts no activity.
		assertNull(shadowOf(games).getNextStartedActivity());
		// 王者荣耀 and 绝地求生 picked; 原神 tapped twice is dropped again
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 4, 4);
		grid.performItemClick(null, 4, 4);
		grid.performItemClick(null, 1, 1);
		games.findViewById(R.id.btn_finish).performClick();
		next(games, ActivityHome.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return backend.world.gameFollows.of(newbie.uid).size() == 2;
			}
		});
		assertTrue(backend.world.gameFollows.has(newbie.uid, 1));
		assertTrue(backend.world.gameFollows.has(newbie.uid, 2));
		// Grid positions 0, 4 and 1 map to game ids 1, 5 and 2. Position 4 was toggled on and off
		// again, so game 5 is not followed.
		assertFalse(backend.world.gameFollows.has(newbie.uid, 5));
	}
}
