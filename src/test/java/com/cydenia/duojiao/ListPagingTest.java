/*
 * Serves a stubbed list endpoint from a queue of answers, each either an item count or a refusal
 * message, and records the page each request asked for. Two list screens are driven through these
 * answers. The first-load error layout is retried by tapping it, a failed next page shows a
 * tap-to-retry row, and a short last page ends in the no-more row. The second screen shows the
 * empty state, then a pull-to-refresh error, then reload and paging. The recorded pages prove
 * which page each retry asked for again.
 */
package com.cydenia.duojiao;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.cydenia.duojiao.backend.Module;
import com.cydenia.duojiao.backend.Request;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleQuestion;
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.fragment.FragmentGameList;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Paging, "no more", empty and error states of BaseListPresenter and ListBaseAdapter, through a
 * BaseListFragment (the all-games list) and a BaseListActivity (someone's questions).
 */
public class ListPagingTest extends AppTestBase {

	/** The page asked for by each request, in order. */
	private final List<String> asked = new ArrayList<String>();
	/** The answers to give in turn: a number of items, or a refusal's message. */
	private final LinkedList<Object> answers = new LinkedList<Object>();

	/**
	 * The answers are given in turn: page 1 refused, page 1 with ten items (101–110), page 2
	 * refused, page 2 with three items (201–203). Each refusal makes the same page be asked again,
	 * which gives [1, 1, 2, 2].
	 */
	@Test
	public void gameListRetriesAFailedPageAndPagesOnUntilAShortOne() throws Exception {
		answerPages("Game", "getAll", "id", "name", "服务器忙", 10, "服务器忙", 3);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentGameList games = new FragmentGameList();
		Bundle args = new Bundle();
		args.putString("type", "all");
		games.setArguments(args);
		// commitNow adds the fragment at once, so its list and error views exist for the lookups
		// that follow.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, games).commitNow();
		ListView list = (ListView) host.findViewById(android.R.id.list);
		View empty = host.findViewById(R.id.error_layout);
		waitForText(empty, "网络出错了，点击重新加载|");
		// The refused first load shows the server's message as a toast as well as the error
		// layout.
		assertEquals("服务器忙", ShadowToast.getTextOfLatestToast());
		empty.performClick();
		waitForText(list, "第101项|");
		assertEquals("", shown(empty));

		// Reaching the end asks for page 2, and the queued refusal for it turns the footer into
		// the retry row.
		scrollToEnd(list);
		waitForText(list, "加载失败，点击重试|");
		assertTrue(shown(list).contains("第110项|"));
		tapRow(list, "加载失败，点击重试");
		waitForText(list, "第201项|");
		scrollToEnd(list);
		assertTrue(shown(list).contains("第203项|"));
		assertTrue(shown(list).endsWith("没有更多了|"));
		assertEquals("[1, 1, 2, 2]", asked.toString());

		// tapRow only searches the current child views, so the list is scrolled back until the
		// first page's rows are laid out again.
		list.setSelection(0);
		shadowOf(getMainLooper()).idle();
		tapRow(list, "第101项");
		Intent opened = shadowOf(host).getNextStartedActivity();
		assertEquals(ActivityGameTabDetail.class.getName(),
				opened == null ? null : opened.getComponent().getClassName());
		// The extra is the tapped item's id as a string: page 1, item 1 gives 1*100+1 = 101.
		assertEquals("101", opened.getStringExtra("gameID"));
	}

	@Test
	public void questionListShowsEmptyThenErrorAndReloadsOnTap() throws Exception {
		// The answers run: page 1 empty (the empty text), page 1 refused after the pull, page 1
		// with ten items after tapping the error layout, and page 2 with three items after
		// scrolling. That gives [1, 1, 1, 2].
		answerPages("Qa", "get_questions", "question_id", "title", 0, "服务器维护", 10, 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPepoleQuestion.class)
				.putExtra("uid", "3");
		Activity questions = Robolectric.buildActivity(ActivityPepoleQuestion.class, intent).setup().get();
		View empty = questions.findViewById(R.id.error_layout);
		ListView list = (ListView) questions.findViewById(android.R.id.list);
		waitForText(empty, "暂无数据|");

		// The pull starts a fresh load of page 1, which takes the queued refusal.
		pullDown(questions.findViewById(R.id.pull_refresh_list));
		waitForText(empty, "网络出错了，点击重新加载|");

		empty.performClick();
		waitForText(list, "第101项|");
		assertEquals("", shown(empty));
		scrollToEnd(list);
		waitForText(list, "第201项|");
		assertEquals("[1, 1, 1, 2]", asked.toString());

		// a row of the first page still opens its own question
		list.setSelection(0);
		shadowOf(getMainLooper()).idle();
		tapRow(list, "第102项");
		// Here the id travels as an int extra named qid: page 1, item 2 gives 102.
		assertEquals(102, shadowOf(questions).getNextStartedActivity().getIntExtra("qid", 0));
	}

	/** Answers mod/act with the answers in turn; item n of page p is {idKey: p*100+n, textKey: "第…项"}. */
	private void answerPages(final String mod, final String act, final String idKey, final String textKey, Object... pages) {
		for (Object page : pages) {
			answers.add(page);
		}
		new Module(backend) {
			{
				action(mod, act, new Action() {
					@Override
					public JSONObject run(Request request) throws Exception {
						// The page is recorded before the answer is taken, so refused requests are
						// counted too.
						asked.add(request.param("page"));
						// Each request consumes one queued answer, and a request beyond the queue
						// makes removeFirst throw.
						Object answer = answers.removeFirst();
						if (answer instanceof String) {
							return fail((String) answer);
						}
						JSONArray items = new JSONArray();
						for (int i = 1; i <= (Integer) answer; i++) {
							// Ids follow page*100+n; a request without a page parameter would get
							// ids 1..n.
							int id = request.intParam("page", 0) * 100 + i;
							items.put(new JSONObject().put(idKey, id).put(textKey, "第" + id + "项"));
						}
						return ok("", items);
					}
				});
			}
		};
	}
}
