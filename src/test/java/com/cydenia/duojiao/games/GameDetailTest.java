package com.cydenia.duojiao.games;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.fragment.FragmentGameFollowList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J08: a game's page; following it puts it in the followed games, unfollowing takes it out. */
public class GameDetailTest extends GamesTestBase {

	@Test
	public void followAndUnfollowFromTheGamesPage() throws Exception {
		Activity home = gameTab("player");
		waitForText(home, "王者荣耀|");
		tap(home, "全部游戏");
		waitForText(home, "英雄联盟|");
		tap(home, "英雄联盟");
		Activity game = next(home, ActivityGameTabDetail.class);
		waitForText(game, "经典 MOBA 对战|");
		tap(game, "+ 关注");
		waitForText(game, "已关注|");
		assertTrue(backend.world.gameFollows.has(1, 3));
		assertTrue(shown(gamePage(home, FragmentGameFollowList.class)).contains("英雄联盟|"));

		tap(game, "已关注");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitForText(game, "+ 关注|");
		assertFalse(backend.world.gameFollows.has(1, 3));
		assertFalse(shown(gamePage(home, FragmentGameFollowList.class)).contains("英雄联盟|"));
	}
}
