/*
 * Covers what users do with a question's answers: inviting someone to answer, writing an answer,
 * digging, collecting, following the author, and commenting. openQuestion and answerComments open
 * their screens directly with a Bundle of ids and wait for known text, so each test starts from a
 * loaded screen. Calling loginAs again switches the user who acts next. Assertions read the test
 * backend's world tables and call counter.
 */
package com.cydenia.duojiao.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.activity.home.ActivityAddAq;
import com.cydenia.duojiao.v1.activity.home.ActivityAqComments;
import com.cydenia.duojiao.v1.activity.home.ActivityAqDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityAqList;
import com.cydenia.duojiao.v1.activity.home.ActivityInvitationAList;
import com.sendtion.xrichtext.RichTextEditor;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Inviting, answering, and what is done with an answer: digg, collect, follow its author, comments. */
public class QaAnswerTest extends QaTestBase {

	/** A question row of the game's question list (or of my questions) opens this. */
	private ActivityAqList openQuestion(int qid, String title) throws Exception {
		// The question is opened by its qid extra alone, as a list row would open it; waiting for
		// the title means its data has arrived.
		Bundle extras = new Bundle();
		extras.putInt("qid", qid);
		ActivityAqList question = open(ActivityAqList.class, extras);
		waitShown(question, title);
		return question;
	}

	@Test
	public void askerInvitesAndTheInvitedUserAnswers() throws Exception {
		loginAs("player");
		final ActivityAqList question = openQuestion(3, "阴阳师新手先练哪个式神？");
		question.findViewById(R.id.a_invitation).performClick();
		final ActivityInvitationAList invite = next(question, ActivityInvitationAList.class);
		waitShown(invite, "玩家小红");
		// inRow finds the invite button inside the row that names 玩家小红, not just the first such
		// button on the screen.
		inRow((ListView) invite.findViewById(android.R.id.list), "玩家小红", R.id.invite_aq_re).performClick();
		waitShown(invite, "已邀请");
		// Question 3 now holds an invitation for uid 5, the user who answers below.
		assertTrue(backend.world.invitations.has(3, 5));

		loginAs("player2");
		final ActivityAqList invited = openQuestion(3, "阴阳师新手先练哪个式神？");
		invited.findViewById(R.id.a_add).performClick();
		ActivityAddAq add = next(invited, ActivityAddAq.class);
		RichTextEditor editor = (RichTextEditor) add.findViewById(R.id.answer_content_answer);
		((EditText) editor.getChildAt(0)).setText("先练茨木童子\n再练酒吞");
		add.findViewById(R.id.tv_title_right).performClick();
		waitFinished(add);
		JSONObject answer = backend.world.answers.get(4);
		assertEquals(3, answer.getInt("question_id"));
		assertEquals(5, answer.getInt("uid"));
		// The text is sent as HTML: the newline becomes <br />, the paragraph is wrapped in <p>,
		// and "<br >" follows it.
		assertEquals("<p>先练茨木童子<br />再练酒吞</p><br >", answer.getString("content"));
		// The question screen updates its count to one answer without being reopened.
		waitShown(invited, "1个回答");
	}

