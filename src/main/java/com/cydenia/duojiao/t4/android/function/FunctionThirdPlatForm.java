package com.cydenia.duojiao.t4.android.function;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cydenia.duojiao.t4.android.Listener.ListenerSociax;
import com.cydenia.duojiao.v1.model.ModelShare;

/**
 * Shares to, or signs in with, one third-party platform, and reports the outcome on the main
 * thread.
 */
public class FunctionThirdPlatForm {

	private Context context;
	private Platform platform;
	private ListenerSociax listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public FunctionThirdPlatForm(Context context, Platform platform) {
		this.context = context;
		this.platform = platform;
	}

	public void setListenerSociax(ListenerSociax listener) {
		this.listener = listener;
	}

	public void doShare(ModelShare share) {
		if (platform == null) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(share.getShareTitle());
		params.setText(share.getShareContent());
		params.setImageUrl(share.getShareImgUrl());
		platform.setPlatformActionListener(new ActionListener("分享成功", "分享失败", "分享已取消"));
		platform.share(params);
	}

	public void doBindOauth() {
		if (platform == null) {
			if (listener != null) {
				listener.onTaskError();
			}
			return;
		}
		platform.setPlatformActionListener(new ActionListener(null, "授权失败", "授权已取消"));
		platform.authorize();
	}

	private class ActionListener implements PlatformActionListener {
		private String doneText;
		private String errorText;
		private String cancelText;

		ActionListener(String doneText, String errorText, String cancelText) {
			this.doneText = doneText;
			this.errorText = errorText;
			this.cancelText = cancelText;
		}

		@Override
		public void onComplete(Platform p, int action, HashMap<String, Object> res) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (doneText != null) {
						Toast.makeText(context, doneText, Toast.LENGTH_SHORT).show();
					}
					if (listener != null) {
						listener.onTaskSuccess();
					}
				}
			});
		}

		@Override
		public void onError(Platform p, int action, Throwable t) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
					if (listener != null) {
						listener.onTaskError();
					}
				}
			});
		}

		@Override
		public void onCancel(Platform p, int action) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, cancelText, Toast.LENGTH_SHORT).show();
					if (listener != null) {
						listener.onTaskCancle();
					}
				}
			});
		}
	}
}
