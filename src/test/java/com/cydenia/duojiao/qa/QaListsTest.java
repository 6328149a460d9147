/*
 * Covers the Q&A lists reached from the me tab and from another user's page: deleting my question,
 * cancelling a strategy's deletion, deleting my answer from its detail, unfollowing questions, and
 * another user's questions and answers. Tabs are switched by setting the ViewPager's page, and
 * tabList then finds the fragment of a given class to reach its list, since several tabs hold
 * lists with the same id. waitGone and the waits for shown text poll the window's texts, so each
 * check follows the lists' asynchronous reloads.
 */
package com.cydenia.duojiao.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleAnswer;
import com.cydenia.duojiao.v1.activity.find.ActivityPepoleQuestion;
import com.cydenia.duojiao.v1.activity.home.ActivityAqDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityAqList;
import com.cydenia.duojiao.v1.activity.me.ActivityMeFabu;
import com.cydenia.duojiao.v1.activity.me.ActivityMeFollow;
import com.cydenia.duojiao.v1.fragment.FragmentMyAnswerList;
import com.cydenia.duojiao.v1.fragment.FragmentMyQuestionList;
import com.cydenia.duojiao.v1.fragment.FragmentStrategyList;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My questions, my answers, the questions I follow, and someone's questions and answers. */
public class QaListsTest extends QaTestBase {

