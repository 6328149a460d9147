/*
 * Small bitmap helpers. One wraps a bitmap in a drawable built on the context's resources, one
 * sets a drawable on a RoundedImageView, and one recycles a bitmap.
 */
package com.cydenia.duojiao.v1.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.cydenia.duojiao.t4.android.widget.roundimageview.RoundedImageView;

public class BitmapUtil {

    public static BitmapDrawable bitmapTOdrawab(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static void setViewDrawablesrc(RoundedImageView imageView, BitmapDrawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skips null and already recycled bitmaps, so a second call on the same bitmap does
        // nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
