package com.cydenia.duojiao.hills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.activity.find.ActivityFindNearbyHill;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.activity.me.ActivityMeCreatHill;
import com.cydenia.duojiao.v1.activity.message.ActivityMountainNotify;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The checks the hill jobs rest on: who may join, what others see, answering requests, creating. */
public class HillRulesTest extends HillScreens {

	/** Outsiders see only the pinned topics; a hill closed to new members, or whose condition is unmet, refuses them. */
	@Test
	public void outsidersSeePinnedTopicsAndAreRefusedByTheHillsRules() throws Exception {
		JSONObject hill = backend.world.hills.get(1);
		hill.put("join_condition", "0");
		ActivityHillTabDetail detail = openHill(loginAs("player"), "王者荣耀山头");
		see(detail, "山头开黑集合帖");
		assertTrue(!all(detail.getWindow().getDecorView()).contains("新人报到"));

		tap(detail, R.id.recommend_follow);
		seeDialog("该山头暂不接受新成员加入");
		hill.put("join_condition", "1");
		hill.put("join_condition_min_order_amount", "100.00");
		ShadowDialog.getLatestDialog().dismiss();
		tap(detail, R.id.recommend_follow);
		seeDialog("您还未满足加入该山头的要求");
		assertNull(backend.world.membership(1, 1));
	}

	/** The king refuses a request from the hill notices: the applicant is not a member and is told so. */
	@Test
	public void theKingRefusesARequest() throws Exception {
		loginAs("king");
		Activity notices = Robolectric.buildActivity(ActivityMountainNotify.class).setup().get();
		tapIn(notices, "玩家小红申请加入王者荣耀山头", R.id.notify_mountain_jj);
		toast("已拒绝申请");
		see(notices, "已拒绝");
		assertNull(backend.world.membership(1, 5));
		JSONObject notice = backend.world.notices.newest().get(0);
		assertEquals(5, notice.getInt("uid"));
		assertEquals("mountain_join_refuse", notice.getString("node"));
	}

	/** A hill needs its picture first, then both its name and introduction, as the create screen checks. */
	@Test
	public void aHillWithoutPictureOrNameIsRefused() throws Exception {
		backend.accounts.byLogin("player").set("certStatus", "1");
		Activity manage = manage(loginAs("player"));
		tapIn(manage, "还没有创建山头", R.id.me_hill_bottom_action);
		Activity create = next(manage, ActivityMeCreatHill.class);
		tap(create, R.id.iv_title_right_txt);
		toast("山头头像未上传");
		pickPicture(create, R.id.me_hill_img);
		toast("图片上传成功");
		edit(create, R.id.me_hill_introduction_lin, "每周末组队上分");
		tap(create, R.id.iv_title_right_txt);
		toast("请输入山头完整创建信息");
		assertTrue(backend.world.hills.where("king_uid", 1).isEmpty());
	}

	/** Only a certified user finds the hill management in the me tab. */
	@Test
	public void onlyACertifiedUserManagesHills() throws Exception {
		ActivityHome home = loginAs("member");
		tab(home, "我的");
		see(home, "我的主页");
		assertFalse(all(home.getWindow().getDecorView()).contains("山头管理"));
	}

	/** A certified user in no hill is offered creating one, or the nearby hills to join. */
	@Test
	public void aUserInNoHillIsOfferedTheNearbyHills() throws Exception {
		backend.accounts.byLogin("player2").set("certStatus", "1");
		Activity manage = manage(loginAs("player2"));
		see(manage, "还没有创建山头");
		tapIn(manage, "还没有加入山头", R.id.me_hill_bottom_action);
		see(next(manage, ActivityFindNearbyHill.class), "吃鸡大本营");
	}

	/** Hill notices are marked read once listed, and a notice of a hill opens that hill. */
	@Test
	public void aNoticeOpensItsHillAndIsMarkedRead() throws Exception {
		loginAs("player");
		Activity notices = Robolectric.buildActivity(ActivityMountainNotify.class).setup().get();
		JSONObject notice = backend.world.notices.where("node", "mountain_join_user").get(0);
		served(notice, "is_read", "1");
		tapItem(notices, "你已加入女神后花园");
		see(next(notices, ActivityHillTabDetail.class), "大王:女神小雪");
	}

	/** A notice of a hill that is gone opens a page that says so, whose king's row then opens nothing. */
	@Test
	public void aNoticeOfAGoneHillOpensNothingFromItsKingsRow() throws Exception {
		loginAs("player");
		backend.world.hills.remove(3);
		Activity notices = Robolectric.buildActivity(ActivityMountainNotify.class).setup().get();
		see(notices, "你已加入女神后花园");
		tapItem(notices, "你已加入女神后花园");
		ActivityHillTabDetail hill = next(notices, ActivityHillTabDetail.class);
		toast("山头不存在");
		tap(hill, R.id.ll_user);
		assertNull(shadowOf(hill).getNextStartedActivity());
	}
}
