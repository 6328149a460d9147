/*
 * Drives the game-picking screen against a stubbed backend. Page one of Game/getAll answers two
 * games, and every later page answers none. Game/follow records the gid it is sent and then
 * refuses. The test taps both games and finishes, expecting the refusal's text as a toast and both
 * ids on the server. With the backend stopped, the same tap must then produce the code's own
 * network message instead.
 */
package com.cydenia.duojiao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import com.cydenia.duojiao.backend.Module;
import com.cydenia.duojiao.backend.Request;
import com.cydenia.duojiao.v1.activity.ActivityStartFollow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The data-API classes (ApiReply): a list answer reaches the screen as models; a refusal reaches it
 * as the server's message and a network failure as the code's own.
 */
public class DataApiTest extends AppTestBase {

	@Test
	public void gamesArriveAsModelsAndFailuresAsTheServersOrTheCodesMessage() throws Exception {
		final List<String> followed = new ArrayList<String>();
		new Module(backend) {
			{
				action("Game", "getAll", new Action() {
					@Override
					public JSONObject run(Request request) throws Exception {
						JSONArray games = new JSONArray();
						// A request without a page counts as page one, because intParam defaults
						// to 1; any later page gets an empty array, so the grid ends with exactly
						// these two games.
						if (request.intParam("page", 1) == 1) {
							games.put(new JSONObject().put("id", "3").put("game_name", "王者荣耀"));
							games.put(new JSONObject().put("id", "7").put("game_name", "和平精英"));
						}
						return ok("", games);
					}
				});
				action("Game", "follow", new Action() {
					@Override
					public JSONObject run(Request request) {
						followed.add(request.param("gid"));
						return fail("游戏已下架");
					}
				});
			}
		};
		Activity start = Robolectric.buildActivity(ActivityStartFollow.class).setup().get();
		GridView grid = (GridView) start.findViewById(R.id.test_grid_view);
		waitForText(grid, "王者荣耀|和平精英|");
		tapRow(grid, "王者荣耀");
		tapRow(grid, "和平精英");
		start.findViewById(R.id.btn_finish).performClick();
		waitForToast("游戏已下架");
		// ArrayList.toString puts ", " between elements, so "[3,7]" means a single follow request
		// whose gid carried both ids, in tap order.
		assertEquals("[3,7]", followed.toString());

		// Once the server is gone, the request fails without any answer, so the toast is the
		// client's own failure text rather than a server refusal.
		backend.stop();
		start.findViewById(R.id.btn_finish).performClick();
		waitForToast("请求异常");
	}
}
