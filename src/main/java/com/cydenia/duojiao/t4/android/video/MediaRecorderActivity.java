package com.cydenia.duojiao.t4.android.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;

import java.io.File;

/**
 * Stand-in for the video recorder (the camera is a device that can't be had here): a plain screen
 * that shows the video file it would have recorded and returns it, as the image picker stand-in
 * returns pictures. The file is the "video_path" extra, else the system property
 * "media_recorder.video", else the newest video in the device's camera and movies folders.
 */
public class MediaRecorderActivity extends ThinksnsAbscractActivity {

	/** The video returned last; ActivityCreateBase posts it. */
	public static String videoPath;

	private TextView tv_video_path;
	private Button btn_use_video;
	private String path;

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_media_recorder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		inItTitleView(this, "录制视频");
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		tv_video_path = (TextView) findViewById(R.id.tv_video_path);
		btn_use_video = (Button) findViewById(R.id.btn_use_video);
		path = findVideo();
		tv_video_path.setText(path == null ? "没有可用的视频" : path);
	}

	@Override
	protected void initListener() {
		btn_use_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (path == null) {
					ToastUtils.showLongToast(MediaRecorderActivity.this, "没有可用的视频");
					return;
				}
				videoPath = path;
				Intent data = new Intent();
				data.putExtra("video_path", path);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private String findVideo() {
		String given = getIntent().getStringExtra("video_path");
		if (TextUtils.isEmpty(given)) {
			given = System.getProperty("media_recorder.video");
		}
		if (!TextUtils.isEmpty(given)) {
			return new File(given).isFile() ? given : null;
		}
		File newest = null;
		String[] dirs = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES};
		for (String dir : dirs) {
			newest = newestVideo(Environment.getExternalStoragePublicDirectory(dir), newest);
		}
		return newest == null ? null : newest.getPath();
	}

	private File newestVideo(File dir, File newest) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return newest;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				newest = newestVideo(file, newest);
			} else if ((name.endsWith(".mp4") || name.endsWith(".3gp"))
					&& (newest == null || file.lastModified() > newest.lastModified())) {
				newest = file;
			}
		}
		return newest;
	}
}
