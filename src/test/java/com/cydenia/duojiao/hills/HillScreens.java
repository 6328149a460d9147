package com.cydenia.duojiao.hills;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenia.duojiao.AppTestBase;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.activity.find.ActivityFindMyHill;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.activity.me.ActivityMeHillDetialEdtitxtIntrod;
import com.cydenia.duojiao.v1.activity.me.ActivityMeHillManage;
import com.githang.clipimage.ClipImageActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps through the hill screens: tabs, rows, texts, and the screen a tap opened. */
public abstract class HillScreens extends AppTestBase {

	@After
	public void forgetPicked() {
		MultiImageSelectorActivity.setFiles(null);
	}

	/** Pumps the main looper until the screen shows text, in its views or in a row of one of its lists. */
	void see(final Activity screen, final String text) throws Exception {
		try {
			until(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return all(screen.getWindow().getDecorView()).contains(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " in " + all(screen.getWindow().getDecorView()));
		}
	}

	/** Pumps the main looper until a row of one of the screen's lists shows all the texts. */
	void seeRow(final Activity screen, final String... parts) throws Exception {
		try {
			until(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					for (String row : all(screen.getWindow().getDecorView()).split("\n")) {
						boolean shows = true;
						for (String part : parts) {
							shows &= row.contains(part);
						}
						if (shows) {
							return true;
						}
					}
					return false;
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("no row of " + java.util.Arrays.toString(parts) + " in " + all(screen.getWindow().getDecorView()));
		}
	}

	/** Pumps the main looper until a toast says text (another screen's later toast may cover it). */
	void toast(final String text) throws Exception {
		try {
			until(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return ShadowToast.showedToast(text);
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + ", not " + text);
		}
	}

	/** Waits until the server's state shows done, then lets the answer reach the screen. */
	void served(Callable<Boolean> done) throws Exception {
		until(done);
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** Waits until the server's row holds value under key, then lets the answer reach the screen. */
	void served(final JSONObject row, final String key, final String value) throws Exception {
		served(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row.optString(key).equals(value);
			}
		});
	}

	/** Pumps the main looper until the dialog shown last shows text. */
	void seeDialog(final String text) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog != null && dialog.isShowing() && all(dialog.getWindow().getDecorView()).contains(text);
			}
		});
	}

	/** The texts of view, the rows of its lists included, shown or scrolled out. */
	static String all(View view) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof ListView) {
			return rows((ListView) view);
		}
		if (view instanceof RecyclerView) {
			return rows((RecyclerView) view);
		}
		String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text += all(((ViewGroup) view).getChildAt(i));
			}
		}
		return text;
	}

	/** The texts of every row of the recycler view, one row a line. */
	static String rows(RecyclerView list) {
		RecyclerView.Adapter adapter = list.getAdapter();
		String text = "";
		for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
			RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
			adapter.bindViewHolder(holder, i);
			text += all(holder.itemView) + "\n";
		}
		return text;
	}

	/** The texts of every row of the list, one row a line. */
	static String rows(ListView list) {
		String text = "";
		for (int i = 0; i < list.getCount(); i++) {
			text += all(list.getAdapter().getView(i, null, list)) + "\n";
		}
		return text;
	}

	/** Taps the row showing text in the first list of the screen that has one (in a list inside it, if any). */
	void tapItem(Activity screen, String text) throws Exception {
		see(screen, text);
		tapItem(list(screen.getWindow().getDecorView(), text), text);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tapItem(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (all(row).contains(text)) {
				ListView inner = list(row, text);
				if (inner != null) {
					tapItem(inner, text);
				} else {
					list.performItemClick(row, i, list.getItemIdAtPosition(i));
				}
				return;
			}
		}
	}

	private static ListView list(View view, String text) {
		if (view instanceof ListView && rows((ListView) view).contains(text)) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = list(((ViewGroup) view).getChildAt(i), text);
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	/** Taps the view with this id in the row of the screen's list that shows text. */
	void tapIn(Activity screen, String text, int id) throws Exception {
		row(screen, text).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row of the screen's list that shows text. */
	View row(Activity screen, String text) throws Exception {
		see(screen, text);
		ListView list = list(screen.getWindow().getDecorView(), text);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shown(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row of " + text);
	}

	/** Taps the view with this id in the dialog shown last. */
	void tapDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the item at position in the list dialog shown last. */
	void choose(int position) {
		ListView list = firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView firstList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = firstList(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	/** Taps the entry showing text in the grid of the popup shown last. */
	void pick(String text) {
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_gridview);
		for (int i = 0; i < grid.getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (shown(item).contains(text)) {
				grid.performItemClick(item, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no " + text + " in the popup");
	}

	/** Picks the picture with this id for the hill's key (img or icon): key_id is then its upload, key its address. */
	void pickHillPicture(Activity screen, int id, final JSONObject hill, final String key) throws Exception {
		pickPicture(screen, id);
		served(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !hill.optString(key + "_id").isEmpty();
			}
		});
		assertEquals(backend.world.attachSrc(hill.getString(key + "_id")), hill.getString(key));
	}

	/** Types text into the field with this id. */
	void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Taps the picture with this id, picks a file from the gallery and crops it. */
	void pickPicture(Activity create, int id) throws Exception {
		File picture = new File(create.getCacheDir(), "cover.png");
		Files.write(picture.toPath(), backend.world.files.get("hill2.png"));
		MultiImageSelectorActivity.setFiles(Arrays.asList(picture.getPath()));
		tap(create, id);
		choose(0);
		Activity picker = next(create, MultiImageSelectorActivity.class);
		tap(picker, android.R.id.button1);
		back(create, picker);
		Activity clip = next(create, ClipImageActivity.class);
		tap(clip, android.R.id.button1);
		back(create, clip);
	}

	/** Opens the hill management of the me tab. */
	Activity manage(ActivityHome home) throws Exception {
		tab(home, "我的");
		settle();
		tapItem(home, "山头管理");
		Activity manage = next(home, ActivityMeHillManage.class);
		settle();
		return manage;
	}

	/** Opens the one-line editor from the row, types text and saves it back into the screen. */
	void edit(Activity screen, int row, String text) throws Exception {
		tap(screen, row);
		Activity editor = next(screen, ActivityMeHillDetialEdtitxtIntrod.class);
		type(editor, R.id.et_edit_text, text);
		tap(editor, R.id.iv_title_right_txt);
		back(screen, editor);
	}

	/** Opens a hill from the find tab's my hills, where the user's hills come first and the hot ones follow. */
	ActivityHillTabDetail openHill(ActivityHome home, String name) throws Exception {
		ActivityFindMyHill mine = openFromFind(home, "我的山头", ActivityFindMyHill.class);
		tapItem(mine, name);
		ActivityHillTabDetail hill = next(mine, ActivityHillTabDetail.class);
		see(hill, "大王:");
		return hill;
	}

	/** Opens the find tab's entry with this label, a screen of the given class. */
	<T extends Activity> T openFromFind(ActivityHome home, String label, Class<T> type) throws Exception {
		tab(home, "发现");
		tapItem(home, label);
		return next(home, type);
	}

	/** Taps the view with this id, then lets the main looper run. */
	void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
