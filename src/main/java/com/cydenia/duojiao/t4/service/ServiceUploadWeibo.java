/*
 * Publishes a post in the background: images (type 26, taken from the shared Bimp.address list)
 * upload one at a time, then an optional video, and finally the post itself with the collected
 * ids. One Upload object drives the chain, and its step counter picks both the next request and
 * how to read each reply. The outcome is shown as a toast or snackbar, and a successful post
 * notifies the game feed, the hill list or the general feed depending on which id the post
 * carries.
 */
package com.cydenia.duojiao.t4.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cydenia.duojiao.t4.android.img.Bimp;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.v1.api.ApiWeiboImp;
import com.cydenia.duojiao.v1.api.FileUploadImp;
import com.cydenia.duojiao.v1.event.EventFeed;
import com.cydenia.duojiao.v1.event.EventHill;
import com.cydenia.duojiao.v1.event.EventNewWeiBo;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.tschat.api.RequestResponseHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态、攻略、山头话题：先上传图片（type 26，取走 Bimp.address 里的图片）或视频（video_path），
 * 再发布 data（ModelWeibo）；结果提示出来，并通知对应的列表刷新
 */
public class ServiceUploadWeibo extends Service {

	/**
	 * Only this type value pulls queued images from Bimp.address.
	 */
	private static final int TYPE_IMAGES = 26;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a ModelWeibo under data, the start is stopped before anything is shown or sent.
		if (intent == null || !(intent.getSerializableExtra("data") instanceof ModelWeibo)) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		String tips = intent.getStringExtra("tips");
		if (!TextUtils.isEmpty(tips)) {
			ToastUtil.getInstens().showToastOrSnackbar(this, tips, null);
		}
		List<String> images = new ArrayList<String>();
		if (intent.getIntExtra("type", 0) == TYPE_IMAGES) {
			// Images are copied and the shared list cleared at once, so later changes to
			// Bimp.address do not reach this upload.
			images.addAll(Bimp.address);
			Bimp.address.clear();
		}
		new Upload(startId, (ModelWeibo) intent.getSerializableExtra("data"), images,
				intent.getStringExtra("video_path")).next();
		return START_NOT_STICKY;
	}

	/** 一次发布：图片逐张上传，然后视频，最后发布 */
	private class Upload implements RequestResponseHandler {
		private int startId;
		private ModelWeibo weibo;
		private List<String> images;
		private String videoPath;
		/**
		 * Comma-joined ids returned by the image uploads, e.g. "5,9" after two images.
		 */
		private StringBuilder attachIds = new StringBuilder();
		/**
		 * Stays empty when there is no video, and is sent empty with the post.
		 */
		private String videoId = "";
		/**
		 * Below images.size() means that image is uploading, equal to it means the video,
		 * images.size()+1 means the post; with 2 images, steps 0 and 1 upload them, 2 the video
		 * and 3 the post.
		 */
		private int step;

		Upload(int startId, ModelWeibo weibo, List<String> images, String videoPath) {
			this.startId = startId;
			this.weibo = weibo;
			this.images = images;
			this.videoPath = videoPath;
		}

		void next() {
			if (step < images.size()) {
				new FileUploadImp().uploadPic(images.get(step), this);
			} else if (step == images.size() && !TextUtils.isEmpty(videoPath)) {
				new FileUploadImp().uploadVideo(videoPath, getVideoSeconds(videoPath), this);
			} else {
				// Forcing step past images.size() sends the post's reply to the final branch of
				// onSuccess even when the video step was skipped.
				step = images.size() + 1;
				new ApiWeiboImp().postWeibo(weibo, attachIds.toString(), videoId, this);
			}
		}

		@Override
		public void onSuccess(Object result) {
			if (step < images.size()) {
				// The separator goes only between ids, so the first id has no leading comma.
				attachIds.append(attachIds.length() > 0 ? "," : "").append(result);
			} else if (step == images.size()) {
				videoId = String.valueOf(result);
			} else {
				String msg = String.valueOf(result);
				// The post's reply text is shown as the message; lists are refreshed only on this
				// path.
				done(TextUtils.isEmpty(msg) ? "发布成功" : msg);
				notifyList();
				return;
			}
			step++;
			next();
		}

		@Override
		public void onFailure(Object errorResult) {
			// A failure at any step ends the whole publish: no further uploads run and the post is
			// not sent.
			done("发布失败：" + errorResult);
		}

		private void done(String msg) {
			ToastUtil.getInstens().showToastOrSnackbar(ServiceUploadWeibo.this, msg, null);
			// stopSelf with this start id leaves the service running if a newer start command has
			// arrived since.
			stopSelf(startId);
		}

		private void notifyList() {
			// A game id takes priority over a mountain id; a post with neither goes to the general
			// feed through both EventBus and a local broadcast.
			if (!TextUtils.isEmpty(weibo.getGame_id())) {
				EventBus.getDefault().post(new EventFeed());
			} else if (!TextUtils.isEmpty(weibo.getMountain_id())) {
				EventBus.getDefault().post(new EventHill());
			} else {
				EventBus.getDefault().post(new EventNewWeiBo("create_new_weibo"));
				LocalBroadcastManager.getInstance(ServiceUploadWeibo.this).sendBroadcast(new Intent("create_new_weibo"));
			}
		}
	}

	/** 视频时长（秒），读不出来时为 0 */
	private static String getVideoSeconds(String path) {
		// Duration metadata is in milliseconds; e.g. "65400" becomes "65", as integer division
		// drops the remainder, and any error gives "0".
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return ms == null ? "0" : String.valueOf(Long.parseLong(ms) / 1000);
		} catch (Exception e) {
			return "0";
		} finally {
			try {
				// release runs on every path, and its own errors are only printed so they cannot
				// replace the returned value.
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
