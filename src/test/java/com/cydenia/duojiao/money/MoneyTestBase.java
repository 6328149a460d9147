package com.cydenia.duojiao.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cydenia.duojiao.AppTestBase;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.v1.fragment.FragmentMeList;
import com.cydenia.duojiao.v1.model.ModelTag;

import com.githang.clipimage.ClipImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The me tab of a logged-in user, its menu rows, and the screens that answer for a result. */
public abstract class MoneyTestBase extends AppTestBase {

	protected ActivityHome home;
	protected FragmentMeList me;

	/** Logs in and opens the 我的 tab once the user is reloaded from the server. */
	protected FragmentMeList meTab(String login) throws Exception {
		home = loginAs(login);
		final ModelUser loggedIn = Thinksns.getMy();
		home.findViewById(R.id.ll_home_tabs).findViewWithTag(4).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Thinksns.getMy() != loggedIn;
			}
		});
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			me = fragment instanceof FragmentMeList ? (FragmentMeList) fragment : me;
		}
		return me;
	}

	/** Taps the me tab's menu row with this title and opens the screen it starts. */
	protected <T extends Activity> T open(String title, Class<T> type) throws Exception {
		tap(title);
		return started(type);
	}

	/** Waits until a screen of this type is started (screens started before it are passed over); opens it. */
	protected <T extends Activity> T started(final Class<T> type) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent next;
				while (found[0] == null && (next = shadowOf(home).getNextStartedActivity()) != null) {
					found[0] = type.getName().equals(next.getComponent().getClassName()) ? next : null;
				}
				return found[0] != null;
			}
		});
		return Robolectric.buildActivity(type, found[0]).setup().get();
	}

	/** Taps the me tab's menu row with this title. */
	protected void tap(String title) throws Exception {
		ListView list = (ListView) me.getView().findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof ModelTag && title.equals(((ModelTag) adapter.getItem(i)).getTag_name())) {
				list.performItemClick(null, i, adapter.getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** Opens the screen that from started for a result, runs its done button and hands back its answer. */
	protected Activity answer(Activity from, Class<? extends Activity> type) throws Exception {
		Intent intent = forResult(from, type);
		Activity screen = Robolectric.buildActivity(type, intent).setup().get();
		screen.findViewById(android.R.id.button1).performClick();
		back(from, screen);
		return screen;
	}

	/** Waits until from starts a screen of this type for a result (others are passed over); returns its intent. */
	protected Intent forResult(final Activity from, final Class<?> type) throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ShadowActivity.IntentForResult next;
				while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
					found[0] = type.getName().equals(next.intent.getComponent().getClassName()) ? next.intent : null;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Picks a picture for the view's slot through the picker and the crop screen; waits for its upload. */
	protected void pickPicture(Activity form, int view, String uploaded) throws Exception {
		File picture = new File(form.getCacheDir(), "picture" + view + ".png");
		OutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		MultiImageSelectorActivity.setFiles(Arrays.asList(picture.getPath()));
		form.findViewById(view).performClick();
		answer(form, MultiImageSelectorActivity.class);
		answer(form, ClipImageActivity.class);
		toast(uploaded);
	}

	/** Picks a 10 s video through the picker; waits for its upload to the video host. */
	protected File pickVideo(Activity form) throws Exception {
		File video = new File(form.getCacheDir(), "skill.mp4");
		OutputStream out = new FileOutputStream(video);
		byte[] bytes = new byte[300 * 1024];
		new Random(7).nextBytes(bytes);
		out.write(bytes);
		out.close();
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
		MultiImageSelectorActivity.setFiles(Arrays.asList(video.getPath()));
		form.findViewById(R.id.game_sp_rela).performClick();
		answer(form, MultiImageSelectorActivity.class);
		toast("视频上传成功");
		return video;
	}

	/** Records a 3 s voice clip on the SD card and sends it. */
	protected void recordVoice(Activity form) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		form.findViewById(R.id.apply_okami_add_voice_rela).performClick();
		Dialog recorder = ShadowDialog.getLatestDialog();
		recorder.findViewById(R.id.me_voice_img).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		recorder.findViewById(R.id.me_voice_img).performClick();
		recorder.findViewById(R.id.me_voice_complete).performClick();
		toast("音频上传成功");
	}

	/** The microphone: Robolectric's MediaRecorder writes no file, this one writes some sound. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Implementation
		protected void stop() {
			super.stop();
			try {
				OutputStream out = new FileOutputStream(getOutputPath());
				out.write(new byte[4096]);
				out.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits for the latest toast to read text. */
	protected void toast(String text) throws Exception {
		assertSoon(text, new Callable<String>() {
			@Override
			public String call() {
				return ShadowToast.getTextOfLatestToast();
			}
		});
	}

	/** Waits until the screen has loaded what it asks for when it opens (its error layout is hidden). */
	protected void loaded(final Activity screen) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.findViewById(R.id.error_layout).getVisibility() == View.GONE;
			}
		});
	}

	/** Waits until the server has had calls in all, then for their answers to arrive. */
	protected void answered(final int calls) throws Exception {
		waitFor(new Callable<Boolean>() {
			int idle;

			@Override
			public Boolean call() {
				return backend.calls >= calls && ++idle > 20;
			}
		});
	}

	/** Waits until value gives expected. */
	protected void assertSoon(String expected, final Callable<String> value) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return expected.equals(value.call());
				}
			});
		} catch (AssertionError e) {
			assertEquals(expected, value.call());
		}
	}
}
