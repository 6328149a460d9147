package com.cydenia.duojiao.games;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cydenia.duojiao.AppTestBase;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;

import java.time.Duration;
import java.util.concurrent.Callable;


/** Steps of the game area's tests: read what a screen shows, tap a text, open the tab or a started screen. */
public abstract class GamesTestBase extends AppTestBase {

	/** The texts of the shown TextViews under view, each followed by "|". */
	protected static String shown(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() + "|" : "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += shown(((ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}

	static String shown(Activity screen) {
		return shown(screen.getWindow().getDecorView());
	}

	/** Pumps the main looper, its clock running as time passes (delayed posts run too), until done. */
	@Override
	protected void waitFor(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** Pumps the main looper until the screen shows text. */
	void waitForText(final Activity screen, final String text) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return shown(screen).contains(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " in " + shown(screen));
		}
	}

	/** Clicks the shown view whose text is text, or the clickable view or list row that holds it. */
	static void tap(View root, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		View view = find(root, text);
		assertNotNull("nothing shows " + text, view);
		while (!view.isClickable() && view.getParent() instanceof View) {
			if (view.getParent() instanceof AbsListView) {
				AbsListView list = (AbsListView) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				return;
			}
			view = (View) view.getParent();
		}
		view.performClick();
	}

	static void tap(Activity screen, String text) {
		tap(screen.getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The view of the screen's fragment (at any depth) of this class. */
	static View page(Activity screen, Class<? extends Fragment> type) {
		View view = page(((FragmentActivity) screen).getSupportFragmentManager(), type);
		assertNotNull("no " + type.getSimpleName(), view);
		return view;
	}

	private static View page(FragmentManager manager, Class<? extends Fragment> type) {
		for (Fragment fragment : manager.getFragments()) {
			View view = type.isInstance(fragment) ? fragment.getView() : page(fragment.getChildFragmentManager(), type);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	/** Logs in and selects the home screen's game tab. */
	Activity gameTab(String login) throws Exception {
		Activity home = loginAs(login);
		((ViewGroup) home.findViewById(R.id.ll_home_tabs)).getChildAt(1).performClick();
		return home;
	}

	/** 王者荣耀's page, opened from login's game tab, once it shows shown. */
	Activity kingsPage(String login, String shown) throws Exception {
		Activity home = gameTab(login);
		waitForText(home, "王者荣耀|");
		tap(home, "王者荣耀");
		Activity game = next(home, ActivityGameTabDetail.class);
		waitForText(game, shown);
		return game;
	}
}
