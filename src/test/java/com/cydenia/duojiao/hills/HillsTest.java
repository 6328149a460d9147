/*
 * Drives the hill features end to end: each test logs in as one of the seeded accounts with
 * loginAs, walks the screens by tapping views, list rows and dialogs, and moves from screen to
 * screen through next(). Each next() depends on the tap before it having started that activity.
 * Every test checks two things: what the screens show, and the records held in backend.world, such
 * as memberships, room members, hills, hill games, files and feeds. Some tests first change
 * backend.world directly, by certifying an account or adding a membership, and only then log in.
 */
package com.cydenia.duojiao.hills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.activity.find.ActivityFindGamebyHill;
import com.cydenia.duojiao.v1.activity.find.ActivityFindHillDetialPepoleGroup;
import com.cydenia.duojiao.v1.activity.find.ActivityFindMyHill;
import com.cydenia.duojiao.v1.activity.find.ActivityFindNearbyHill;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleDetial;
import com.cydenia.duojiao.v1.activity.me.ActivityMeCreatHill;
import com.cydenia.duojiao.v1.activity.me.ActivityMeHillContentManage;
import com.cydenia.duojiao.v1.activity.me.ActivityMeHillDetial2;
import com.cydenia.duojiao.v1.activity.me.ActivityMeHillJoin;
import com.cydenia.duojiao.v1.activity.me.ActivityMeHillOut;
import com.cydenia.duojiao.v1.activity.me.ActivityMeHillPepoleManage;
import com.cydenia.duojiao.v1.activity.me.ActivityMeJionHillDetial;
import com.cydenia.duojiao.v1.activity.me.ActivityMeRelationGame;
import com.cydenia.duojiao.v1.activity.me.ActivitySelectGame;
import com.cydenia.duojiao.v1.activity.message.ActivityMountainNotify;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Hills, each test from the logged-in start through the app's screens. */
public class HillsTest extends HillScreens {

	/** My hills come before the hot ones; a hill I joined opens with its topics, rankings and members. */
	@Test
	public void findMyHillsAndOpenOne() throws Exception {
		ActivityHome home = loginAs("player");
		ActivityFindMyHill mine = openFromFind(home, "我的山头", ActivityFindMyHill.class);
		see(mine, "女神后花园");
		String list = rows((ListView) mine.findViewById(android.R.id.list));
		// The joined hill must come before the other listed hill in the rows' text. If the second
		// name were missing, indexOf would give -1 and the assertion would fail. The row text is
		// passed as the failure message.
		assertTrue(list, list.indexOf("女神后花园") < list.indexOf("王者荣耀山头"));

		tapItem(mine, "女神后花园");
		ActivityHillTabDetail hill = next(mine, ActivityHillTabDetail.class);
		see(hill, "后花园茶话会");
		see(hill, "大王:女神小雪");
		((ViewPager) hill.findViewById(R.id.vp_service_pager)).setCurrentItem(2);
		seeRow(hill, "女神小雪", "充值: 0.00元");
		((RadioButton) hill.findViewById(R.id.consumption_rank)).setChecked(true);
		seeRow(hill, "玩家小明", "消费: 40.00元");
		tap(hill, R.id.find_hill_members);
		Activity members = next(hill, ActivityFindHillDetialPepoleGroup.class);
		see(members, "玩家小明");
		see(members, "女神小雪");
	}

	/** Nearby hills are listed nearest first from the location the device reports. */
	@Test
	public void nearbyHillsByDistance() throws Exception {
		ActivityHome home = loginAs("player");
		ActivityFindNearbyHill near = openFromFind(home, "附近的山头", ActivityFindNearbyHill.class);
		see(near, "女神后花园");
		String list = rows((ListView) near.findViewById(android.R.id.list));
		// The two assertions fix a full order across three hills; a reversed or partial sort fails
		// one of them.
		assertTrue(list, list.indexOf("王者荣耀山头") < list.indexOf("吃鸡大本营"));
		assertTrue(list, list.indexOf("吃鸡大本营") < list.indexOf("女神后花园"));
		// Confirms that opening the nearby list stored the device location on the backend account,
		// to six decimals.
		assertEquals(30.5728, backend.accounts.byLogin("player").latitude, 1e-6);
	}

