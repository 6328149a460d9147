/*
 * Works through a game's page: following and unfollowing it, an empty strategies list, the rank
 * tabs, and deleting one's own strategy. Each check waits on the screen first, then reads the
 * server's records in backend.world or another fragment's view.
 */
package com.cydenia.duojiao.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.fragment.FragmentGameFeedlList;
import com.cydenia.duojiao.v1.fragment.FragmentGameFollowList;
import com.cydenia.duojiao.v1.fragment.FragmentGameRankList;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A game's page; following it puts it in the followed games, unfollowing takes it out; its rankings. */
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
		// The server now holds the follow pair (1, 3).
		assertTrue(backend.world.gameFollows.has(1, 3));
		// The home's followed list, a separate fragment, shows the change without reopening.
		assertTrue(shown(page(home, FragmentGameFollowList.class)).contains("英雄联盟|"));

		tap(game, "已关注");
		// Unfollowing asks for confirmation in a dialog.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitForText(game, "+ 关注|");
		assertFalse(backend.world.gameFollows.has(1, 3));
		assertFalse(shown(page(home, FragmentGameFollowList.class)).contains("英雄联盟|"));
	}

	@Test
	public void aGameWithoutStrategiesSaysSo() throws Exception {
		Activity home = gameTab("player");
		tap(home, "全部游戏");
		waitForText(home, "英雄联盟|");
		tap(home, "英雄联盟");
		Activity game = next(home, ActivityGameTabDetail.class);
		final View strategies = page(game, FragmentGameFeedlList.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown(strategies).contains("暂无数据|");
			}
		});
	}

	@Test
	public void rankingsComeFromStrategiesAnswersOrdersAndHills() throws Exception {
		Activity game = kingsPage("player", "勋章殿堂|");
		View ranks = page(game, FragmentGameRankList.class);
		// The default rank tab lists 大神阿飞 and none of the 女神榜 entries.
		waitForText(game, "大神阿飞|1回答|1篇攻略|3赞同|");
		assertFalse(shown(ranks).contains("女神小雪|"));
		tap(ranks, "女神榜");
		waitForText(game, "女神小雪|1回答|0篇攻略|0赞同|");
		tap(ranks, "土豪榜");
		waitForText(game, "玩家小红|消费: 60.00元|");
		String spenders = shown(ranks);
		// Higher spending comes first: 80.00 before 60.00.
		assertTrue(spenders, spenders.indexOf("玩家小明|消费: 80.00元|") < spenders.indexOf("玩家小红|"));
		tap(ranks, "勋章殿堂");
		waitForText(game, "王者荣耀山头|总消费:40.00元 人数:3|");
	}

	@Test
	public void authorDeletesHisStrategy() throws Exception {
		// Logged in as the strategy's author, so its row offers 删除.
		Activity game = kingsPage("okami", "王者荣耀打野攻略：节奏与入侵|");
		final View strategies = page(game, FragmentGameFeedlList.class);
		tap(strategies, "删除");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !shown(strategies).contains("王者荣耀打野攻略");
			}
		});
		// The feed stays on the server, flagged is_del 1, rather than being removed.
		assertEquals(1, backend.world.feeds.get(4).getInt("is_del"));
	}
}
