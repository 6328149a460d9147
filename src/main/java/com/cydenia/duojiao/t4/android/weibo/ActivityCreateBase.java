/*
 * Composes and publishes a post of one of three kinds, chosen by the "type" extra: 23 for text, 26
 * for the images listed in Bimp.address, and 25 for the video path in
 * MediaRecorderActivity.videoPath. Tapping the right title text runs send. send checks the input
 * for the chosen type, compresses the images in place unless "is_original" was set, builds a
 * ModelWeibo and starts ServiceUploadWeibo, which does the upload in the background. The two
 * static selections are shared with other screens: after a send the images stay in Bimp.address
 * for the service, while the static video path is cleared because the intent now carries it;
 * leaving without sending clears both.
 */
package com.cydenia.duojiao.t4.android.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.imgutil.PicCompressUtils;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.img.Bimp;
import com.cydenia.duojiao.t4.android.video.MediaRecorderActivity;
import com.cydenia.duojiao.t4.model.ModelWeibo;
import com.cydenia.duojiao.t4.service.ServiceUploadWeibo;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.v1.util.GildeUtil;
import com.cydenia.duojiao.v1.util.ToastUtil;

import java.io.File;

/**
 * 发布动态：type 23 文字，26 图片（Bimp.address 里选好的图），25 视频（MediaRecorderActivity 返回的视频）。
 * 由 ServiceUploadWeibo 在后台上传发布。
 */
public class ActivityCreateBase extends ThinksnsAbscractActivity {

	private EditText et_weibo_content;
	private LinearLayout ll_weibo_images;
	private TextView tv_weibo_video;
	/**
	 * Defaults to 23 (text) when the extra is missing. A value other than 23, 25 or 26 passes
	 * every check in send and is posted as "post".
	 */
	private int type;
	/** 图片动态是否发原图，否则先压缩 */
	private boolean isOriginal;
	private String videoPath;
	/**
	 * Set only by send. It tells onDestroy to leave Bimp.address alone for the upload service.
	 */
	private boolean sent;

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_create_weibo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		type = getIntent().getIntExtra("type", 23);
		isOriginal = getIntent().getBooleanExtra("is_original", false);
		inItTitleViewText(this, "发布动态");
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		tv_title_right.setText("发布");
		et_weibo_content = (EditText) findViewById(R.id.et_weibo_content);
		ll_weibo_images = (LinearLayout) findViewById(R.id.ll_weibo_images);
		tv_weibo_video = (TextView) findViewById(R.id.tv_weibo_video);
		if (type == 26) {
			// Thumbnails are 80dp squares with a right margin of a tenth of that size; at density
			// 2 that is 160px with a 16px gap.
			int size = UnitSociax.dip2px(this, 80);
			for (String path : Bimp.address) {
				ImageView image = new ImageView(this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.rightMargin = size / 10;
				ll_weibo_images.addView(image, params);
				GildeUtil.GildeWith(this).load(new File(path)).placeholder(R.drawable.image80x80).into(image);
			}
		}
		if (type == 25) {
			// The static path is copied once, when the view is created. Later changes to
			// MediaRecorderActivity.videoPath do not reach this screen.
			videoPath = MediaRecorderActivity.videoPath;
			tv_weibo_video.setText(videoPath);
			tv_weibo_video.setVisibility(View.VISIBLE);
		} else {
			tv_weibo_video.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
		tv_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String content = et_weibo_content.getText().toString().trim();
		if (type == 26 && Bimp.address.isEmpty()) {
			ToastUtil.getInstens().showToastOrSnackbar(this, "请选择图片", null);
			return;
		}
		// A video path that is set but no longer points to a file is rejected in the same way as a
		// missing one.
		if (type == 25 && (TextUtils.isEmpty(videoPath) || !new File(videoPath).isFile())) {
			ToastUtil.getInstens().showToastOrSnackbar(this, "请录制视频", null);
			return;
		}
		// Only text posts require content. Image and video posts may be sent with empty text.
		if (type == 23 && content.length() == 0) {
			ToastUtil.getInstens().showToastOrSnackbar(this, "内容不能为空", null);
			return;
		}
		// 图片留在 Bimp.address 里由 ServiceUploadWeibo 上传，不发原图时换成压缩后的副本
		if (type == 26 && !isOriginal) {
			// Each entry is replaced by the path string returned by
			// PicCompressUtils.getSmallBitmap, so the service uploads the smaller copies.
			for (int i = 0; i < Bimp.address.size(); i++) {
				Bimp.address.set(i, PicCompressUtils.getSmallBitmap(this, Bimp.address.get(i)));
			}
		}

		ModelWeibo weibo = new ModelWeibo();
		// Maps the numeric type to the post kind the service expects: 26 to "postimage", 25 to
		// "postvideo", anything else to "post".
		weibo.setType(type == 26 ? "postimage" : type == 25 ? "postvideo" : "post");
		weibo.setContent(content);

		Intent intent = new Intent(Thinksns.getContext(), ServiceUploadWeibo.class);
		intent.putExtra("data", weibo);
		// The numeric type travels alongside the model, and video posts also carry the file path
		// and a progress tip.
		intent.putExtra("type", type);
		if (type == 25) {
			intent.putExtra("tips", "正在上传视频");
			intent.putExtra("video_path", videoPath);
		}
		startService(intent);
		sent = true;
		// Cleared here because the intent already holds the path. Bimp.address is kept, since the
		// service still reads it.
		MediaRecorderActivity.videoPath = null;
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 不发布就返回时丢掉选好的图片和视频
	 */
	@Override
	protected void onDestroy() {
		// isFinishing rules out destruction for a configuration change, so rotating the screen
		// keeps the selections.
		if (isFinishing() && !sent) {
			Bimp.address.clear();
			MediaRecorderActivity.videoPath = null;
		}
		super.onDestroy();
	}
}
