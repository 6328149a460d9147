/*
 * Walks from the home page as player through a category's list to one provider's page. It checks
 * the description, a review, voice playback, the video slide, the mutual-follow button and the
 * full review list. The clip's URL is taken from the backend's first service and registered with
 * ShadowMediaPlayer, so playback can start and the voice icon turns selected.
 */
package com.cydenia.duojiao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceCommentList;
import com.cydenia.duojiao.v1.activity.home.ActivityVideoDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Browse a category's providers and open one: details, video, reviews, follow, voice clip. */
public class BrowseProvidersTest extends OrdersTestBase {

	@Test
	public void providerOfACategoryShowsDetailsReviewsAndVoice() throws Exception {
		ActivityHome home = loginAs("player");
		Activity detail = providerPage(home, "王者荣耀陪玩", "大神阿飞");
		shows(detail, "王者荣耀国服打野，带你上分");
		shows(detail, "大神很厉害，带飞");

		// the voice clip plays (the player device stand-in knows the clip)
		String clip = backend.world.services.get(1).getString("audio");
		// MediaInfo of 1000 ms duration and 0 preparation delay lets the player prepare the clip
		// at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
		tap(detail.findViewById(R.id.service_detial_useryuyin_lin));
		assertTrue(detail.findViewById(R.id.service_detial_useryuyin_img).isSelected());

		// the provider's video opens the post that plays it
		ViewPager slides = (ViewPager) ((ViewGroup) detail.findViewById(R.id.cycleView)).getChildAt(0);
		// Moving to the last slide and settling lays the slides out; only the one with two
		// children, the video slide, is tapped.
		slides.setCurrentItem(slides.getAdapter().getCount() - 1);
		settle();
		for (int i = 0; i < slides.getChildCount(); i++) {
			if (((ViewGroup) slides.getChildAt(i)).getChildCount() == 2) {
				tap(slides.getChildAt(i));
			}
		}
		// The video post must be opened with weiboID 13; the default 0 would mean the extra was
		// missing.
		assertEquals(13, next(detail, ActivityVideoDetail.class).getIntent().getIntExtra("weiboID", 0));

		tap(shows(detail, "互相关注"));
		// Tapping the mutual-follow label must leave follows.has(1, 2) false in the backend.
		assertFalse(backend.world.follows.has(1, 2));

		tap(shows(detail, "查看全部评价"));
		Activity reviews = next(detail, ActivityServiceCommentList.class);
		shows(reviews, "大神很厉害，带飞");
	}
}
