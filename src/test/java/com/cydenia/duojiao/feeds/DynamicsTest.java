/*
 * Exercises the dynamics screens as seeded users: posting a dynamic with two pictures, with a
 * recorded video or with empty text; commenting on, digging and deleting a dynamic from its page;
 * and the order of the nearby tab under a set location. Each screen is opened from the intent the
 * previous one started, through FeedsTestBase. The upload service the editor starts is run by
 * hand. Results are checked both in what the lists show and in the backend's world records. Waits
 * poll the list adapters, since loads land after the taps that cause them.
 */
package com.cydenia.duojiao.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocationClient;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewFriends;
import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewRecommend;
import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewRound;
import com.cydenia.duojiao.t4.android.video.MediaRecorderActivity;
import com.cydenia.duojiao.t4.android.weibo.ActivityCreateBase;
import com.cydenia.duojiao.t4.android.weibo.ActivityWeiboDetail;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.t4.service.ServiceUploadWeibo;
import com.cydenia.duojiao.v1.activity.find.ActivityFindDynamic;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dynamics, posting one with pictures or a video, a dynamic's page, nearby dynamics. */
public class DynamicsTest extends FeedsTestBase {

	/**
	 * Keeps waiting while the list is empty, while its first item is not a ModelWeibo, or while
	 * that item's text differs from content.
	 */
	private void waitForFirst(final ListView list, final String content) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Object first = first(list);
				return first instanceof ModelWeibo && content.equals(((ModelWeibo) first).getContent_text());
			}
		});
	}

	/** The ids of the dynamics the list shows, once it shows count of them. */
	private String ids(final ListView list, final int count) throws Exception {
		// Waits for an exact count, so a list that is still loading, or one that holds more items,
		// keeps it waiting.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return data(list).size() == count;
			}
		});
		// Joins the ids in adapter order, each followed by a comma, for example "12,13,11,14," for
		// four dynamics.
		String ids = "";
		for (Object weibo : data(list)) {
			ids += ((ModelWeibo) weibo).getWeiboId() + ",";
		}
		return ids;
	}

	/** Taps 发布 on the editor, then runs the upload service it started. */
	private void send(ActivityCreateBase create, String text) {
		((EditText) create.findViewById(R.id.et_weibo_content)).setText(text);
		// Tapping 发布 only starts the upload service. Robolectric records started services without
		// running them, so the intent is taken here and the service is created and given one start
		// command, which does the upload.
		tap(create.getWindow().getDecorView(), "发布");
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(ServiceUploadWeibo.class, upload).create().startCommand(0, 1);
	}

	@Test
	public void dynamicWithTwoPicturesShowsFirstInMyAndAFollowersFriendsFeed() throws Exception {
		ActivityFindDynamic dynamic = findDynamic("player");
		// The title's right button shows a list dialog of dynamic kinds. The picture kind starts
		// the image picker, and the dynamic screen starts the editor once it gets the picker's
		// result.
		dynamic.findViewById(R.id.iv_title_right).performClick();
		choose("图片动态");
		pick(dynamic, picture("a.png").getPath(), picture("b.png").getPath());
		send(open(dynamic, ActivityCreateBase.class), "今晚开黑，来吗");

		ListView friends = list(dynamic, FragmentWeiboListViewFriends.class);
		waitForFirst(friends, "今晚开黑，来吗");
		// The first row's id keys the backend's feed record, which must hold the poster's uid 1,
		// the image type and both pictures.
		JSONObject feed = backend.world.feeds.get(((ModelWeibo) first(friends)).getWeiboId());
		assertEquals(1, feed.getInt("uid"));
		assertEquals("postimage", feed.getString("type"));
		assertEquals(2, feed.getJSONArray("attach_image").length());
		// The second picture's small size must be the src stored for attachment 2 in the backend.
		assertEquals(backend.world.attaches.get(2).getString("src"),
				feed.getJSONArray("attach_image").getJSONObject(1).getString("attach_small"));

		// okami follows the player
		waitForFirst(list(findDynamic("okami"), FragmentWeiboListViewFriends.class), "今晚开黑，来吗");
	}

	@Test
	public void aVideoFromTheRecorderIsPostedAsADynamic() throws Exception {
		File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		Files.write(clip.toPath(), "a recorded clip".getBytes("UTF-8"));
		// The clip's path is set in the media_recorder.video property, and finally clears it so it
		// does not outlast this test.
		System.setProperty("media_recorder.video", clip.getPath());
		try {
			ActivityFindDynamic dynamic = findDynamic("player");
			dynamic.findViewById(R.id.iv_title_right).performClick();
			choose("视频动态");
			// Peeking leaves the recorder's intent queued, so open can still take it, and keeps
			// the intent for delivering the recorder's result back.
			Intent record = shadowOf(dynamic).peekNextStartedActivity();
			Activity recorder = open(dynamic, MediaRecorderActivity.class);
			tap(recorder.getWindow().getDecorView(), "使用这个视频");
			// Robolectric does not route a finished activity's result to its starter, so the
			// recorder's code and data are handed to the dynamic screen here.
			shadowOf(dynamic).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
			send(open(dynamic, ActivityCreateBase.class), "五杀！");
			waitForFirst(list(dynamic, FragmentWeiboListViewFriends.class), "五杀！");
		} finally {
			System.clearProperty("media_recorder.video");
		}
		// The last feed is looked up using the count of feeds as its id.
		JSONObject feed = backend.world.feeds.get(backend.world.feeds.size());
		assertEquals("postvideo", feed.getString("type"));
		// The video's flashvar URL ends with the stored file's name, so the part after the last
		// '/' keys the backend's files, whose bytes must decode to the clip's text.
		String src = feed.getJSONObject("attach_video").getString("flashvar");
		assertEquals("a recorded clip", new String(backend.world.files.get(src.substring(src.lastIndexOf('/') + 1)), "UTF-8"));
	}

	@Test
	public void anEmptyTextDynamicIsNotSent() throws Exception {
		ActivityFindDynamic dynamic = findDynamic("player");
		dynamic.findViewById(R.id.iv_title_right).performClick();
		choose("文字动态");
		ActivityCreateBase create = open(dynamic, ActivityCreateBase.class);
		tap(create.getWindow().getDecorView(), "发布");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
		// Null here means no upload service was started at all, not merely one left unrun.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void aDynamicsPageTakesACommentAndADiggAndDeletingItRemovesIt() throws Exception {
		ActivityFindDynamic dynamic = findDynamic("player");
		waitForText(dynamic, "今天终于上王者了！|");
		tapItem(fragment(dynamic, FragmentWeiboListViewRecommend.class), "今天终于上王者了！");
		// Peeked rather than taken, so open below still gets it; the intent is kept to return the
		// page's result to the dynamic screen at the end.
		Intent opened = shadowOf(dynamic).peekNextStartedActivity();
		final ActivityWeiboDetail page = open(dynamic, ActivityWeiboDetail.class);
		waitForText(page, "恭喜！|");
		final EditText comment = (EditText) page.findViewById(R.id.et_comment);
		comment.setText("谢谢大家");
		tap(page.getWindow().getDecorView(), "评论");
		// The comment counts as sent only when the input has been cleared and the comment list
		// shows the new row.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return comment.length() == 0 && text(page).contains("谢谢大家|");
			}
		});
		// The new comment is read from the backend using the count of comments as its key.
		final JSONObject mine = backend.world.comments.get(backend.world.comments.size());
		assertEquals("谢谢大家", mine.getString("content"));
		// The digg button reads 赞 2 before and 已赞 3 after, and the backend then holds the pair 1,
		// 11.
		tap(page.getWindow().getDecorView(), "赞 2");
		waitForText(page, "已赞 3|");
		assertTrue(backend.world.feedDiggs.has(1, 11));

		// a long press deletes one's own comment, and offers nothing on another's
		ListView comments = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		// longPress returns the listener's answer, so false on another user's comment means the
		// press was not taken and no dialog was shown.
		assertFalse(longPress(comments, "恭喜！"));
		assertTrue(longPress(comments, "谢谢大家"));
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// containsValue checks that this very comment record is gone from the backend's
				// map, not just one with the same text.
				return !text(page).contains("谢谢大家|") && !backend.world.comments.containsValue(mine);
			}
		});

		tap(page.getWindow().getDecorView(), "删除");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page.isFinishing();
			}
		});
		assertEquals(1, backend.world.feeds.get(11).getInt("is_del"));
		// The page's result code is handed back by hand, after which the hot list must drop
		// dynamic 11 while another dynamic still shows.
		shadowOf(dynamic).receiveResult(opened, shadowOf(page).getResultCode(), null);
		final ListView hot = list(dynamic, FragmentWeiboListViewRecommend.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !shown(hot).contains("今天终于上王者了！") && shown(hot).contains("周末cos照，好看吗");
			}
		});
	}

	/** Long-presses the row of list that shows text; true when the press was taken. */
	private static boolean longPress(ListView list, String text) {
		// Rows are built fresh from the adapter with no convert view, so each row is matched on
		// its whole text rather than on what is laid out.
		for (int i = 0; i < list.getCount(); i++) {
			if (shown(list.getAdapter().getView(i, null, list)).contains(text + "|")) {
				// The listener is called directly with a null view, and its boolean tells whether
				// the press was taken.
				return list.getOnItemLongClickListener().onItemLongClick(list, null, i, list.getItemIdAtPosition(i));
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void aFixWithoutAnAddressStillBuildsThePages() throws Exception {
		// The fix carries coordinates but no address part, and the pages must still load; finally
		// clears the location so later tests start without one.
		AMapLocationClient.setLocation("30.6028,104.0868");
		try {
			waitForText(findDynamic("player"), "今天终于上王者了！|");
		} finally {
			AMapLocationClient.setLocation(null);
		}
	}

	@Test
	public void nearbyDynamicsComeNearestToTheLocationFirst() throws Exception {
		// where the goddess posted dynamic 12
		AMapLocationClient.setLocation("30.6028,104.0868,四川省成都市");
		try {
			ActivityFindDynamic dynamic = findDynamic("player");
			((ViewPager) dynamic.findViewById(R.id.vp_service_pager)).setCurrentItem(2);
			// Exactly four dynamics are expected, beginning with the one posted at this spot and
			// followed by the others in the order the list gives.
			assertEquals("12,13,11,14,", ids(list(dynamic, FragmentWeiboListViewRound.class), 4));
		} finally {
			AMapLocationClient.setLocation(null);
		}
		// Loading the nearby page stores the viewer's latitude on the server account of uid 1,
		// compared within 0.00001.
		assertEquals(30.6028, backend.accounts.byUid(1).latitude, 0.00001);
	}
}
