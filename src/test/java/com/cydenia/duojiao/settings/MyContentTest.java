/*
 * Checks that the collection and follow screens reached from the me tab list what the backend's
 * world holds for the player. The ViewPager is moved to a later tab before that tab's text is
 * awaited.
 */
package com.cydenia.duojiao.settings;

import android.support.v4.view.ViewPager;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.backend.World;
import com.cydenia.duojiao.v1.activity.me.ActivityMeCollection;
import com.cydenia.duojiao.v1.activity.me.ActivityMeFollow;

import org.junit.Test;

/** My collection, one tab per kind of item, and the games I follow. */
public class MyContentTest extends SettingsTestBase {

	@Test
	public void itemsCollectedElsewhereAreListedInMyCollection() throws Exception {
		int player = backend.accounts.byLogin("player").uid;
		// collected elsewhere (the seed has collected a strategy, a hill topic, a dynamic and an answer)
		backend.world.collections.add(World.row("uid", player, "type", "strategy", "row_id", 6, "ctime", World.now()));
		meTab("player");
		ActivityMeCollection collection = menu("我的收藏", ActivityMeCollection.class);
		ViewPager pages = (ViewPager) collection.findViewById(R.id.vp_service_pager);
		// The trailing "|" makes each wait match a whole TextView text, not only its start.
		waitForText(collection, "周末cos照，好看吗|");
		waitForText(collection, "阴阳师式神搭配攻略|");
		// Pages 2 and 3 are selected before their texts are awaited; the first two texts are
		// awaited with no page change.
		pages.setCurrentItem(2);
		waitForText(collection, "山头开黑集合帖|");
		pages.setCurrentItem(3);
		waitForText(collection, "先练赵云，注意刷野节奏，四级去抓边路。|");
	}

	@Test
	public void gamesFollowedAreListedInMyFollows() throws Exception {
		meTab("player");
		ActivityMeFollow follows = menu("我的关注", ActivityMeFollow.class);
		((ViewPager) follows.findViewById(R.id.vp_service_pager)).setCurrentItem(1);
		// There is one wait per followed game, each for the game's name as a whole TextView text,
		// taken from the backend's own data.
		for (int game : backend.world.gameFollows.of(backend.accounts.byLogin("player").uid)) {
			waitForText(follows, backend.world.games.get(game).getString("name") + "|");
		}
	}
}
