package com.cydenia.duojiao.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cydenia.duojiao.AppTestBase;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;

import java.util.concurrent.Callable;


/** Helpers of the home area's tests: lists that fill from the server, toasts, pumping. */
abstract class HomeTestBase extends AppTestBase {

	/** The adapter of the pull-to-refresh list under root, once it holds data. */
	static ListBaseAdapter<?> adapter(View root) {
		ListView list = (ListView) root.findViewById(android.R.id.list);
		return list == null || list.getAdapter() == null ? null
				: (ListBaseAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	ListBaseAdapter<?> loaded(final View root) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return adapter(root) != null && adapter(root).getDataSize() > 0;
			}
		});
		return adapter(root);
	}

	/** Switches the home tab to 推荐 and gives its list once it holds data. */
	ListBaseAdapter<?> recommended(ActivityHome home) throws Exception {
		((CheckBox) home.findViewById(R.id.home_toggle)).setChecked(true);
		pump(100);
		return loaded(home.findViewById(R.id.ll_container));
	}

	/** Taps the row of item index in the pull-to-refresh list under root (its header rows first). */
	static void tapRow(View root, int index) {
		ListView list = (ListView) root.findViewById(android.R.id.list);
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	void pump(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