	/** A player applies to a hill that audits; its king agrees from the hill notices and then lists him. */
	@Test
	public void applyAndTheKingAgrees() throws Exception {
		ActivityHillTabDetail hill = openHill(loginAs("player"), "王者荣耀山头");
		tap(hill, R.id.recommend_follow);
		see(hill, "已申请");
		// After applying to a hill that audits, the membership exists but holds status "2"; the
		// king's agreement below turns it into "1".
		assertEquals("2", backend.world.membership(1, 1).optString("status"));

		ActivityHome home = loginAs("king");
		// The notices screen is started directly, not through navigation, so it loads as the king
		// who has just logged in.
		Activity notices = Robolectric.buildActivity(ActivityMountainNotify.class).setup().get();
		tapIn(notices, "玩家小明申请加入王者荣耀山头", R.id.notify_mountain_ty);
		toast("已同意加入");
		see(notices, "已通过");
		assertEquals("1", backend.world.membership(1, 1).optString("status"));
		// Agreeing must also add the player to the hill's room members, not only change the
		// membership status.
		assertTrue(backend.world.roomMembers.has(1, 1));
		hill = openHill(home, "王者荣耀山头");
		tap(hill, R.id.find_detial_bottom_right);
		see(next(hill, ActivityFindHillDetialPepoleGroup.class), "玩家小明");
	}

	/** A member quits a hill; reopened, it offers joining again, and joining an open hill makes him a member. */
	@Test
	public void quitAndJoinAgain() throws Exception {
		ActivityHome home = loginAs("player");
		final ActivityFindMyHill mine = openFromFind(home, "我的山头", ActivityFindMyHill.class);
		tapItem(mine, "女神后花园");
		ActivityHillTabDetail hill = next(mine, ActivityHillTabDetail.class);
		see(hill, "已加入");
		tap(hill, R.id.recommend_follow);
		tapDialog(R.id.dialog_ok);
		toast("已退出山头");
		// Quitting closes the hill screen, so the next steps start again from home.
		assertTrue(hill.isFinishing());
		assertNull(backend.world.membership(3, 1));
		assertFalse(backend.world.roomMembers.has(3, 1));
		// The my-hills list is not reopened, so this checks that the open list dropped the quit
		// hill by itself.
		assertFalse(rows((ListView) mine.findViewById(android.R.id.list)).contains("女神后花园"));

		hill = openHill(home, "女神后花园");
		// A reopened hill the player no longer belongs to offers joining again. This hill does not
		// audit, so the tap below makes him a member (status "1") at once, with no pending step.
		see(hill, "+ 加入");
		tap(hill, R.id.recommend_follow);
		see(hill, "已加入");
		assertEquals("1", backend.world.membership(3, 1).optString("status"));
	}

