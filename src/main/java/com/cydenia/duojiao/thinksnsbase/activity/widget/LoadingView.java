/*
 * Centered spinner that swaps places with a content view: show makes the spinner visible and hides
 * the content, hide does the reverse.
 */
package com.cydenia.duojiao.thinksnsbase.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 页面中间的加载进度；show/hide 同时隐藏/显示传入的内容（可为 null）
 */
public class LoadingView extends FrameLayout {

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void show(View content) {
		setVisibility(View.VISIBLE);
		if (content != null) {
			content.setVisibility(View.GONE);
		}
	}

	public void hide(View content) {
		setVisibility(View.GONE);
		if (content != null) {
			content.setVisibility(View.VISIBLE);
		}
	}
}
