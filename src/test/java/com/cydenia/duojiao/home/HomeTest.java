/*
 * Drives the logged-in home screen under Robolectric and checks what it shows against the fake
 * backend's world: the banner count, the service categories, the hot-news strip and the
 * recommendation list. Each test logs in as the player. It then relies on the HomeTestBase
 * helpers, which run the main looper until a list's adapter holds data, so assertions only run
 * once the server has answered. The hot-strip tests depend on real time, because the strip
 * advances by itself; they sleep or pump for several seconds and compare the strip's text before
 * and after. Two tests change backend.world before or during the run to shape what the screen
 * receives.
 */
package com.cydenia.duojiao.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.backend.World;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.thinksnsbase.base.ListBaseAdapter;
import com.cydenia.duojiao.v1.activity.home.ActivityInformationDetial;
import com.cydenia.duojiao.v1.model.ModelRecommend;
import com.cydenia.duojiao.v1.model.ModelService;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

/** The home tab shows the server's banners, services, hot news and recommendations. */
public class HomeTest extends HomeTestBase {

	@Test
	public void homeTabShowsServicesThenRecommendations() throws Exception {
		ActivityHome home = loginAs("player");
		// loaded waits until the list under ll_container has a wrapped adapter with at least one
		// item; on the default tab that list holds one service per category.
		ListBaseAdapter<?> services = loaded(home.findViewById(R.id.ll_container));
		// The cycle view holds its ViewPager as its first child, and the pager's page count must
		// equal the number of banners placed on home.
		ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.cycleView)).getChildAt(0);
		assertEquals(backend.world.banners.where("place", "home").size(), banners.getAdapter().getCount());
		assertEquals(backend.world.categories.size(), services.getDataSize());
		ModelService first = (ModelService) services.getItem(0);
		assertEquals("王者荣耀陪玩", first.getName());
		// The first service must carry exactly as many entries as the world has services with sid
		// 1.
		assertEquals(backend.world.services.where("sid", 1).size(), first.getListDatagod().size());

		// The toggle reuses ll_container for the recommendations, so recommended waits again until
		// that list holds data.
		ListBaseAdapter<?> recommend = recommended(home);
		assertEquals(backend.world.homeHot.get(0).getString("subject"),
				((TextView) home.findViewById(R.id.recommend_hot_title1)).getText().toString());
		// five recommended posts and three questions, newest first: the questions were asked last
		assertEquals(8, recommend.getDataSize());
		// Row 0 is question 3, the newest question, so the three questions come before the five
		// posts.
		assertEquals(3, ((ModelRecommend) recommend.getItem(0)).getModelAq().getQuestion_id());
		// Index 7 is the last of the eight rows, the oldest post: feed 1, of type information.
		ModelRecommend news = (ModelRecommend) recommend.getItem(7);
		assertEquals("information", news.getType());
		assertEquals(1, news.getModelWeibo().getWeiboId());

		// tapRow adds the list's header count, so index 7 reaches the eighth data row even with
		// header rows above it.
		tapRow(home.findViewById(R.id.ll_container), 7);
		ActivityInformationDetial detail = next(home, ActivityInformationDetial.class);
		// The detail screen gets only the feed id and the type as extras, not the model.
		assertEquals(1, detail.getIntent().getIntExtra("weiboID", 0));
		assertEquals("information", detail.getIntent().getStringExtra("type"));

		// the hot strip opens the news it shows (it scrolls on by itself)
		String hot = shown(home.findViewById(R.id.scroll_banner));
		// The strip may scroll between reading and clicking, so the check below only needs the
		// opened feed's title, followed by "|", to appear somewhere in the captured text.
		home.findViewById(R.id.scroll_banner).performClick();
		detail = next(home, ActivityInformationDetial.class);
		// If the intent's weiboID finds no feed, feed is null and the assert fails with the
		// captured strip text as its message.
		JSONObject feed = backend.world.feeds.get(detail.getIntent().getIntExtra("weiboID", 0));
		assertTrue(hot, feed != null && hot.contains(feed.getString("title") + "|"));
	}

	@Test
	public void aReusedRowShowsTheTextOfItsPost() throws Exception {
		// two recommended strategies without pictures, one of them without text
		JSONObject text = backend.world.feeds.add(World.set(World.copy(backend.world.feeds.get(6)), "is_recommend", 1));
		// The second feed matches the first except that content_text is empty.
		JSONObject none = backend.world.feeds.add(World.set(World.copy(text), "content_text", ""));
		ActivityHome home = loginAs("player");
		ListBaseAdapter<?> recommend = recommended(home);
		int bare = 0, full = 0;
		for (int i = 0; i < recommend.getDataSize(); i++) {
			ModelRecommend item = (ModelRecommend) recommend.getItem(i);
			// Rows with no weibo, such as questions, map to 0.
			int id = item.getModelWeibo() == null ? 0 : item.getModelWeibo().getWeiboId();
			// Keeps the index of the last row that matches each id; if no row matches, the index
			// stays 0.
			bare = id == none.getInt("feed_id") ? i : bare;
			full = id == text.getInt("feed_id") ? i : full;
		}
		// the list hands the row of the post without text on to the post with text
		ListView list = (ListView) home.findViewById(R.id.ll_container).findViewById(android.R.id.list);
		// Renders the textless row first and passes that View as the convertView for the full row,
		// as a recycling ListView would; a row that kept the empty text fails the next assert.
		View row = recommend.getView(full, recommend.getView(bare, null, list), list);
		assertEquals(text.getString("content_text") + "|", shown(row.findViewById(R.id.recommend_no_news_content)));
	}

	@Test
	public void theHotStripScrollsOnAfterASlowRefresh() throws Exception {
		ActivityHome home = loginAs("player");
		recommended(home);
		View strip = home.findViewById(R.id.scroll_banner);
		// the refresh stops the strip, and its answers come after the strip's next turn
		pullDown(home.findViewById(R.id.ll_container).findViewById(R.id.pull_refresh_list));
		// Sleeps 5.5 s of real time without running the main looper, so the strip's turn comes due
		// before the refresh answers; settle then runs what is pending.
		Thread.sleep(5500);
		settle();
		String before = shown(strip);
		// After 6 s of pumping, the strip must have moved away from the text captured after
		// settle.
		pump(6000);
		assertNotEquals(before, shown(strip));
	}

	@Test
	public void theHotStripGoesOnWhenARefreshBringsFewerHotNews() throws Exception {
		ActivityHome home = loginAs("player");
		recommended(home);
		final View strip = home.findViewById(R.id.scroll_banner);
		final String first = shown(strip);
		// Waits until the strip shows other text, that is, until it has moved past the first news.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !shown(strip).equals(first);
			}
		});
		// the strip has moved on to the second news; now only the first one stays hot
		backend.world.homeHot.subList(1, backend.world.homeHot.size()).clear();
		pullDown(home.findViewById(R.id.ll_container).findViewById(R.id.pull_refresh_list));
		settle();
		pump(6000);
		// After the refresh and 6 s of pumping, the strip must show the one hot news that is left.
		assertTrue(shown(strip), shown(strip).contains(backend.world.homeHot.get(0).getString("subject") + "|"));
	}
}
