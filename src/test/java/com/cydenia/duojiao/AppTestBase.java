package com.cydenia.duojiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenia.duojiao.backend.Backend;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.InitActivity;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsActivity;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.unit.ButtonUtils;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.loopj.android.http.AsyncHttpClient;

import java.io.InterruptedIOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shared by the tests: a fresh backend stand-in per test, the app pointed at it, and the steps a
 * user takes (start, follow the next screen, log in), pumping the main looper where answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		ApiHttpClient.setApiUrl(backend.url());
		// a fresh default EventBus: the screens of an earlier test must not hear this one's events
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		// a fresh HTTP client: no connection or request thread of an earlier test's server is reused
		ReflectionHelpers.setStaticField(ApiHttpClient.class, "client", new AsyncHttpClient());
		// no double-click guard carried over from an earlier test's tap
		ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", 0L);
		// under Robolectric a pooled connection is now and then found shut down before it is used: the client tries again
		AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
		// windows open in touch mode, as on a phone
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	@After
	public void stopBackend() throws Exception {
		settle();
		backend.stop();
	}

	/** Pumps the looper until the server has been quiet for a moment, so no late answer lands in the next login or test. */
	protected void settle() throws Exception {
		for (int quiet = 0; quiet < 5; ) {
			int calls = backend.calls;
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
			quiet = calls == backend.calls ? quiet + 1 : 0;
		}
	}

	/** Starts the app as the launcher does, with these extras; returns InitActivity after its delay. */
	protected Activity launch(Intent extras) {
		Activity init = Robolectric.buildActivity(InitActivity.class, extras).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return init;
	}

	/** Opens the screen that from started, checking it is of the given class. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the result of the finished screen back to the screen that opened it for a result. */
	protected void back(Activity from, Activity finished) {
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the account and password into the login screen and taps login. */
	protected void typeLogin(Activity login, String account, String password) {
		((EditText) login.findViewById(R.id.et_login_account)).setText(account);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Starts the app and logs in on the login screen as a seeded user; returns the home screen. */
	protected ActivityHome loginAs(String login) throws Exception {
		settle();
		Thinksns.setMy(null);
		final Activity screen = next(next(launch(new Intent()), ThinksnsActivity.class), ActivityLogin.class);
		typeLogin(screen, login, "123456");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		return next(screen, ActivityHome.class);
	}

	/** Taps the home tab with this label. */
	protected static void tab(Activity home, String label) {
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_home_tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((TextView) tabs.getChildAt(i)).getText().toString().equals(label)) {
				tabs.getChildAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no tab " + label);
	}

	/** Pumps the main looper until done is true (at most 30 s). */
	protected void waitFor(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Pumps the main looper, its clock moving on (for delayed posts), until done is true (at most 30 s). */
	protected void until(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** The texts of the shown TextViews under view, joined with "|". */
	protected static String shown(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += shown(((ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}

	/** Pumps the main looper until view shows text (at most 30 s). */
	protected void waitForText(final View view, final String text) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return shown(view).contains(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("\"" + text + "\" not in " + shown(view));
		}
	}

	/** Pumps the main looper until the latest toast says text (at most 30 s). */
	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Taps the row or cell of list that shows text. */
	protected void tapRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (shown(row).contains(text + "|")) {
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Scrolls list to its end, as a user's fling does, telling its scroll listener that it stopped there. */
	protected void scrollToEnd(ListView list) {
		for (int i = 0; i < list.getCount() && list.canScrollList(1); i++) {
			list.scrollListBy(list.getHeight());
		}
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags view down from its top, as a user pulls a list to refresh it. */
	protected void pullDown(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 300, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