	/** A certified player creates a hill with a cropped cover and two games; it shows in his hills and the game's. */
	@Test
	public void createAHill() throws Exception {
		// Certification is set on the account before login, so the create-hill entry is offered
		// from the first screen.
		backend.accounts.byLogin("player").set("certStatus", "1");
		ActivityHome home = loginAs("player");
		Activity manage = manage(home);
		tapIn(manage, "还没有创建山头", R.id.me_hill_bottom_action);
		Activity create = next(manage, ActivityMeCreatHill.class);

		// The picked picture is uploaded at once, shown by the toast, before any other field is
		// filled in.
		pickPicture(create, R.id.me_hill_img);
		toast("图片上传成功");

		edit(create, R.id.me_hill_name_lin, "峡谷开黑团");
		edit(create, R.id.me_hill_introduction_lin, "每周末组队上分");
		tap(create, R.id.me_hill_game_img);
		Activity games = next(create, ActivitySelectGame.class);
		// Two games are tapped in order, so the hill's game list is expected as [1, 2]; the second
		// game's id 2 is confirmed by the gid extra below.
		tapItem(games, "王者荣耀");
		tapItem(games, "绝地求生");
		tap(games, R.id.iv_title_right_txt);
		// The picker is confirmed and closed before the create screen is resumed and saved.
		back(create, games);
		tap(create, R.id.iv_title_right_txt);
		toast("创建成功");
		assertTrue(create.isFinishing());

		// Finds the new hill by its king; uid 1 is the logged-in player, and the hill check at 157
		// relies on this being his only kinged hill.
		JSONObject hill = backend.world.hills.where("king_uid", 1).get(0);
		assertEquals("峡谷开黑团", hill.getString("name"));
		assertEquals("每周末组队上分", hill.getString("descr"));
		// The hill's icon must be the src of the newest stored attachment, i.e. the cover uploaded
		// above.
		assertEquals(backend.world.attaches.newest().get(0).getString("src"), hill.getString("icon"));
		assertEquals("[1, 2]", backend.world.hillGames.of(hill.getInt("id")).toString());
		seeRow(manage, "山头", "峡谷开黑团");
		String hills = all(manage.getWindow().getDecorView());
		// indexOf equal to lastIndexOf means the joined hill's name appears once on the whole
		// screen, so adding the new hill did not duplicate the existing rows.
		assertEquals(hills, hills.indexOf("女神后花园"), hills.lastIndexOf("女神后花园"));
		Intent game = new Intent().putExtra("gid", "2").putExtra("gname", "绝地求生");
		// Opening the second game's hill list with its gid and gname extras must show the new
		// hill.
		see(Robolectric.buildActivity(ActivityFindGamebyHill.class, game).setup().get(), "峡谷开黑团");
	}

	/** The king renames his hill, changes its cover and icon, closes it, turns on removal and swaps a game; reopened, each shows. */
	@Test
	public void editMyHill() throws Exception {
		ActivityHome home = loginAs("okami");
		Activity manage = manage(home);
		// The row is matched by its texts joined with "|", so the joined-hills row and this
		// kinged-hills row can be told apart.
		tapItem(manage, "山头|吃鸡大本营");
		Activity mine = next(manage, ActivityMeHillDetial2.class);
		see(mine, "满足单项条件自动加入");
		edit(mine, R.id.ll_hill_name, "吃鸡二队");
		toast("保存成功");
		JSONObject hill = backend.world.hills.get(2);
		pickHillPicture(mine, R.id.iv_userinfo_bg, hill, "img");
		pickHillPicture(mine, R.id.riv_hill_header, hill, "icon");
		String icon = hill.getString("icon");
		// The icon URL's part after "files/" (6 characters) is the key into the stored files; for
		// ".../files/a.png" the key is "a.png".
		byte[] bytes = backend.world.files.get(icon.substring(icon.indexOf("files/") + 6));
		Bitmap uploaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// Decodes the stored upload to check that the picked gallery image was cut square before
		// upload.
		assertEquals("a gallery icon is cut square", uploaded.getWidth(), uploaded.getHeight());

		tap(mine, R.id.ll_me_hill_join);
		Activity join = next(mine, ActivityMeHillJoin.class);
		tap(join, R.id.me_hill_join_checkBox);
		tapDialog(R.id.dialog_ok);
		served(hill, "join_condition", "0");
		// The setting screen is finished before going back, so the detail screen resumes and
		// reloads the join rule.
		join.finish();
		back(mine, join);
		see(mine, "拒绝新成员加入");

		tap(mine, R.id.ll_me_hill_quit);
		Activity out = next(mine, ActivityMeHillOut.class);
		tap(out, R.id.checkBox_quit_auto);
		// Checking auto-quit stores quit_auto "1" on the hill.
		served(hill, "quit_auto", "1");
		out.finish();
		back(mine, out);
		see(mine, "满足条件自动清人");

		tap(mine, R.id.ll_me_hill_games);
		Activity games = next(mine, ActivityMeRelationGame.class);
		tapIn(games, "英雄联盟", R.id.itme_me_game_relation);
		// Unlinking asks for confirmation; linking below does not.
		tapDialog(R.id.dialog_ok);
		toast("已取消关联");
		tapIn(games, "王者荣耀", R.id.itme_me_game_relation);
		toast("关联成功");
		// The hill started with game 2 and one other game. Removing the other and adding game 1
		// appends it, which gives [2, 1].
		assertEquals("[2, 1]", backend.world.hillGames.of(2).toString());

		assertEquals("吃鸡二队", hill.getString("name"));
		// Manage is opened afresh, so every change below is read back from the backend, not from
		// the screens already open.
		manage = manage(home);
		tapItem(manage, "山头|吃鸡二队");
		mine = next(manage, ActivityMeHillDetial2.class);
		see(mine, "拒绝新成员加入");
		see(mine, "满足条件自动清人");
		tap(mine, R.id.ll_me_hill_games);
		games = next(mine, ActivityMeRelationGame.class);
		seeRow(games, "王者荣耀", "取消关联");
		seeRow(games, "英雄联盟", "立即关联");
	}

