/*
 * Drives the message tab as seeded users and checks three things. Its notice lists show what the
 * backend's world holds, and opening a list marks its entries read on the server and drops the
 * count from its label. A recreated home screen keeps one notice page visible. Each test logs in
 * through messageTab, waits on rendered text with see, then reads the backend's stored records
 * directly.
 */
package com.cydenia.duojiao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.activity.message.ActivityMessageFriends;
import com.cydenia.duojiao.v1.activity.message.ActivityMountainNotify;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The message tab's notices list what the server holds for the user; reading them clears their counts. */
public class MessagesTest extends ChatTestBase {

	@Test
	public void commentsAndNoticesListTheServersAndReadingThemClearsTheirCounts() throws Exception {
		View tab = messageTab("player");
		// The labels are matched as one run of shown text, each piece ending in '|', so their
		// order on screen matters as well as their counts.
		see(tab, "评论(2)|打赏|系统通知(1)|山头通知(1)|抢单通知|通讯录|");

		tab.findViewById(R.id.tv_chat_comment).performClick();
		see(tab, "大神阿飞评论了您的\"今天终于上王者了！\"|恭喜！|");
		see(tab, "女神小雪评论了您的\"学到了，感谢大神\"|一起加油|");
		// Opening the comment page is enough to mark comment 3 read on the server; nothing else is
		// tapped.
		assertEquals("1", backend.world.comments.get(3).optString("is_read"));

		tab.findViewById(R.id.tv_chat_system).performClick();
		see(tab, "欢迎来到多角|欢迎来到多角，找大神一起上分吧|");
		tab.findViewById(R.id.tv_chat_mountain).performClick();
		// Mountain notices open their own screen rather than a page of the tab, so it is taken
		// from the started activities with opened.
		see(screen(opened(ActivityMountainNotify.class)), "你已加入女神后花园");
		backToMessageTab();
		// Coming back reloads the labels, and their lack of counts shows the reads cleared them.
		see(tab, "聊天|评论|打赏|系统通知|山头通知|");
		assertEquals("1", backend.world.notices.where("type", "system").get(0).optString("is_read"));

		tab.findViewById(R.id.tv_chat_friends).performClick();
		see(screen(opened(ActivityMessageFriends.class)), "通讯录");
	}

	@Test
	public void rewardsListTheirGivers() throws Exception {
		View tab = messageTab("goddess");
		see(tab, "打赏(1)|");
		tab.findViewById(R.id.tv_chat_award).performClick();
		see(tab, "你获得了玩家小明的打赏|恭喜你获得他的10.00元打赏|");
		assertEquals("1", backend.world.rewards.get(1).optString("is_read"));
		tab.findViewById(R.id.tv_chat_rooms).performClick();
		see(tab, "评论|打赏|");
		// The reward label lost its count once the list was read and another page was chosen.
		assertFalse(shown(tab).contains("打赏("));
	}

	@Test
	public void recreatedHomeShowsOneNoticePage() throws Exception {
		// A second home screen is built from the login's intent so the test holds its controller
		// and can recreate it.
		ActivityController<ActivityHome> screen = Robolectric.buildActivity(ActivityHome.class, login("goddess").getIntent()).setup();
		tab(screen.get(), "消息");
		screen.get().findViewById(R.id.tv_chat_award).performClick();
		// The award page was open before the recreate, and the comment page is opened after it.
		tab(screen.recreate().get(), "消息");
		screen.get().findViewById(R.id.tv_chat_comment).performClick();
		ViewGroup pages = (ViewGroup) screen.get().findViewById(R.id.fl_chat_notice);
		// Counts the visible children of the notice frame; exactly one is expected.
		int shown = 0;
		for (int i = 0; i < pages.getChildCount(); i++) {
			shown += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		// Destroyed by hand because this controller was built here and not through open, so the
		// base class does not destroy it after the test.
		screen.pause().stop().destroy();
		assertEquals(1, shown);
	}
}
