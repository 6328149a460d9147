/*
 * Drives the strategy editor from 王者荣耀's page, through a whole publish and through its refusals.
 * editor() walks from the home screen to the game page, then the 攻略 tab, then 发布, and keeps the
 * game page in a field. After the editor finishes and the upload service has run, the first test
 * waits on that page for the new title and then checks the server's newest feed. The second test
 * sends nothing and checks that no service was started.
 */
package com.cydenia.duojiao.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.service.ServiceUploadWeibo;
import com.cydenia.duojiao.v1.activity.home.ActivityAddRaiders;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A strategy written with a picture on a game's page appears in the game's strategies. */
public class AddStrategyTest extends GamesTestBase {

	/**
	 * Set by editor(); the first test waits on this page again once the editor has finished.
	 */
	private Activity game;

	/** The strategy editor, opened from 王者荣耀's page (game) once the game (which 发布 needs) and its strategies show. */
	private Activity editor() throws Exception {
		game = kingsPage("player", "5v5 公平竞技手游|");
		waitForText(game, "王者荣耀打野攻略：节奏与入侵|");
		tap(game, "攻略");
		tap(game, "发布");
		return next(game, ActivityAddRaiders.class);
	}

	@Test
	public void strategyWithAPictureShowsInTheGamesStrategies() throws Exception {
		Activity raiders = editor();

		((EditText) raiders.findViewById(R.id.answer_titile)).setText("新手打野进阶攻略");
		// The content area is a container whose first child is the text field; an inserted picture
		// becomes a further child, which the wait below counts.
		EditText text = (EditText) ((ViewGroup) raiders.findViewById(R.id.answer_content)).getChildAt(0);
		// Focus must be in the content, not the title: with the title focused, 添加图片 is refused, as
		// the second test shows.
		text.requestFocus();
		text.setText("先刷红再刷蓝，记得反野");
		// Puts the caret at the end, so the picture lands after the text, matching the
		// <p>…</p><img order asserted below.
		text.setSelection(text.length());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jungle.png");
		// Writes a real 40x30 PNG, so the file handed to the selector can be decoded.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		MultiImageSelectorActivity.setFiles(Arrays.asList(picture.getPath()));
		tap(raiders, "添加图片");
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择图片");
		// Robolectric records the picker's intent without running it, so the test builds the
		// selector from that intent and hands its result back by hand below.
		Intent pick = shadowOf(raiders).getNextStartedActivity();
		Activity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
		tap(selector, "完成");
		shadowOf(raiders).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		final ViewGroup editor = (ViewGroup) raiders.findViewById(R.id.answer_content);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return editor.getChildCount() > 1;
			}
		});
		tap(raiders, "发布");
		assertTrue(raiders.isFinishing());

		// Robolectric does not run started services, so the upload service is built from the
		// recorded intent and given one start command.
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ServiceUploadWeibo.class.getName(), upload.getComponent().getClassName());
		Robolectric.buildService(ServiceUploadWeibo.class, upload).create().startCommand(0, 1);
		waitForText(game, "新手打野进阶攻略|");
		// Looks the feed up by the current feed count, which the test takes as the one just
		// posted.
		JSONObject feed = backend.world.feeds.get(backend.world.feeds.size());
		assertEquals("poststrategy", feed.getString("type"));
		assertEquals("1", feed.getString("game_id"));
		assertTrue(feed.getString("content"), feed.getString("content").contains("<p>先刷红再刷蓝，记得反野<br></p><img src=\""
				+ backend.world.attaches.get(1).getString("src")));
	}

	@Test
	public void shortTitleShortContentAndPicturesInTheTitleAreStopped() throws Exception {
		Activity raiders = editor();
		EditText title = (EditText) raiders.findViewById(R.id.answer_titile);
		View send = raiders.findViewById(R.id.tv_title_right);
		// Four characters keep 发布 unclickable; six make it clickable.
		title.setText("新手攻略");
		assertFalse(send.isClickable());
		title.setText("新手打野攻略");
		assertTrue(send.isClickable());
		((EditText) ((ViewGroup) raiders.findViewById(R.id.answer_content)).getChildAt(0)).setText("太短了");
		tap(raiders, "发布");
		assertEquals("内容不低于10个字符", ShadowToast.getTextOfLatestToast());
		// With the title focused, adding a picture is refused.
		title.requestFocus();
		tap(raiders, "添加图片");
		assertEquals("标题不允许添加附件", ShadowToast.getTextOfLatestToast());
		assertFalse(raiders.isFinishing());
		// Nothing was published: the editor stays open and no upload service was started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