	/** The king sorts his members by their spending on his services and finds one by name. */
	@Test
	public void sortAndSearchMembers() throws Exception {
		// Adds the player to hill 2 with status "1" before login, so the king has two members to
		// sort.
		backend.world.join(backend.world.hills.get(2), 1, "1");
		ActivityHome home = loginAs("okami");
		Activity manage = manage(home);
		tapItem(manage, "成员管理");
		final Activity members = next(manage, ActivityMeHillPepoleManage.class);
		see(members, "女神小雪");
		tap(members, R.id.iv_title_right_txt);
		pick("消费从高到低");
		seeRow(members, "玩家小明", "80.00元");
		String list = rows((ListView) members.findViewById(android.R.id.list));
		// After sorting by spending from high to low, the player (80.00) must be listed before the
		// other member.
		assertTrue(list, list.indexOf("玩家小明") < list.indexOf("女神小雪"));
		settle();

		tap(members, R.id.relative_search_query);
		// The search box lives in the latest popup window, not in the activity's own views.
		EditText query = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.input_search_query);
		query.setText("女神");
		// Sending IME_ACTION_SEARCH stands in for the keyboard's search key, which starts the
		// query.
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Waits until the player's row is gone, so the filtered list is checked only after the
		// search applies.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !rows((ListView) members.findViewById(android.R.id.list)).contains("玩家小明");
			}
		});
		see(members, "女神小雪");
	}

	/** The king pins a post of his hill from the content management. */
	@Test
	public void pinAPost() throws Exception {
		ActivityHome home = loginAs("okami");
		Activity manage = manage(home);
		tapItem(manage, "内容管理");
		Activity posts = next(manage, ActivityMeHillContentManage.class);
		tapIn(posts, "今晚吃鸡，精彩集锦", R.id.item_more);
		tapDialog(R.id.ll_set_top);
		toast("设置成功");
		// Pinning sets is_top "1" on feed 9 in the backend.
		assertEquals("1", backend.world.feeds.get(9).getString("is_top"));
		// The posts screen is finished and opened again, so the menu label is built from the
		// stored pin state.
		posts.finish();
		tapItem(manage, "内容管理");
		posts = next(manage, ActivityMeHillContentManage.class);
		tapIn(posts, "今晚吃鸡，精彩集锦", R.id.item_more);
		// A pinned post's menu offers unpinning in the guest-text view.
		assertEquals("取消置顶|", shown(ShadowDialog.getLatestDialog().findViewById(R.id.set_guest_txt)));
	}

	/** The king deletes a post in the content management; it leaves the list, the count and the hill's topics. */
	@Test
	public void deleteAPost() throws Exception {
		ActivityHome home = loginAs("okami");
		Activity manage = manage(home);
		// The content row counts the hill's posts; it must drop from one to none after the delete.
		seeRow(manage, "内容管理", "1条");
		tapItem(manage, "内容管理");
		Activity posts = next(manage, ActivityMeHillContentManage.class);
		tapIn(posts, "今晚吃鸡，精彩集锦", R.id.item_more);
		tapDialog(R.id.ll_delete_feed);
		toast("删除成功");
		// Deleting marks the feed with is_del 1; the record stays in the backend.
		assertEquals(1, backend.world.feeds.get(9).getInt("is_del"));
		posts.finish();
		manage = manage(home);
		seeRow(manage, "内容管理", "0条");
		tapItem(manage, "内容管理");
		posts = next(manage, ActivityMeHillContentManage.class);
		settle();
		assertFalse(all(posts.getWindow().getDecorView()).contains("今晚吃鸡"));
		ActivityHillTabDetail hill = openHill(home, "吃鸡大本营");
		settle();
		assertFalse(all(hill.getWindow().getDecorView()).contains("今晚吃鸡"));
	}

	/** From his hill's member list the king makes a member a guest, undoes it, then removes him. */
	@Test
	public void guestAndRemoveAMember() throws Exception {
		ActivityHillTabDetail hill = openHill(loginAs("king"), "王者荣耀山头");
		tap(hill, R.id.find_detial_bottom_right);
		final Activity members = next(hill, ActivityFindHillDetialPepoleGroup.class);
		tapItem(members, "大神阿飞");
		Activity page = next(members, ActivityPepoleDetial.class);
		see(page, "大神阿飞");
		final JSONObject member = backend.world.membership(1, 2);
		// The first pass makes the member a guest ("1") and the second undoes it ("0"). Each pass
		// checks the dialog label, the stored is_guest value and the badge on both the person page
		// and the member row.
		for (String guest : new String[]{"1", "0"}) {
			tap(page, R.id.img_more);
			seeDialog(guest.equals("1") ? "设置嘉宾" : "取消嘉宾");
			tapDialog(R.id.set_guest);
			// Waits until the membership record holds the expected is_guest value, and only then
			// checks the badges.
			served(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return member.optString("is_guest").equals(guest);
				}
			});
			int shown = guest.equals("1") ? View.VISIBLE : View.GONE;
			assertEquals(shown, page.findViewById(R.id.is_guest).getVisibility());
			// The member list behind the person page must update its badge too, without being
			// reopened.
			assertEquals(shown, row(members, "大神阿飞").findViewById(R.id.is_guest).getVisibility());
		}
		tap(page, R.id.img_more);
		tapDialog(R.id.out_hill);
		toast("已移出山头");
		// Removal deletes the membership record, closes the person page and drops the row from the
		// open list.
		assertNull(backend.world.membership(1, 2));
		assertTrue(page.isFinishing());
		assertFalse(rows((ListView) members.findViewById(android.R.id.list)).contains("大神阿飞"));
	}

	/** A member turns off the notices of a hill he joined, then quits it; it leaves his hills. */
	@Test
	public void leaveAJoinedHill() throws Exception {
		ActivityHome home = loginAs("okami");
		final Activity manage = manage(home);
		tapItem(manage, "王者荣耀山头");
		Activity joined = next(manage, ActivityMeJionHillDetial.class);
		see(joined, "一起上王者，每晚八点开黑");
		// Unchecking notices must store receive_notify "0" on this member's record.
		tap(joined, R.id.checkBox_rece_msg);
		JSONObject member = backend.world.membership(1, 2);
		served(member, "receive_notify", "0");
		tap(joined, R.id.img_more);
		// Quitting takes two dialogs: the menu entry, then the confirmation.
		tapDialog(R.id.me_hill_out);
		tapDialog(R.id.dialog_ok);
		toast("已退出山头");
		assertNull(backend.world.membership(1, 2));
		assertFalse(backend.world.roomMembers.has(1, 2));
		assertTrue(joined.isFinishing());
		// Waits until the manage screen, opened before the quit, no longer lists the hill.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !all(manage.getWindow().getDecorView()).contains("王者荣耀山头");
			}
		});
	}
}
