/*
 * Runs a search from the home screen and checks the first result on each of the five result pages,
 * then checks the saved history. The page kinds can be read from the casts: users, hills,
 * dynamics, questions, strategies. A second ActivitySearch is built from scratch. It must still
 * list the saved query, repeat the search when that entry is tapped, and clear the history through
 * its footer.
 */
package com.cydenia.duojiao.home;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.activity.search.ActivitySearch;
import com.cydenia.duojiao.v1.model.ModelAq;
import com.cydenia.duojiao.v1.model.ModelFindHill;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Search users, hills, dynamics, questions and strategies, keeping the history. */
public class SearchTest extends HomeTestBase {

	@Test
	public void searchFindsEachKindAndKeepsTheHistory() throws Exception {
		ActivityHome home = loginAs("player");
		home.findViewById(R.id.input_search_query).performClick();
		ActivitySearch search = next(home, ActivitySearch.class);
		EditText edit = (EditText) search.findViewById(R.id.search_edit);
		// An empty query is refused with a toast before any search runs.
		edit.setText("");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());

		edit.setText("王");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Each of the pager's children holds its own pull-to-refresh list, and loaded waits for
		// that list independently.
		ViewPager pages = (ViewPager) search.findViewById(R.id.vp_service_pager);
		assertEquals("山大王", ((ModelUser) loaded(pages.getChildAt(0)).getItem(0)).getUserName());
		assertEquals(1, loaded(pages.getChildAt(0)).getDataSize());
		assertEquals("王者荣耀山头", ((ModelFindHill) loaded(pages.getChildAt(1)).getItem(0)).getName());
		ListBaseAdapter<?> dynamics = loaded(pages.getChildAt(2));
		// The dynamics page lists two matches, with feed 14 first.
		assertEquals(2, dynamics.getDataSize());
		assertEquals(14, ((ModelWeibo) dynamics.getItem(0)).getWeiboId());
		assertEquals(1, ((ModelAq) loaded(pages.getChildAt(3)).getItem(0)).getQuestion_id());
		assertEquals(4, ((ModelWeibo) loaded(pages.getChildAt(4)).getItem(0)).getWeiboId());

		// the history survives the screen; a tapped entry searches again; the footer clears it
		final ActivitySearch again = Robolectric.buildActivity(ActivitySearch.class).setup().get();
		final ListView history = (ListView) again.findViewById(R.id.search_list);
		// The two rows are the one saved query and the footer that clears the history.
		assertEquals(2, history.getCount());
		history.performItemClick(null, 0, 0);
		assertEquals("王", ((EditText) again.findViewById(R.id.search_edit)).getText().toString());
		// Tapping an entry hides the history list while the search runs again.
		assertEquals(View.GONE, history.getVisibility());
		final ViewPager againPages = (ViewPager) again.findViewById(R.id.vp_service_pager);
		// Waits for the hill page of the new screen to hold exactly one result.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return adapter(againPages.getChildAt(1)) != null && adapter(againPages.getChildAt(1)).getDataSize() == 1;
			}
		});
		// Row 1 is the footer; clicking its built view clears the history and leaves a single row.
		history.getAdapter().getView(1, null, history).performClick();
		assertEquals(1, history.getCount());
	}
}
