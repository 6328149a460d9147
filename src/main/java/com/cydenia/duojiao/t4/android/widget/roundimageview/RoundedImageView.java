/*
 * Clips the ImageView's drawing to a rounded rectangle whose corner radius is half the shorter
 * side, so a square view draws as a circle and a wider one with semicircular ends; onDraw rebuilds
 * the clip path from the current size on every draw.
 */
package com.cydenia.duojiao.t4.android.widget.roundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a round shape: a circle when square, rounded ends otherwise.
 */
public class RoundedImageView extends ImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: a 200x100 view gives radius 50, so each short end becomes a half circle of
		// radius 50.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// The save/restore pair keeps the clip limited to the image drawing; without restore the
		// clip would stay on the canvas for whatever draws after it.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
