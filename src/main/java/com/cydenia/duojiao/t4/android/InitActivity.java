/*
 * Launch screen that shows a fullscreen layout, then after a 50 ms delay forwards the launching
 * intent's extras to ThinksnsActivity and closes itself. String extras that are absent are passed
 * on as empty strings, and an absent mountain_id is passed on as 0. When an existing task is only
 * being brought to the front, it finishes at once without starting anything.
 */
package com.cydenia.duojiao.t4.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.cydenia.duojiao.R;

/**
 * 软件初始化页面
 */
public class InitActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 已有任务被带到前台时直接结束
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {

			finish();

			return;
		}

		// 全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come after requestWindowFeature, because Android throws if a window feature is
		// requested once content is set.
		setContentView(R.layout.activity_init);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					startApp();
				} catch (Exception e) {
					e.printStackTrace();
					// Retries once; a second exception escapes run().
					startApp();
				}
			}
		}, 50);
	}

	private void startApp() {

		Intent in = getIntent();

		String type = "";
		String id = "";
		String uid = "";
		String childType = "";
		String roomId = "";
		String orderId = "";
		int mountain_id = 0;
		if (in != null) {
			if (in.hasExtra("type")) {
				type = in.getStringExtra("type");
			}
			if (in.hasExtra("id")) {
				id = in.getStringExtra("id");
			}
			if (in.hasExtra("uid")) {
				uid = in.getStringExtra("uid");
			}
			if (in.hasExtra("childType")) {
				childType = in.getStringExtra("childType");
			}
			if (in.hasExtra("roomId")) {
				roomId = in.getStringExtra("roomId");
			}
			if (in.hasExtra("orderId")) {
				orderId = in.getStringExtra("orderId");
			}
			if (in.hasExtra("mountain_id")) {
				mountain_id = in.getIntExtra("mountain_id", 0);
			}
		}
		Intent intent = new Intent(this, ThinksnsActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		intent.putExtra("uid", uid);
		intent.putExtra("childType", childType);
		intent.putExtra("roomId", roomId);
		intent.putExtra("orderId", orderId);
		// modelUser is forwarded only when present, unlike the other extras, which always get a
		// default.
		if (in.hasExtra("modelUser")) {
			intent.putExtra("modelUser", in.getSerializableExtra("modelUser"));
		}
		intent.putExtra("mountain_id", mountain_id);
		startActivity(intent);
		// Guards against finishing twice.
		if (!isFinishing()) {
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does not call super, so Activity's default key handling is skipped and every key is
		// reported as unhandled.
		return false;
	}

}
