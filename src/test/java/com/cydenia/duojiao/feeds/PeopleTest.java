/*
 * Exercises people nearby, a user's page and the follow lists as seeded users. Each test moves
 * from 发现 or 我的 through the screens the previous one started, and checks both the rendered text
 * and the backend's world and accounts. The nearby and page helpers wait for a known text before
 * returning, so later steps act on loaded screens. Two tests cover timing: one stops the nearby
 * screen before its location fix arrives, and one reads a screen while the server's answer is held
 * back.
 */
package com.cydenia.duojiao.feeds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.backend.Account;
import com.cydenia.duojiao.t4.android.fragment.FragmentMyFriends;
import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewRecommend;
import com.cydenia.duojiao.t4.android.user.ActivityFollowUser;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.v1.activity.find.ActivityFindDynamic;
import com.cydenia.duojiao.v1.activity.find.ActivityFindNearPepole;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDynamic;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleFeed;
import com.cydenia.duojiao.v1.activity.find.ActivityRewardList;
import com.cydenia.duojiao.v1.activity.me.ActivityMeFabu;
import com.cydenia.duojiao.v1.fragment.FragmentFind;
import com.cydenia.duojiao.v1.fragment.FragmentFindNearbyPepoleList;
import com.cydenia.duojiao.v1.fragment.FragmentMeList;
import com.cydenia.duojiao.v1.model.ModelFindPepole;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** People nearby, a user's page, following, followers and following lists. */
public class PeopleTest extends FeedsTestBase {

	/** 发现 → 附近的人, once the list has loaded. */
	private ActivityFindNearPepole nearby(String login) throws Exception {
		tapItem(fragment(tab(login, 2), FragmentFind.class), "附近的人");
		ActivityFindNearPepole nearby = open(home, ActivityFindNearPepole.class);
		// The list counts as loaded once 山大王 shows.
		waitForText(nearby, "山大王|");
		return nearby;
	}

	/** The page of the user named so in people nearby, once it has loaded. */
	private ActivityPepoleDetial page(ActivityFindNearPepole nearby, String name) throws Exception {
		tapItem(nearby.getWindow().getDecorView(), name);
		ActivityPepoleDetial page = open(nearby, ActivityPepoleDetial.class);
		// The page counts as loaded once 保密 shows.
		waitForText(page, "保密|");
		return page;
	}

	@Test
	public void peopleNearbyComeNearestFirstAndAUsersPageShowsWhatTheServerHolds() throws Exception {
		ActivityFindNearPepole nearby = nearby("player");
		ListView people = list(nearby, FragmentFindNearbyPepoleList.class);
		String order = "";
		// Walks the adapter, which may hold items that are not ModelFindPepole, and collects only
		// user names, in order.
		for (int i = 0; i < people.getAdapter().getCount(); i++) {
			Object item = people.getAdapter().getItem(i);
			order += item instanceof ModelFindPepole ? ((ModelFindPepole) item).getUsername() + "," : "";
		}
		assertEquals("山大王,大神阿飞,女神小雪,玩家小红,路人甲,", order);

		ActivityPepoleDetial page = page(nearby, "女神小雪");
		String shown = text(page);
		// Each expected text ends in '|', so a match must end where a shown text ends.
		for (String expected : new String[]{"女神后花园|", "吃鸡大本营|", "王者荣耀|", "阴阳师|", "语音聊天|", "王者荣耀陪玩|"}) {
			assertTrue(expected + " in " + shown, shown.contains(expected));
		}

		// The dynamics row and the TA的攻略 entry each start a screen from the user's page, and each
		// is opened and waited on in turn.
		page.findViewById(R.id.dynamic_relative_item).performClick();
		waitForText(open(page, ActivityPepoleDynamic.class), "周末cos照，好看吗|");
		tap(page.getWindow().getDecorView(), "TA的攻略");
		waitForText(open(page, ActivityPepoleFeed.class), "阴阳师式神搭配攻略|");
	}

	@Test
	public void myDynamicsShowNoneOfTheUserSeenBefore() throws Exception {
		ActivityFindNearPepole nearby = nearby("player");
		ActivityPepoleDetial page = page(nearby, "女神小雪");
		page.findViewById(R.id.dynamic_relative_item).performClick();
		waitForText(open(page, ActivityPepoleDynamic.class), "周末cos照，好看吗|");

		// Switches the same home screen to the 我的 tab without logging in again, so the earlier
		// user page stays in the history.
		select(4);
		tapItem(fragment(home, FragmentMeList.class), "我的发布");
		// the server answers only after the look, as on a slow network
		synchronized (backend) {
			assertFalse(text(open(home, ActivityMeFabu.class)).contains("周末cos照，好看吗|"));
		}
	}

