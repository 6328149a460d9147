/*
 * Checks that the followed-games list shows 绝地求生 but not 英雄联盟, which only the 全部游戏 list shows.
 */
package com.cydenia.duojiao.games;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.cydenia.duojiao.v1.fragment.FragmentGameFollowList;

import java.util.concurrent.Callable;

import org.junit.Test;

/** The game tab lists the followed games and all games. */
public class GameTabTest extends GamesTestBase {

	@Test
	public void tabListsFollowedThenAllGames() throws Exception {
		Activity home = gameTab("player");
		waitForText(home, "王者荣耀|");
		// The followed fragment fills separately, so it is waited on after the first game shows.
		final View followed = page(home, FragmentGameFollowList.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown(followed).contains("绝地求生|");
			}
		});
		assertFalse(shown(followed).contains("英雄联盟|"));
		tap(home, "全部游戏");
		waitForText(home, "英雄联盟|");
	}
}
