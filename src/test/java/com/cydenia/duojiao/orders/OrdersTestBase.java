package com.cydenia.duojiao.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydenia.duojiao.AppTestBase;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.backend.OrderModule;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceDetial;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the service and order screens: finding views by their text, lists, pickers and dialogs. */
abstract class OrdersTestBase extends AppTestBase {

	OrderModule orders() {
		return backend.module(OrderModule.class);
	}

	/** The page of a provider, reached through its category on the home page. */
	Activity providerPage(Activity home, String category, String provider) throws Exception {
		View title = shows(home, category);
		tap(((View) title.getParent()).findViewById(R.id.headview_gridview_item));
		Activity list = next(home, ActivityServiceList.class);
		tapRow(shows(list, provider));
		return next(list, ActivityServiceDetial.class);
	}

	/** The shown TextViews under root whose text is text. */
	static List<TextView> texts(View root, String text) {
		List<TextView> found = new ArrayList<TextView>();
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			found.add((TextView) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) root).getChildAt(i), text));
			}
		}
		return found;
	}

	static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Waits until the text shows on the screen; returns its view. */
	TextView shows(final View root, final String text) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return !texts(root, text).isEmpty();
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError(text + " is not shown in " + shown(root));
		}
		return texts(root, text).get(0);
	}

	TextView shows(Activity activity, String text) throws Exception {
		return shows(root(activity), text);
	}

	/** Waits until the order reaches the status (the answer may still be on its way). */
	void awaitStatus(final JSONObject order, final int status) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return order.optInt("status") == status;
				}
			});
		} catch (AssertionError e) {
			assertEquals(status, order.optInt("status"));
		}
	}

	/** Scrolls the lists of the screen until the text shows; returns its view. */
	TextView scrollTo(Activity activity, String text) throws Exception {
		settle();
		List<ListView> lists = new ArrayList<ListView>();
		collect(root(activity), lists, ListView.class);
		for (ListView list : lists) {
			for (int i = 0; i < list.getCount() && texts(root(activity), text).isEmpty(); i++) {
				list.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		return shows(activity, text);
	}

	/** Taps the view (or the nearest one around it that takes taps) and lets the answers arrive. */
	void tap(View view) throws Exception {
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle();
	}

	/** Taps the row of an AdapterView that holds the view. */
	void tapRow(View inRow) throws Exception {
		View row = inRow;
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/** The view showing the text in the latest dialog. */
	TextView inDialog(String text) throws Exception {
		return shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/** Sets the picker's wheels to the labels (null keeps a wheel) and confirms. */
	void pick(String... labels) throws Exception {
		final List<NumberPicker> wheels = new ArrayList<NumberPicker>();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				if (latest != null && latest.isShowing()) {
					collect(latest.getWindow().getDecorView(), wheels, NumberPicker.class);
				}
				return !wheels.isEmpty();
			}
		});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < labels.length; i++) {
			if (labels[i] != null) {
				String[] shown = wheels.get(i).getDisplayedValues();
				int value = Arrays.asList(shown).indexOf(labels[i]);
				if (value < 0) {
					throw new AssertionError(labels[i] + " not in " + Arrays.toString(shown));
				}
				wheels.get(i).setValue(value);
				if (i + 1 < wheels.size()) {
					setWheel(wheels.get(i), value);
				}
			}
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Moves the wheel as a user would, so that the wheels after it follow. */
	private static void setWheel(NumberPicker wheel, int value) throws Exception {
		Field field = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
		field.setAccessible(true);
		NumberPicker.OnValueChangeListener listener = (NumberPicker.OnValueChangeListener) field.get(wheel);
		if (listener != null) {
			listener.onValueChange(wheel, 0, value);
		}
	}

	static <T extends View> void collect(View view, List<T> found, Class<T> type) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found, type);
			}
		}
	}
}
