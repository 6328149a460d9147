/*
 * Follows a game from a hill to its download and checks the result in three places: the download
 * database, the screen row, and the bytes on disk against the server's file. The controller
 * singleton is cleared before each test, so its database belongs to the current app. onWifi() must
 * run before 下载 is tapped; the second test skips it and the download is refused. joinConditions()
 * builds the intent of the join-conditions screen, which both tests open directly.
 */
package com.cydenia.duojiao.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.activity.find.ActivityFindGamebyHill;
import com.cydenia.duojiao.v1.activity.find.ActivityFindJoin;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.activity.find.ActivityPlayGame;
import com.cydenia.duojiao.v1.downloader.DownloadDBController;
import com.cydenia.duojiao.v1.downloader.DownloadItemModel;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A hill's game downloads with FileDownloader from the server to local storage, and its row shows it done. */
public class DownloadGameTest extends GamesTestBase {

	/** The download records live in the app's database, new with each test's app (the controller keeps it open). */
	@Before
	public void newDownloadDatabase() throws Exception {
		// Clearing the static field through reflection makes the next getInstance build a
		// controller on this test's application instead of reusing one from an earlier test.
		Field instance = DownloadDBController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void hillsGameDownloadsAndShowsInstall() throws Exception {
		Activity game = kingsPage("player", "5v5 公平竞技手游|");
		tap(game, "相关山头 >");
		Activity hills = next(game, ActivityFindGamebyHill.class);
		waitForText(hills, "王者荣耀山头|");
		tap(hills, "王者荣耀山头");
		Activity hill = next(hills, ActivityHillTabDetail.class);
		// This entry is clicked by id, because tap() looks for a text.
		hill.findViewById(R.id.palying_lin).performClick();
		Activity playing = next(hill, ActivityPlayGame.class);
		waitForText(playing, "王者荣耀|");

		// Without this the tap only shows a toast, as downloadsOnlyOnWifi shows.
		onWifi();
		tap(playing, "下载");
		final DownloadDBController downloads = DownloadDBController.getInstance(playing);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until exactly one task exists and its status is -3, the state the test
				// then reads as done.
				return downloads.getAllTasks().size() == 1 && downloads.getAllTasks().get(0).getStatus() == -3;
			}
		});
		DownloadItemModel done = downloads.getAllTasks().get(0);
		assertEquals("1", done.getGameid());
		// Once downloaded, the row offers 安装 in place of 下载.
		assertTrue(shown(playing), shown(playing).contains("王者荣耀|2人正在玩|安装|"));
		assertArrayEquals(backend.world.files.get("game1.apk"), Files.readAllBytes(new File(done.getPath()).toPath()));

		// the hill's join conditions list the same games: the downloaded one offers to install, the other downloads
		Activity join = Robolectric.buildActivity(ActivityFindJoin.class, joinConditions()).setup().get();
		waitForText(join, "王者荣耀|2人正在玩|安装|绝地求生|1人正在玩|下载|");
		// 王者荣耀 now shows 安装, so the only 下载 left on the screen, the first one tap() finds, belongs
		// to 绝地求生.
		tap(join, "下载");
		waitForText(join, "绝地求生|1人正在玩|安装|");
		assertEquals(2, downloads.getAllTasks().size());
	}

	@Test
	public void downloadsOnlyOnWifi() throws Exception {
		// onWifi() is not called, so no active Wi-Fi network is set.
		loginAs("player2");
		Activity join = Robolectric.buildActivity(ActivityFindJoin.class, joinConditions()).setup().get();
		// Waits for the conditions to load before checking the games.
		waitForText(join, "1.订单消费满100元|");
		waitForText(join, "王者荣耀|2人正在玩|下载|");
		tap(join, "下载");
		assertEquals("请在wifi环境下下载", ShadowToast.getTextOfLatestToast());
		assertTrue(DownloadDBController.getInstance(join).getAllTasks().isEmpty());
	}

	/** What the hill's page starts when the user does not meet its join conditions (hill 1, king 4). */
	static Intent joinConditions() {
		Intent conditions = new Intent(RuntimeEnvironment.getApplication(), ActivityFindJoin.class);
		conditions.putExtra("mid", "1");
		conditions.putExtra("min_order_amount", "100");
		conditions.putExtra("uid", "4");
		return conditions;
	}

	/** The device is on Wi-Fi, and FileDownloader's service is there to bind, as on a device. */
	static void onWifi() {
		Application app = RuntimeEnvironment.getApplication();
		// Sets a connected Wi-Fi NetworkInfo as the active network.
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
		FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get();
		// Registers the created service's binder for that component, so a bindService to it
		// connects in the same process and gets that binder.
		shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
	}
}