	@Test
	public void answerIsDiggedCollectedItsAuthorFollowedAndCommented() throws Exception {
		loginAs("player2");
		final ActivityAqList question = openQuestion(1, "王者荣耀打野怎么入门？");
		question.findViewById(R.id.recommend_follow).performClick();
		waitShown(question, "已关注");
		assertTrue(backend.world.questionFollows.has(5, 1));

		tapRow((ListView) question.findViewById(android.R.id.list), "先练赵云，注意刷野节奏，四级去抓边路。");
		final ActivityAqDetial detail = next(question, ActivityAqDetial.class);
		waitShown(detail, "大神阿飞");
		// The same button toggles: the first tap adds uid 5's digg on answer 1, and the second
		// removes it, bringing back the count label 赞同1.
		detail.findViewById(R.id.recommend_detial_zan_relative).performClick();
		waitShown(detail, "已点赞");
		assertTrue(backend.world.answerDiggs.has(5, 1));
		detail.findViewById(R.id.recommend_detial_zan_relative).performClick();
		waitShown(detail, "赞同1");
		assertFalse(backend.world.answerDiggs.has(5, 1));

		detail.findViewById(R.id.recommend_detial_collection_relative).performClick();
		waitShown(detail, "已收藏");
		// The collection is looked up by account, by kind "question_answer" and by answer id 1.
		assertTrue(backend.world.collection(backend.accounts.byUid(5), "question_answer", 1) != null);
		assertTrue(detail.findViewById(R.id.detial_bottom_linear).isShown());

		detail.findViewById(R.id.recommend_follow_linear).performClick();
		waitShown(detail, "已关注");
		// This follow targets the answer's author, uid 2, not the question.
		assertTrue(backend.world.follows.has(5, 2));

		detail.findViewById(R.id.recommend_detial_comment_relative).performClick();
		final ActivityAqComments comments = next(detail, ActivityAqComments.class);
		waitShown(comments, "谢谢大神");
		ListView list = (ListView) comments.findViewById(android.R.id.list);
		inRow(list, "谢谢大神", R.id.tv_comment_zan_linearLayout_v1).performClick();
		// The digg request finishes off the UI thread, so the test polls the backend until comment
		// 5 has uid 5's digg.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return backend.world.commentDiggs.has(5, 5);
			}
		});
		((EditText) comments.findViewById(R.id.et_comment)).setText("学到了，谢谢");
		comments.findViewById(R.id.btn_send_comment).performClick();
		waitShown(comments, "学到了，谢谢");
		// Comment 6 is the first new one; on "answer" and row_id 1 bind it to answer 1.
		JSONObject comment = backend.world.comments.get(6);
		assertEquals("answer", comment.getString("on"));
		assertEquals(1, comment.getInt("row_id"));
		assertEquals(5, comment.getInt("uid"));
	}

	@Test
	public void aCommentBeingTypedStaysWhenTheListIsTouched() throws Exception {
		loginAs("player2");
		ActivityAqComments comments = answerComments();
		((EditText) comments.findViewById(R.id.et_comment)).setText("学到了，谢谢");
		// Touching the list must not clear the typed text, so the stored comment equals it
		// exactly.
		tap(comments.findViewById(android.R.id.list));
		comments.findViewById(R.id.btn_send_comment).performClick();
		waitShown(comments, "学到了，谢谢");
		assertEquals("学到了，谢谢", backend.world.comments.get(6).getString("content"));
	}

	@Test
	public void emptyAnswerAndEmptyCommentAreRefusedBeforeAnyRequest() throws Exception {
		loginAs("player2");
		Bundle extras = new Bundle();
		extras.putInt("qid", 1);
		ActivityAddAq add = open(ActivityAddAq.class, extras);
		int calls = backend.calls;
		add.findViewById(R.id.tv_title_right).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		ActivityAqComments comments = answerComments();
		// Counting from here measures only the send tap; a text of spaces counts as empty and
		// sends no request.
		calls = backend.calls;
		((EditText) comments.findViewById(R.id.et_comment)).setText("   ");
		comments.findViewById(R.id.btn_send_comment).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(calls, backend.calls);
		// Comment 6 would be the next new comment, so its absence shows nothing was stored.
		assertNull(backend.world.comments.get(6));
	}

	/** The comments of answer 1, once they have loaded. */
	private ActivityAqComments answerComments() throws Exception {
		// Answer 1 is chosen by its aid extra; 谢谢大神 is one of its comments, shown once the list
		// has loaded.
		Bundle extras = new Bundle();
		extras.putInt("aid", 1);
		ActivityAqComments comments = open(ActivityAqComments.class, extras);
		waitShown(comments, "谢谢大神");
		return comments;
	}
}
