package com.cydenia.duojiao.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenia.duojiao.AppTestBase;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.activity.find.ActivityFindDynamic;
import com.cydenia.duojiao.v1.fragment.FragmentFind;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps of the dynamics and people tests: home tabs, the screens they open, texts on screen and taps.
 */
public abstract class FeedsTestBase extends AppTestBase {

	/** The home screen of the last login. */
	protected ActivityHome home;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@After
	public void destroyScreens() {
		for (ActivityController<?> screen : opened) {
			screen.pause().stop().destroy();
		}
	}

	/** Logs in and selects the home tab of this index (0 首页 ... 2 发现 ... 4 我的). */
	protected ActivityHome tab(String login, int index) throws Exception {
		home = loginAs(login);
		select(index);
		return home;
	}

	protected void select(int tab) {
		home.findViewById(R.id.ll_home_tabs).findViewWithTag(tab).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** 发现 → 动态, once its tabs are built. */
	protected ActivityFindDynamic findDynamic(String login) throws Exception {
		tapItem(fragment(tab(login, 2), FragmentFind.class), "动态");
		final ActivityFindDynamic dynamic = open(home, ActivityFindDynamic.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ViewPager) dynamic.findViewById(R.id.vp_service_pager)).getAdapter() != null;
			}
		});
		return dynamic;
	}

	/** A small picture file, as the image picker returns. */
	protected static File picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** Picks these files in the image picker that from started for its result. */
	protected static void pick(Activity from, String... files) {
		MultiImageSelectorActivity.setFiles(Arrays.asList(files));
		Intent pick = shadowOf(from).getNextStartedActivity();
		Activity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
		tap(selector.getWindow().getDecorView(), "完成");
		shadowOf(from).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
	}

	/** Opens the screen that from started, checking it is of the given class. */
	protected <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		opened.add(screen);
		return screen.get();
	}

	protected static String text(Activity activity) {
		return shown(activity.getWindow().getDecorView());
	}

	protected void waitForText(Activity activity, String text) throws Exception {
		waitForText(activity.getWindow().getDecorView(), text);
	}

	/** Taps the visible view under root whose text is text; a touch lands on its first clickable ancestor. */
	protected static void tap(View root, String text) {
		View view = find(root, text);
		assertNotNull("no " + text, view);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	protected static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the row of a list under root that shows text, as a user taps a list row. */
	protected static void tapItem(View root, String text) {
		List<ListView> lists = new ArrayList<ListView>();
		lists(root, lists);
		for (ListView list : lists) {
			for (int i = 0; i < list.getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (shown(row).contains(text)) {
					list.performItemClick(row, i, list.getItemIdAtPosition(i));
					return;
				}
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static void lists(View view, List<ListView> lists) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView) {
			lists.add((ListView) view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			lists(((ViewGroup) view).getChildAt(i), lists);
		}
	}

	/** Taps the row of the list dialog shown last. */
	protected static void choose(String item) {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		tapItem(list, item);
	}

	/** The view of the first fragment of this class the screen shows. */
	protected static View fragment(FragmentActivity activity, Class<?> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.getView() != null) {
				return fragment.getView();
			}
			for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
				if (type.isInstance(child) && child.getView() != null) {
					return child.getView();
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The list of the first fragment of this class the screen shows. */
	protected static ListView list(FragmentActivity activity, Class<?> type) {
		return ((PullToRefreshListView) fragment(activity, type).findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** The items of the list's adapter. */
	protected static List<?> data(ListView list) {
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return ((ListBaseAdapter<?>) adapter).getData();
	}

	/** The item the list shows first, or null. */
	protected static Object first(ListView list) {
		return data(list).isEmpty() ? null : data(list).get(0);
	}
}
