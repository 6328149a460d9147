package com.cydenia.duojiao.qa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenia.duojiao.AppTestBase;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.fragment.FragmentMeList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps of the Q&A tests: open a screen as its caller does, read what it shows, answer its dialogs. */
abstract class QaTestBase extends AppTestBase {

	/** Opens a screen with the intent its caller builds. */
	protected <T extends Activity> T open(Class<T> type, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the me tab and returns its menu. */
	protected static ListView meMenu(ActivityHome home) {
		home.findViewById(R.id.ll_home_tabs).findViewWithTag(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof FragmentMeList) {
				return (ListView) fragment.getView().findViewById(android.R.id.list);
			}
		}
		throw new AssertionError("no me tab");
	}

	/** A finger's tap: nothing happens on a view that is not clickable. */
	protected static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a view shows, list rows included (each row built by its adapter), input boxes left out. */
	protected static List<String> texts(View view) {
		List<String> all = new ArrayList<String>();
		if (view instanceof EditText) {
			return all;
		} else if (view instanceof TextView) {
			all.add(((TextView) view).getText().toString());
		} else if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				all.addAll(texts(adapter.getView(i, null, (ViewGroup) view)));
			}
		} else if (view instanceof RecyclerView) {
			RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
				RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) view, adapter.getItemViewType(i));
				adapter.bindViewHolder(holder, i);
				all.addAll(texts(holder.itemView));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all;
	}

	/** Waits until the screen shows the text. */
	protected void waitShown(final Activity screen, final String text) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(screen.getWindow().getDecorView()).contains(text);
			}
		});
	}

	protected void waitToast(final String text) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected void waitFinished(final Activity screen) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	/** Taps the row of the list that shows the text (the click position counts the header rows). */
	protected static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				list.performItemClick(null, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The view with this id in the list row that shows the text. */
	protected static View inRow(ListView list, String text, int id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				return row.findViewById(id);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps the button of the dialog shown last. */
	protected static void tapDialog(String text) {
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	private static boolean tap(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}
}
