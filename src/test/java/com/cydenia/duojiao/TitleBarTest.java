/*
 * Checks the shared title bar on two screens. The first has a right icon that opens its settings
 * screen and a back label that finishes it. The second hides the icon and shows right-hand text
 * instead.
 */
package com.cydenia.duojiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cydenia.duojiao.v1.activity.home.ActivityAddReleaseAq;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderRecord;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderSetting;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The title bar of ThinksnsAbscractActivity: title, back, and a right icon or text only where a screen sets one. */
public class TitleBarTest extends AppTestBase {

	@Test
	public void titleBarShowsTheScreensTitleAndRightButtonAndBackCloses() {
		Activity orders = Robolectric.buildActivity(ActivityMeOrderRecord.class).setup().get();
		View bar = orders.findViewById(R.id.rl_title);
		// shown joins the visible TextViews with "|": the back label, then the title.
		assertEquals("返回|接单记录|", shown(bar));
		assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_title_right).getVisibility());
		// The right icon opens the order settings screen.
		bar.findViewById(R.id.iv_title_right).performClick();
		assertEquals(ActivityMeOrderSetting.class.getName(),
				shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
		bar.findViewById(R.id.tv_title_back).performClick();
		assertTrue(orders.isFinishing());

		Activity ask = Robolectric.buildActivity(ActivityAddReleaseAq.class).setup().get();
		bar = ask.findViewById(R.id.rl_title);
		// The empty middle part is a visible title TextView with no text, followed by the
		// right-hand text; the hidden icon adds nothing.
		assertEquals("返回||下一步|", shown(bar));
		assertEquals(View.GONE, bar.findViewById(R.id.iv_title_right).getVisibility());
	}
}
