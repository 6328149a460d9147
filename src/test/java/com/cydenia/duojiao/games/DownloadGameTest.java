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
import com.cydenia.duojiao.backend.GameModule;
import com.cydenia.duojiao.v1.activity.find.ActivityFindGamebyHill;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.activity.find.ActivityPlayGame;
import com.cydenia.duojiao.v1.activity.game.ActivityGameTabDetail;
import com.cydenia.duojiao.v1.downloader.DownloadDBController;
import com.cydenia.duojiao.v1.downloader.DownloadItemModel;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J10: a hill's game downloads with FileDownloader from the server to local storage, and its row shows it done. */
public class DownloadGameTest extends GamesTestBase {

	@Test
	public void hillsGameDownloadsAndShowsInstall() throws Exception {
		Activity home = gameTab("player");
		waitForText(home, "王者荣耀|");
		tap(home, "王者荣耀");
		Activity game = next(home, ActivityGameTabDetail.class);
		waitForText(game, "5v5 公平竞技手游|");
		tap(game, "相关山头 >");
		Activity hills = next(game, ActivityFindGamebyHill.class);
		waitForText(hills, "王者荣耀山头|");
		tap(hills, "王者荣耀山头");
		Activity hill = next(hills, ActivityHillTabDetail.class);
		hill.findViewById(R.id.palying_lin).performClick();
		Activity playing = next(hill, ActivityPlayGame.class);
		waitForText(playing, "王者荣耀|");

		onWifi();
		tap(playing, "下载");
		final DownloadDBController downloads = DownloadDBController.getInstance(playing);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return downloads.getAllTasks().size() == 1 && downloads.getAllTasks().get(0).getStatus() == -3;
			}
		});
		DownloadItemModel done = downloads.getAllTasks().get(0);
		assertEquals("1", done.getGameid());
		assertTrue(shown(playing), shown(playing).contains("王者荣耀|2人正在玩|安装|"));
		assertArrayEquals(backend.world.files.get("game1.apk"), Files.readAllBytes(new File(done.getPath()).toPath()));
		assertEquals(1, backend.module(GameModule.class).downloads.where("uid", 1).size());
	}

	/** The device is on Wi-Fi, and FileDownloader's service is there to bind, as on a device. */
	static void onWifi() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
		FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
	}
}
