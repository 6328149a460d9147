package com.cydenia.duojiao.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cydenia.duojiao.AppTestBase;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsActivity;
import com.cydenia.duojiao.t4.android.chat.ActivityChat;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps of the message and chat tests: the message tab, the screens it and the chat core open, typing. */
abstract class ChatTestBase extends AppTestBase {

	/** The home screen messageTab() logged in to. */
	ActivityHome home;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Destroys the screens this test opened, as leaving them does, so no poll outlives the test. */
	@After
	public void destroyScreens() {
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
		opened.clear();
	}

	/** Logs out whoever is in, leaving his screens, and logs in from the start screen as a seeded user. */
	ActivityHome login(String login) throws Exception {
		destroyScreens();
		Thinksns.setMy(null);
		final Activity screen = next(next(launch(new Intent()), ThinksnsActivity.class), ActivityLogin.class);
		typeLogin(screen, login, "123456");
		home = opened(ActivityHome.class);
		return home;
	}

	/** Logs in (out first when someone is) and opens the message tab; returns its view. */
	View messageTab(String login) throws Exception {
		tab(login(login), "消息");
		return (View) home.findViewById(R.id.lv_chat_list).getParent();
	}

	/** Leaves the message tab and comes back to it, as after reading a notice. */
	void backToMessageTab() {
		tab(home, "首页");
		tab(home, "消息");
	}

	/** Waits until an activity of this class is started (by a screen or by the chat core) and opens it. */
	<T extends Activity> T opened(final Class<T> type) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
					intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
				found[0] = intent;
				return intent != null;
			}
		});
		return open(type, found[0]);
	}

	/** Opens a screen as the program starts it with this intent. */
	<T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	/** Taps the chat list's row that shows text, once it shows; returns the chat it opens. */
	Activity openChat(View tab, String text) throws Exception {
		see(tab, text + "|");
		tapRow((ListView) tab.findViewById(R.id.lv_chat_list), text);
		return opened(ActivityChat.class);
	}

	/** Types a message and taps send. */
	static void send(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.et_chat_input)).setText(text);
		chat.findViewById(R.id.tv_chat_send).performClick();
	}

	/** Pumps the main looper, its clock moving on (layout, delayed posts, polls), until view shows text (at most 30 s). */
	void see(final View view, final String text) throws Exception {
		try {
			until(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return shown(view).contains(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("\"" + text + "\" not in " + shown(view));
		}
	}

	static View screen(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Lets the chat screens' 3 s poll run once. */
	static void poll() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
	}

	/** The last message of a room on the server. */
	String lastMessage(int roomId) {
		List<org.json.JSONObject> messages = backend.world.messages.where("room_id", roomId);
		return messages.get(messages.size() - 1).optString("content");
	}
}
