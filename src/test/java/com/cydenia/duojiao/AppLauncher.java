/*
 * A Robolectric test that starts a local backend, points the API client at it, opens the
 * manifest's launcher activity, and follows each activity started until none is. If start.login is
 * set and the screen has a login button, it fills in the credentials, clicks, and waits for the
 * screen to finish or a toast to appear. It then prints the visible view tree of the final screen
 * and tries to write a PNG of it. It asserts nothing; it only reports.
 */
package com.cydenia.duojiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydenia.duojiao.backend.Backend;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (not part of the normal suite: its name does not end in Test). Starts the backend
 * stand-in, launches the manifest's launcher activity, follows every activity started, prints the
 * view tree of the screen reached and writes target/screenshots/start.png where native graphics work.
 * mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.login=player -Dstart.password=123456]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start();
		// The URL is set before any activity is opened, so every request the app makes goes to
		// this backend.
		ApiHttpClient.setApiUrl(backend.url());
		System.out.println("[start] backend stand-in at " + backend.url());
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity screen = open(launch);
		screen = follow(screen);

		String login = System.getProperty("start.login");
		// Login runs only when the property is given and the current screen has the login button.
		if (login != null && screen.findViewById(R.id.btn_login) != null) {
			System.out.println("[start] logging in as " + login);
			((EditText) screen.findViewById(R.id.et_login_account)).setText(login);
			((EditText) screen.findViewById(R.id.et_login_password)).setText(System.getProperty("start.password", ""));
			screen.findViewById(R.id.btn_login).performClick();
			long deadline = System.currentTimeMillis() + 10000;
			// Pumps the main looper for up to 10 seconds, sleeping 20 ms per round so background
			// network replies can land, until the screen finishes or a toast such as an error
			// message appears.
			while (!screen.isFinishing() && ShadowToast.getTextOfLatestToast() == null
					&& System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("[start] message: " + ShadowToast.getTextOfLatestToast());
			}
			// Following again reaches whatever screen the login started.
			screen = follow(screen);
		}

		System.out.println("[start] screen reached: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		dump(root, "");
		screenshot(root, new File("target/screenshots/start.png"));
		backend.stop();
	}

	/** Opens each activity the current one starts, until none is started. */
	private Activity follow(Activity screen) throws Exception {
		// Each round advances the main looper clock by 100 ms, so delayed starts fire;
		// getNextStartedActivity consumes the intent it returns.
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null) {
				return screen;
			}
			screen = open(next);
		}
	}

	private Activity open(Intent intent) throws Exception {
		System.out.println("[start] opening " + intent.getComponent().getClassName());
		// setup() takes the new activity through create, start and resume before it is returned.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void dump(View v, String indent) {
		// Views that are not visible are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		// Only positive ids are looked up, and an id without a resource name prints nothing.
		if (v.getId() > 0) {
			try {
				id = " #" + v.getResources().getResourceEntryName(v.getId());
			} catch (Exception e) {
				id = "";
			}
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		String hint = v instanceof EditText ? " hint=\"" + ((EditText) v).getHint() + "\"" : "";
		System.out.println("[start] " + indent + v.getClass().getSimpleName() + id + text + hint);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent + "  ");
			}
		}
	}

	private static void screenshot(View root, File png) {
		// Throwable is caught so a missing native graphics backend, or a zero-sized view that
		// createBitmap rejects, only prints a message.
		try {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			png.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("[start] screenshot: " + png.getAbsolutePath());
		} catch (Throwable e) {
			System.out.println("[start] no screenshot here: " + e);
		}
	}
}
