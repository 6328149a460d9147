package com.cydenia.duojiao.games;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cydenia.duojiao.v1.fragment.FragmentGameFollowList;

import org.junit.Test;

/** J07: the game tab lists the followed games and all games. */
public class GameTabTest extends GamesTestBase {

	@Test
	public void tabListsFollowedThenAllGames() throws Exception {
		Activity home = gameTab("player");
		waitForText(home, "王者荣耀|");
		String followed = shown(page(home, FragmentGameFollowList.class));
		assertTrue(followed, followed.contains("绝地求生|") && !followed.contains("英雄联盟|"));
		tap(home, "全部游戏");
		waitForText(home, "英雄联盟|");
	}
}
