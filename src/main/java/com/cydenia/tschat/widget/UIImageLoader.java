/*
 * A lazily created singleton that loads image URLs into ImageViews with Glide, without a fade
 * animation. It keeps the application context, so the first caller's activity is not held.
 */
package com.cydenia.tschat.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads network images into views.
 */
public class UIImageLoader {

	private static UIImageLoader instance;
	private Context context;

	private UIImageLoader(Context context) {
		this.context = context;
	}

	public static UIImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new UIImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	public void displayImage(String url, ImageView imageView) {
		Glide.with(context).load(url).dontAnimate().into(imageView);
	}
}
