package com.cydenia.duojiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cydenia.duojiao.backend.Backend;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.InitActivity;
import com.cydenia.duojiao.t4.android.ThinksnsActivity;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
	}

	@After
	public void stopBackend() {
		backend.stop();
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

	/** Types the account and password into the login screen and taps login. */
	protected void typeLogin(Activity login, String account, String password) {
		((EditText) login.findViewById(R.id.et_login_account)).setText(account);
		((EditText) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** Starts the app and logs in on the login screen as a seeded user; returns the home screen. */
	protected ActivityHome loginAs(String login) throws Exception {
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

	/** Pumps the main looper until done is true (at most 10 s). */
	protected void waitFor(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