	/** The list of the tab fragment of that class. */
	private static ListView tabList(FragmentActivity screen, Class<? extends Fragment> type) {
		// Only fragments held by the support manager are searched, and the first one of the class
		// wins; a tab never created gives an AssertionError naming it.
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(android.R.id.list);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	private <T extends Activity> T fromMeMenu(String login, String row, Class<T> type) throws Exception {
		// The home screen from login holds the me menu row; the next activity it starts is
		// returned with its type.
		ActivityHome home = loginAs(login);
		tapRow(meMenu(home), row);
		return next(home, type);
	}

	private void waitGone(final Activity screen, final String text) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Texts are read from the whole decor view, so the text must be gone from every
				// visible part of the window, not just one list.
				return !texts(screen.getWindow().getDecorView()).contains(text);
			}
		});
	}

	@Test
	public void myQuestionIsDeletedFromItsList() throws Exception {
		ActivityMeFabu mine = fromMeMenu("player", "我的发布", ActivityMeFabu.class);
		((ViewPager) mine.findViewById(R.id.vp_service_pager)).setCurrentItem(2);
		waitShown(mine, "王者荣耀打野怎么入门？");
		waitShown(mine, "阴阳师新手先练哪个式神？");
		inRow(tabList(mine, FragmentMyQuestionList.class), "阴阳师新手先练哪个式神？", R.id.delete_feed).performClick();
		tapDialog("确定");
		waitGone(mine, "阴阳师新手先练哪个式神？");
		assertFalse(backend.world.questions.containsKey(3));
		// The other question stays listed, so only the deleted row is removed.
		assertTrue(texts(mine.getWindow().getDecorView()).contains("王者荣耀打野怎么入门？"));
	}

	@Test
	public void cancellingMyStrategysDeletionLeavesNoLoadingDialog() throws Exception {
		ActivityMeFabu mine = fromMeMenu("okami", "我的发布", ActivityMeFabu.class);
		((ViewPager) mine.findViewById(R.id.vp_service_pager)).setCurrentItem(1);
		waitShown(mine, "王者荣耀打野攻略：节奏与入侵");
		inRow(tabList(mine, FragmentStrategyList.class), "王者荣耀打野攻略：节奏与入侵", R.id.delete_feed).performClick();
		tapDialog("取消");
		// After 取消, no dialog shown during the flow may still be showing, and feed 4 keeps is_del
		// 0.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
		assertEquals(0, backend.world.feeds.get(4).getInt("is_del"));
	}

	@Test
	public void myAnswerIsDeletedFromItsDetailAndLeavesMyList() throws Exception {
		ActivityMeFabu mine = fromMeMenu("okami", "我的发布", ActivityMeFabu.class);
		((ViewPager) mine.findViewById(R.id.vp_service_pager)).setCurrentItem(3);
		waitShown(mine, "先在训练场练压枪，再配合垂直握把。");
		waitShown(mine, "先练赵云，注意刷野节奏，四级去抓边路。");
		tapRow(tabList(mine, FragmentMyAnswerList.class), "先在训练场练压枪，再配合垂直握把。");
		ActivityAqDetial detail = next(mine, ActivityAqDetial.class);
		waitShown(detail, "绝地求生如何提高压枪技巧？");
		detail.findViewById(R.id.iv_title_right).performClick();
		// The more button opens a popup window, not a dialog; its delete item leads to a dialog
		// whose button is 删除.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_more_delete).performClick();
		tapDialog("删除");
		// The detail closes after the deletion; then my list drops the answer while the other one
		// stays.
		waitFinished(detail);
		assertFalse(backend.world.answers.containsKey(3));
		waitGone(mine, "先在训练场练压枪，再配合垂直握把。");
		assertTrue(texts(mine.getWindow().getDecorView()).contains("先练赵云，注意刷野节奏，四级去抓边路。"));
	}

	@Test
	public void followedQuestionIsUnfollowedFromItsPage() throws Exception {
		ActivityMeFollow follows = fromMeMenu("player", "我的关注", ActivityMeFollow.class);
		waitShown(follows, "绝地求生如何提高压枪技巧？");
		tapRow(tabList(follows, FragmentMyQuestionList.class), "绝地求生如何提高压枪技巧？");
		ActivityAqList question = next(follows, ActivityAqList.class);
		waitShown(question, "已关注");
		question.findViewById(R.id.recommend_follow).performClick();
		waitShown(question, "+ 关注");
		// The uid comes first: player, uid 1, no longer follows question 2, and its row leaves
		// 我的关注 too.
		assertFalse(backend.world.questionFollows.has(1, 2));
		waitGone(follows, "绝地求生如何提高压枪技巧？");
	}

	/** Opened with no list row (as from the home list), the question's unfollow leaves my other follows listed. */
	@Test
	public void questionOpenedWithoutItsRowLeavesMyOtherFollows() throws Exception {
		// okami, uid 2, is made to follow question 1 as well, so 我的关注 lists two questions.
		backend.world.questionFollows.add(2, 1);
		ActivityMeFollow follows = fromMeMenu("okami", "我的关注", ActivityMeFollow.class);
		waitShown(follows, "王者荣耀打野怎么入门？");
		waitShown(follows, "绝地求生如何提高压枪技巧？");
		Bundle extras = new Bundle();
		extras.putInt("qid", 2);
		// The question is opened by qid alone, with no row of the follows list behind it.
		ActivityAqList question = open(ActivityAqList.class, extras);
		waitShown(question, "已关注");
		question.findViewById(R.id.recommend_follow).performClick();
		waitShown(question, "+ 关注");
		assertFalse(backend.world.questionFollows.has(2, 2));
		// Pending work runs before the check that question 1 is still listed.
		settle();
		assertTrue(texts(follows.getWindow().getDecorView()).contains("王者荣耀打野怎么入门？"));
	}

	@Test
	public void someonesQuestionsAndAnswersOpenTheirPages() throws Exception {
		loginAs("player2");
		Bundle extras = new Bundle();
		extras.putString("uid", "1");
		extras.putString("uname", "玩家小明");
		// The extras are strings; type my_question asks for the question list of uid 1.
		extras.putString("type", "my_question");
		ActivityPepoleQuestion questions = open(ActivityPepoleQuestion.class, extras);
		waitShown(questions, "阴阳师新手先练哪个式神？");
		// Only uid 1's questions are listed, so 绝地求生如何提高压枪技巧？ must be absent.
		assertFalse(texts(questions.getWindow().getDecorView()).contains("绝地求生如何提高压枪技巧？"));
		tapRow((ListView) questions.findViewById(android.R.id.list), "王者荣耀打野怎么入门？");
		// A row tap starts the question screen with the row's qid as an int extra.
		assertEquals(1, shadowOf(questions).getNextStartedActivity().getIntExtra("qid", 0));

		// The same Bundle is reused with uid 3, for that user's answers.
		extras.putString("uid", "3");
		ActivityPepoleAnswer answers = open(ActivityPepoleAnswer.class, extras);
		waitShown(answers, "多看小地图，跟着辅助走。");
		tapRow((ListView) answers.findViewById(android.R.id.list), "多看小地图，跟着辅助走。");
		ActivityAqDetial detail = next(answers, ActivityAqDetial.class);
		waitShown(detail, "女神小雪");
	}
}
