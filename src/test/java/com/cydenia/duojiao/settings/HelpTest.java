/*
 * Drives the help, feedback, about and rules screens against the test backend, taking each screen
 * from the intent its caller started. The first test checks two things: blank feedback is refused
 * by a toast and leaves the backend's feedback store empty, and real feedback is stored with the
 * player's uid. It then follows the help menu to the about page and the price rules page. The
 * second test reaches about from settings, and the provider rules page from the application
 * screen. assertPage checks that a web view loaded a backend h5 page with the expected title.
 */
package com.cydenia.duojiao.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.setting.ActivitySetting;
import com.cydenia.duojiao.t4.android.setting.ActivitySettingAboutUs;
import com.cydenia.duojiao.v1.activity.home.ActivityBroswer;
import com.cydenia.duojiao.v1.activity.me.ActivityAboutUs;
import com.cydenia.duojiao.v1.activity.me.ActivityDaShenHelp;
import com.cydenia.duojiao.v1.activity.me.ActivityFeedBack;
import com.cydenia.duojiao.v1.activity.me.ActivityHelp;
import com.cydenia.duojiao.v1.activity.me.ActivityMeApplyGoddess;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Help, feedback, about and the rule pages served by the backend. */
public class HelpTest extends SettingsTestBase {

	@Test
	public void feedbackIsRecordedAndTheHelpPagesOpen() throws Exception {
		meTab("player");
		ActivityHelp help = menu("帮助及反馈", ActivityHelp.class);

		tap(help, R.id.rl_feedback);
		ActivityFeedBack feedback = open(help, ActivityFeedBack.class);
		// Two spaces must count as empty.
		type(feedback, R.id.et_feedback_content, "  ");
		tap(feedback, R.id.tv_feedback_submit);
		// The toast is read right after the tap, with no pumping, so the refusal must happen on
		// the click itself, before any backend reply.
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, backend.world.feedback.size());
		type(feedback, R.id.et_feedback_content, "希望增加夜间模式");
		tap(feedback, R.id.tv_feedback_submit);
		// The screen closes only after the backend has taken the feedback, so the record below is
		// in place once this wait returns.
		waitForFinish(feedback);
		JSONObject recorded = backend.world.feedback.get(1);
		assertEquals("希望增加夜间模式", recorded.getString("content"));
		assertEquals(backend.accounts.byLogin("player").uid, recorded.getInt("uid"));

		tap(help, R.id.rl_about_us);
		waitForText(open(help, ActivityAboutUs.class), "邮箱：kefu@duojiao.example");

		tap(help, R.id.rl_dashen_help);
		final ActivityDaShenHelp rules = open(help, ActivityDaShenHelp.class);
		// The price row is clicked again on every poll, so the wait ends as soon as any click
		// starts a screen. peekNextStartedActivity leaves the intent in place for open() below to
		// take.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				rules.findViewById(R.id.ll_price).performClick();
				return shadowOf(rules).peekNextStartedActivity() != null;
			}
		});
		ActivityBroswer page = open(rules, ActivityBroswer.class);
		assertTrue(text(page.getWindow().getDecorView()).contains("价格体系"));
		assertPage(page, "价格体系");
	}

	@Test
	public void settingsAboutAndProviderRulesOpen() throws Exception {
		meTab("player");
		ActivitySetting setting = menu("设置", ActivitySetting.class);
		tap(setting, R.id.tv_about);
		ActivityAboutUs about = open(setting, ActivityAboutUs.class);
		waitForText(about, "联系官方：400-800-0000");
		// text() ends every TextView's text with "|", so this exact string means the version view
		// is one TextView holding exactly this text.
		assertEquals("版本号：v2.1.0|", text(about.findViewById(R.id.tv_version)));

		// the rules link of a provider application
		ActivityMeApplyGoddess apply = Robolectric.buildActivity(ActivityMeApplyGoddess.class,
				new Intent(home, ActivityMeApplyGoddess.class)).setup().get();
		// This screen is built directly rather than through open(), so destroyScreens never
		// destroys it.
		tap(apply, R.id.tv_rules);
		ActivitySettingAboutUs rules = open(apply, ActivitySettingAboutUs.class);
		assertPage(rules, "大神规则");
	}

	/** The screen's web view loads a page of the backend whose title is title. */
	private void assertPage(final android.app.Activity screen, String title) throws Exception {
		final WebView web = (WebView) screen.findViewById(R.id.web_view);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		String url = shadowOf(web).getLastLoadedUrl();
		// The message of a failed check is the URL itself, so a wrong page shows what was loaded.
		assertTrue(url, url.startsWith(backend.url() + "h5/"));
		InputStream in = new URL(url).openStream();
		// The "\A" delimiter makes the whole stream one token, so html is the full page; an empty
		// response makes next() throw NoSuchElementException.
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(html, html.contains("<title>" + title + "</title>"));
		// Loading the page must not close the screen.
		assertFalse(screen.isFinishing());
	}
}
