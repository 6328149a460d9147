package com.cydenia.duojiao.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenia.duojiao.AppTestBase;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.fragment.FragmentMeList;
import com.cydenia.duojiao.v1.model.ModelTag;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps of the profile and settings tests: the me tab, its menu, texts on screen and toasts.
 */
public abstract class SettingsTestBase extends AppTestBase {

	protected ActivityHome home;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Destroys the screens open() opened, as leaving them does, so that their timers stop. */
	@After
	public void destroyScreens() {
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
	}

	/** Opens the screen that from started, checking it is of the given class. */
	protected <T extends Activity> T open(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), started);
		assertEquals(type.getName(), started.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(type, started).setup();
		opened.add(screen);
		return screen.get();
	}

	/** Logs in, opens the me tab and waits until it has reloaded the user. */
	protected ActivityHome meTab(String login) throws Exception {
		home = loginAs(login);
		home.findViewById(R.id.ll_home_tabs).findViewWithTag(4).performClick();
		final int calls = backend.calls;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// user_bind, then User/show
				return backend.calls >= calls + 2 && !text(meList()).contains("正在刷新");
			}
		});
		return home;
	}

	/** The me tab's list (other tabs have lists of the same id). */
	protected View meList() {
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof FragmentMeList) {
				return fragment.getView().findViewById(R.id.pull_refresh_list);
			}
		}
		return null;
	}

	/** Taps the me tab's menu row with this title; returns the screen it opens. */
	protected <T extends Activity> T menu(String title, Class<T> type) {
		ListView list = ((PullToRefreshListView) meList()).getRefreshableView();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ModelTag && ((ModelTag) item).getTag_name().equals(title)) {
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
				return open(home, type);
			}
		}
		throw new AssertionError("no menu row " + title);
	}

	/** The texts of the visible TextViews under view, each followed by "|". */
	protected static String text(View view) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += text(((ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}

	/** Pumps until the activity shows text. */
	protected void waitForText(final Activity activity, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(activity.getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** Pumps until a toast shows text. */
	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Pumps until the activity is finishing. */
	protected void waitForFinish(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