	@Test
	public void leavingPeopleNearbyBeforeTheFixComesAndReturningShowsThem() throws Exception {
		tapItem(fragment(tab("player", 2), FragmentFind.class), "附近的人");
		// Built step by step instead of with setup, so the screen can be stopped before its
		// location fix arrives.
		ActivityController<ActivityFindNearPepole> nearby = Robolectric.buildActivity(ActivityFindNearPepole.class,
				shadowOf(home).getNextStartedActivity()).create().start().resume();
		// the user leaves before the fix comes
		nearby.pause().saveInstanceState(new Bundle()).stop();
		// Idling the main looper runs whatever was posted while the screen was stopped.
		shadowOf(Looper.getMainLooper()).idle();
		// The screen is brought back, and its list must still load.
		nearby.restart().resume().visible();
		waitForText(nearby.get(), "山大王|");
		// Destroyed by hand because this controller was built here and not through open.
		nearby.pause().stop().destroy();
	}

	@Test
	public void followingAUserFromTheirPageListsThemInMyFollowingAndMeInTheirFollowers() throws Exception {
		ActivityFindNearPepole nearby = nearby("player");
		ActivityPepoleDetial page = page(nearby, "山大王");
		tap(page.getWindow().getDecorView(), "关注");
		waitForText(page, "已关注|");
		// The backend must now record a follow between uids 1 and 4.
		assertTrue(backend.world.follows.has(1, 4));

		select(4);
		// The 我的 tab's following row opens ActivityFollowUser, and its first user must be the one
		// just followed.
		fragment(home, FragmentMeList.class).findViewById(R.id.rl_myfollow).performClick();
		final ActivityFollowUser following = open(home, ActivityFollowUser.class);
		waitForText(following, "山大王|");
		assertEquals("山大王", ((ModelUser) first(list(following, FragmentMyFriends.class))).getUserName());
		// the row's button unfollows
		tap(following.getWindow().getDecorView(), "已关注");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// After unfollowing, the row must show 0 followers and a plain 关注 button, and the
				// backend must no longer hold the follow.
				return !backend.world.follows.has(1, 4) && text(following).contains("山大王|王者荣耀山头的山大王|0人关注|关注|");
			}
		});
		// The follow is put back directly in the backend before logging in as king, so the
		// followers list below has a row to show.
		backend.world.follows.add(1, 4);

		tab("king", 4);
		fragment(home, FragmentMeList.class).findViewById(R.id.rl_myfollowed).performClick();
		ActivityFollowUser fans = open(home, ActivityFollowUser.class);
		waitForText(fans, "玩家小明|");
		assertEquals("玩家小明", ((ModelUser) first(list(fans, FragmentMyFriends.class))).getUserName());
	}

	@Test
	public void myCoverChangesThroughTheImagePicker() throws Exception {
		tab("player", 4);
		tapItem(fragment(home, FragmentMeList.class), "我的主页");
		ActivityPepoleDetial page = open(home, ActivityPepoleDetial.class);
		waitForText(page, "王者荣耀开黑|");
		final Account player = backend.accounts.byUid(1);
		// The seeded cover is kept so that waitFor can poll until the account's cover differs from
		// it.
		final String seeded = player.info.getString("cover");
		File cover = picture("cover.png");
		page.findViewById(R.id.iv_userinfo_bg).performClick();
		choose("本地图片");
		pick(page, cover.getPath());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !seeded.equals(player.info.optString("cover"));
			}
		});
		String url = player.info.getString("cover");
		// The new cover URL's part after the last '/' keys the stored file, whose bytes must equal
		// those of the picked picture.
		assertArrayEquals(Files.readAllBytes(cover.toPath()), backend.world.files.get(url.substring(url.lastIndexOf('/') + 1)));
	}

	@Test
	public void whoRewardedADynamicIsListedFromItsPage() throws Exception {
		ActivityFindDynamic dynamic = findDynamic("okami");
		waitForText(dynamic, "周末cos照，好看吗|");
		tapItem(fragment(dynamic, FragmentWeiboListViewRecommend.class), "周末cos照，好看吗");
		ActivityWeiboDetail page = open(dynamic, ActivityWeiboDetail.class);
		waitForText(page, "打赏 1|");
		// The 打赏 count on the page opens the list of users who rewarded the dynamic.
		tap(page.getWindow().getDecorView(), "打赏 1");
		ActivityRewardList rewards = open(page, ActivityRewardList.class);
		waitForText(rewards, "玩家小明|");
		tapItem(rewards.getWindow().getDecorView(), "玩家小明");
		// Tapping the rewarder opens their page with the uid passed as a string extra, here 1.
		assertEquals("1", open(rewards, ActivityPepoleDetial.class).getIntent().getStringExtra("uid"));
	}
}
