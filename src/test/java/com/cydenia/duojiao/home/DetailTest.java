/*
 * Exercises the detail screen of a recommended feed. A test opens a feed either by tapping its row
 * in the home recommendation list or by starting ActivityInformationDetial with weiboID and type
 * extras, and waits until the screen's modelWeibo is set. It then taps the digg, collect, follow,
 * comment, reward, share, report and delete controls. Results are checked through waitFor and
 * waitForToast conditions and in backend.world: diggs, collections, follows, comments, balances,
 * rewards, orders, reports and feed flags. reward, openRecommended and loadedDetail drive those
 * steps, and find, findContaining and search look up views by their shown text.
 */
package com.cydenia.duojiao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.backend.Account;
import com.cydenia.duojiao.backend.World;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityPublicComments;
import com.cydenia.duojiao.v1.activity.home.ActivityVideoDetail;
import com.cydenia.duojiao.v1.activity.home.BaseDetialActivity;
import com.cydenia.duojiao.v1.model.ModelAqComment;
import com.cydenia.duojiao.v1.model.ModelRecommend;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A news, strategy or video detail; digg, collect, follow, comment, reward, report, delete. */
public class DetailTest extends HomeTestBase {

	@Test
	public void readAStrategyDiggCollectFollowTheAuthorAndComment() throws Exception {
		// Feed 4 is a strategy whose author has uid 2, as the follow check at 406 expects.
		final BaseDetialActivity detail = openRecommended(loginAs("player2"), 4, ActivityInformationDetial.class);
		assertEquals("王者荣耀打野攻略：节奏与入侵", text(detail, R.id.recommend_detial_title));
		final World world = backend.world;
		final Account me = backend.accounts.byLogin("player2");
		// All three taps go out before the single wait, so the screen must handle them together.
		detail.findViewById(R.id.recommend_detial_zan_relative).performClick();
		detail.findViewById(R.id.recommend_detial_collection_relative).performClick();
		detail.findViewById(R.id.recommend_follow_linear).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.recommend_detial_zan).equals("已点赞") && text(detail, R.id.recommend_follow).equals("已关注")
						&& text(detail, R.id.recommend_detial_collection).equals("已收藏");
			}
		});
		// The three labels only show that the screen changed; the backend must also hold the digg,
		// the "strategy" collection of feed 4 and the follow of uid 2.
		assertTrue(world.feedDiggs.has(me.uid, 4) && world.collection(me, "strategy", 4) != null && world.follows.has(me.uid, 2));

		detail.findViewById(R.id.recommend_detial_comment_relative).performClick();
		ActivityPublicComments comments = next(detail, ActivityPublicComments.class);
		final ListBaseAdapter<?> list = loaded(comments.getWindow().getDecorView());
		// The feed starts with two comments, so the sent one makes three and sits at index 2.
		assertEquals(2, list.getDataSize());
		((EditText) comments.findViewById(R.id.et_comment)).setText("写得真好");
		pullDown(comments.findViewById(android.R.id.list)); // scrolling the list keeps the typed comment
		comments.findViewById(R.id.btn_send_comment).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getDataSize() == 3;
			}
		});
		ModelAqComment mine = (ModelAqComment) list.getItem(2);
		// The comment is looked up by the id the list holds, which ties the shown row to the
		// stored record, its author and feed 4.
		JSONObject stored = world.comments.get(mine.getComment_id());
		assertEquals("写得真好", stored.getString("content"));
		assertEquals(me.uid, stored.getInt("uid"));
		assertEquals(4, stored.getInt("row_id"));

		// digg the first comment listed, the newest
		final int first = ((ModelAqComment) list.getItem(0)).getComment_id();
		// Builds row 0 from the adapter without a parent, so its digg button can be clicked
		// outside the scrolling list.
		ViewGroup row = (ViewGroup) list.getView(0, null, null);
		row.findViewById(R.id.tv_comment_zan_linearLayout_v1).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both the backend digg and the list model's is_digg flag must change, so the
				// shown row is updated too.
				return world.commentDiggs.has(me.uid, first) && ((ModelAqComment) list.getItem(0)).getIs_digg() == 1;
			}
		});
	}

	@Test
	public void newsTakeTheirOwnDiggAndCollectAndRefuseAnEmptyComment() throws Exception {
		loginAs("player2");
		final Account me = backend.accounts.byLogin("player2");
		// Feed 1 is opened with type "information", which routes digg and collect to the news kind
		// of the detail screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityInformationDetial.class)
				.putExtra("weiboID", 1).putExtra("type", "information");
		BaseDetialActivity detail = loadedDetail(Robolectric.buildActivity(ActivityInformationDetial.class, intent).setup().get());
		detail.findViewById(R.id.recommend_detial_zan_relative).performClick();
		detail.findViewById(R.id.recommend_detial_collection_relative).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The collection is stored under "information", not "strategy" as for feed 4.
				return backend.world.feedDiggs.has(me.uid, 1) && backend.world.collection(me, "information", 1) != null;
			}
		});
		// news hide the comment button: their quick-comment bar opens the comments
		assertEquals(View.GONE, detail.findViewById(R.id.recommend_detial_comment_relative).getVisibility());
		detail.findViewById(R.id.recommend_news_detial_comment_relative).performClick();
		ActivityPublicComments comments = next(detail, ActivityPublicComments.class);
		loaded(comments.getWindow().getDecorView());
		// The backend call count is taken before sending, so a blank comment must be refused
		// without any request.
		int calls = backend.calls;
		((EditText) comments.findViewById(R.id.et_comment)).setText("   ");
		comments.findViewById(R.id.btn_send_comment).performClick();
		waitForToast("评论不能为空");
		assertEquals(calls, backend.calls);
	}

	@Test
	public void rewardByBalancePaysTheAuthorWhileAlipayStaysUnpaid() throws Exception {
		final BaseDetialActivity detail = openRecommended(loginAs("player2"), 4, ActivityInformationDetial.class);
		final Account me = backend.accounts.byLogin("player2");
		final Account author = backend.accounts.byLogin("okami");
		final double before = backend.world.balance(me);
		final double authorBefore = backend.world.balance(author);

		// Amount index 1 costs 21, taken from the payer's balance and given to the author, and it
		// stores one reward naming payer and feed 4.
		reward(detail, 1, R.id.areward_account_relative);
		waitForToast("打赏成功");
		assertEquals(before - 21, backend.world.balance(me), 0.001);
		assertEquals(authorBefore + 21, backend.world.balance(author), 0.001);
		JSONObject reward = backend.world.rewards.newest().get(0);
		assertEquals(me.uid, reward.getInt("uid"));
		assertEquals(4, reward.getInt("row_id"));

		int rewards = backend.world.rewards.size();
		// The other pay way leaves an order with paid "0". The balance stays where the first
		// reward left it, and no reward is added.
		reward(detail, 0, R.id.areward_alpay_relative);
		waitForToast("支付未完成");
		JSONObject order = backend.world.orders.newest().get(0);
		assertEquals("0", order.getString("paid"));
		assertEquals(before - 21, backend.world.balance(me), 0.001);
		assertEquals(rewards, backend.world.rewards.size());
	}

	@Test
	public void aRefusedBalanceRewardIsPaidOnTheSecondTap() throws Exception {
		final BaseDetialActivity detail = openRecommended(loginAs("player2"), 4, ActivityInformationDetial.class);
		final Account me = backend.accounts.byLogin("player2");
		final double before = backend.world.balance(me);
		// the balance is spent elsewhere before the payment arrives: refused, the pay screen stays
		Dialog pay = reward(detail, 1, R.id.areward_account_relative);
		backend.world.addMoney(me, -before, -1, "提现", "");
		waitForToast("余额不足");
		backend.world.addMoney(me, before, 0, "充值", "");
		pay.findViewById(R.id.areward_pay_button).performClick();
		waitForToast("打赏成功");
		assertEquals(before - 21, backend.world.balance(me), 0.001);
	}

	@Test
	public void shareAndReportAStrategy() throws Exception {
		final BaseDetialActivity detail = openRecommended(loginAs("player2"), 4, ActivityInformationDetial.class);
		detail.findViewById(R.id.iv_title_right).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The delete entry is hidden because the reader is not the author.
		assertEquals(View.GONE, menu.findViewById(R.id.tv_more_delete).getVisibility());
		menu.findViewById(R.id.tv_share_to_weichat).performClick();
		waitForToast("分享成功");

		menu.findViewById(R.id.tv_more_denounce).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		// An empty reason is refused, and no report is stored.
		find(report.getWindow().getDecorView(), "举报").performClick();
		waitForToast("请填写举报理由");
		assertEquals(0, backend.world.reports.size());

		menu.findViewById(R.id.tv_more_denounce).performClick();
		report = ShadowDialog.getLatestDialog();
		((EditText) find(report.getWindow().getDecorView(), null)).setText("广告");
		find(report.getWindow().getDecorView(), "举报").performClick();
		waitForToast("举报成功");
		// The first stored report has id 1; it names feed 4 and its author uid 2.
		JSONObject stored = backend.world.reports.get(1);
		assertEquals(4, stored.getInt("row_id"));
		assertEquals(2, stored.getInt("to_uid"));
		assertEquals("广告", stored.getString("reason"));
	}

	@Test
	public void theAuthorDeletesHisTopic() throws Exception {
		loginAs("okami");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityInformationDetial.class)
				.putExtra("weiboID", 8).putExtra("type", "postmountain");
		BaseDetialActivity detail = loadedDetail(Robolectric.buildActivity(ActivityInformationDetial.class, intent).setup().get());
		// For the author, the title's right button opens a dialog with a delete entry, not the
		// popup that others get.
		detail.findViewById(R.id.iv_title_right).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
		waitForToast("删除成功");
		assertEquals(1, backend.world.feeds.get(8).getInt("is_del"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aRemovedCollectedPostOffersToDropItFromTheCollection() throws Exception {
		// Marks the player's collected feed 7 as deleted before he opens it.
		backend.world.feeds.get(7).put("is_del", 1);
		final Account player = backend.accounts.byLogin("player");
		loginAs("player");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityInformationDetial.class)
				.putExtra("weiboID", 7).putExtra("type", "postmountain");
		final Activity removed = Robolectric.buildActivity(ActivityInformationDetial.class, intent).setup().get();
		// The cancel-collection button exists only on the removed-post view, so the wait ends once
		// that view is built.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return removed.findViewById(R.id.btn_collect_cancel) != null;
			}
		});
		removed.findViewById(R.id.btn_collect_cancel).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Dropping must remove the "mountain" collection of feed 7 and close the screen.
				return backend.world.collection(player, "mountain", 7) == null && removed.isFinishing();
			}
		});
	}

	@Test
	public void videoDetailPlaysTheServersVideoAndOpensARelatedOne() throws Exception {
		// A copy of feed 5 with a new title is stored as a second video, so the related strip has
		// another feed to offer; add returns the stored record with its feed_id.
		JSONObject related = backend.world.feeds.add(World.set(World.copy(backend.world.feeds.get(5)), "title", "跳伞落点选择视频"));
		final BaseDetialActivity detail = openRecommended(loginAs("player"), 5, ActivityVideoDetail.class);
		assertEquals("绝地求生跳伞技巧视频", text(detail, R.id.recommend_video_title));
		detail.findViewById(R.id.play_btn).performClick();
		View player = detail.findViewById(R.id.video_player_item_1);
		assertEquals(View.VISIBLE, player.getVisibility());
		String url = backend.world.feeds.get(5).getJSONObject("attach_video").getString("flashvar");
		// The played video is matched by the feed's flashvar URL shown somewhere inside the player
		// view.
		assertTrue(findContaining(player, url) != null);

		final ViewGroup strip = (ViewGroup) detail.findViewById(R.id.recommend_video_linear);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return strip.getChildCount() > 0;
			}
		});
		// The first entry of the strip is the copy made above; its feed_id must arrive as the
		// weiboID extra.
		strip.getChildAt(0).findViewById(R.id.video_img).performClick();
		ActivityVideoDetail next = next(detail, ActivityVideoDetail.class);
		assertEquals(related.getInt("feed_id"), next.getIntent().getIntExtra("weiboID", 0));
		assertEquals("跳伞落点选择视频", text(loadedDetail(next), R.id.recommend_video_title));
	}

	/** Picks amount index on the reward grid, then the pay way, then pays. */
	private Dialog reward(BaseDetialActivity detail, int amount, int way) throws Exception {
		// The amount grid shows in a dialog only after the tap, so the dialog is awaited before
		// reading it.
		detail.findViewById(R.id.recommend_detial_areward_relative).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.areward_gridview) != null;
			}
		});
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.areward_gridview);
		// Clicks grid item amount with a view built by the adapter, using amount as both position
		// and id; index 1 costs 21 in these tests.
		grid.performItemClick(grid.getAdapter().getView(amount, null, grid), amount, amount);
		// Picking an amount replaces the grid dialog with the pay dialog, taken here as the latest
		// dialog.
		Dialog pay = ShadowDialog.getLatestDialog();
		pay.findViewById(way).performClick();
		pay.findViewById(R.id.areward_pay_button).performClick();
		// The pay dialog is returned, so a caller can tap its pay button again after a refusal.
		return pay;
	}

	private <T extends BaseDetialActivity> T openRecommended(ActivityHome home, int feedId, Class<T> type) throws Exception {
		// Scans every recommended item, skips those without a weibo model, and taps each row whose
		// weibo id equals feedId. If none matches, no row is tapped.
		ListBaseAdapter<?> recommend = recommended(home);
		for (int i = 0; i < recommend.getDataSize(); i++) {
			ModelRecommend item = (ModelRecommend) recommend.getItem(i);
			if (item.getModelWeibo() != null && item.getModelWeibo().getWeiboId() == feedId) {
				tapRow(home.findViewById(R.id.ll_container), i);
			}
		}
		// Returns the started detail only once its model has loaded.
		return loadedDetail(next(home, type));
	}

	private <T extends BaseDetialActivity> T loadedDetail(final T detail) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// modelWeibo is set when the feed has loaded, so tests can read the title and
				// buttons after this.
				return detail.modelWeibo != null;
			}
		});
		return detail;
	}

	static String text(Activity activity, int id) {
		// The view under id must be a TextView, or the cast throws.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The first view under root showing exactly text (an EditText when text is null). */
	static View find(View root, String text) {
		return search(root, text, false);
	}

	static View findContaining(View root, String part) {
		// Same walk as find, but it matches any TextView whose text contains part.
		return search(root, part, true);
	}

	/**
	 * Depth-first and in child order: a TextView is tested before its children, and the first
	 * match wins. null text matches the first EditText, part chooses contains over equals, and
	 * null is returned when nothing matches.
	 */
	private static View search(View root, String text, boolean part) {
		if (root instanceof TextView) {
			String shown = ((TextView) root).getText().toString();
			if (text == null ? root instanceof EditText : part ? shown.contains(text) : shown.equals(text)) {
				return root;
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = search(((ViewGroup) root).getChildAt(i), text, part);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
