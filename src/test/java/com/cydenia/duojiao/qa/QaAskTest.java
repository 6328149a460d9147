/*
 * Tests asking a question in two steps: a title screen opened with a game id, then a composer
 * where text and a picked picture are written. The picture is a small PNG made during the test and
 * passed through the image selector's result; the composer uploads it and places it in its editor.
 * After sending, the test checks the stored question's title, game, author, paragraph and the
 * uploaded picture's src. It then finds the question in the game page's question tab and in the
 * user's own publications. A second test covers the title length rules and a missing game id.
 */
package com.cydenia.duojiao.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.activity.home.ActivityAddAq;
import com.cydenia.duojiao.v1.activity.home.ActivityAddReleaseAq;
import com.cydenia.duojiao.v1.activity.me.ActivityMeFabu;
import com.sendtion.xrichtext.RichTextEditor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Asking a question, with a picture, from a game's page. */
public class QaAskTest extends QaTestBase {

	/**
	 * Typed in the first step and then searched for in each list, so the text entered and the text
	 * looked for always match.
	 */
	private static final String TITLE = "压枪到底怎么练才稳？";

	/** The game page's publish button on its question tab opens this with the game id. */
	private ActivityAddReleaseAq askAbout(String gid) {
		Bundle extras = new Bundle();
		// The game id goes in as a string extra; null gives a screen with no game.
		extras.putString("gid", gid);
		return open(ActivityAddReleaseAq.class, extras);
	}

	@Test
	public void askedQuestionWithPictureIsListedInTheGameAndInMine() throws Exception {
		ActivityHome home = loginAs("player");
		ActivityAddReleaseAq release = askAbout("2");
		((EditText) release.findViewById(R.id.release_aq_edit)).setText(TITLE);
		release.findViewById(R.id.tv_title_right).performClick();
		final ActivityAddAq add = next(release, ActivityAddAq.class);

		// 本地图片 -> the picker -> the picture is uploaded and shown in the editor
		add.findViewById(R.id.release_add_img).performClick();
		((ListView) ((ViewGroup) latestDialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		// A 40 by 30 RGB image is enough for the picker and the upload to handle.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		MultiImageSelectorActivity.setFiles(Arrays.asList(picture.getPath()));
		// The intent the composer started for a result is reused to build the selector and to send
		// its result back.
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		Activity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
		selector.findViewById(android.R.id.button1).performClick();
		shadowOf(add).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		final RichTextEditor editor = (RichTextEditor) add.findViewById(R.id.answer_content);
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The upload runs in the background; the editor has three children once the
				// picture is in, and text is then typed into its first child.
				return editor.getChildCount() == 3;
			}
		});
		((EditText) editor.getChildAt(0)).setText("中远距离总压不住");
		add.findViewById(R.id.tv_title_right).performClick();
		waitFinished(add);

		JSONObject question = backend.world.questions.get(4);
		assertEquals(TITLE, question.getString("title"));
		assertEquals("2", question.getString("game_id"));
		assertEquals(1, question.getInt("uid"));
		String src = backend.world.attaches.get(1).getString("src");
		assertTrue(question.getString("content").contains("<p>中远距离总压不住</p>"));
		// The content links the picture by the src of attach 1, the upload just made.
		assertTrue(question.getString("content").contains("<img src=\"" + src + "\">"));

		// the composer returns to the game's page, whose question tab lists it
		ActivityGameTabDetail game = next(add, ActivityGameTabDetail.class);
		((ViewPager) game.findViewById(R.id.vp_service_pager)).setCurrentItem(1);
		waitShown(game, TITLE);

		// me tab -> 我的发布 -> 问题 lists it too
		tapRow(meMenu(home), "我的发布");
		ActivityMeFabu mine = next(home, ActivityMeFabu.class);
		((ViewPager) mine.findViewById(R.id.vp_service_pager)).setCurrentItem(2);
		waitShown(mine, TITLE);
	}

	@Test
	public void titleChecksOfTheFirstStep() throws Exception {
		loginAs("player");
		ActivityAddReleaseAq release = askAbout("2");
		EditText title = (EditText) release.findViewById(R.id.release_aq_edit);
		title.setText("怎么压枪");
		// A four-character title is refused, and no next screen opens.
		tap(release.findViewById(R.id.tv_title_right));
		assertNull(shadowOf(release).getNextStartedActivity());
		title.setText("一二三四五六七八九十一二三四五六七八九十一二三四五");
		// The 25 characters typed are cut to 23, the toast names that limit, and the next button
		// stays clickable.
		assertEquals(23, title.getText().length());
		assertEquals("标题不能超过23个字", ShadowToast.getTextOfLatestToast());
		assertTrue(release.findViewById(R.id.tv_title_right).isClickable());

		ActivityAddReleaseAq noGame = askAbout(null);
		((EditText) noGame.findViewById(R.id.release_aq_edit)).setText(TITLE);
		noGame.findViewById(R.id.tv_title_right).performClick();
		// A null game id is refused before any next screen opens.
		assertEquals("游戏ID不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(noGame).getNextStartedActivity());
	}
}
