package com.cydenia.duojiao.imgutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks picked images before they are uploaded.
 */
public class PicCompressUtils {

	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * Writes srcPath to targetPath as a JPEG of at most maxSizeKb kilobytes, scaled down to about
	 * 480x800 first. The two paths may be the same file.
	 */
	public static void compressImage(String srcPath, String targetPath, int maxSizeKb) {
		Bitmap bitmap = decodeSampled(srcPath);
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > maxSizeKb * 1024 && quality > 10) {
			quality -= 10;
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bitmap.recycle();
		write(out.toByteArray(), new File(targetPath));
	}

	/** Saves a scaled-down JPEG copy of filePath in the cache folder and returns its path. */
	public static String getSmallBitmap(Context context, String filePath) {
		Bitmap bitmap = decodeSampled(filePath);
		if (bitmap == null) {
			return filePath;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		File target = new File(context.getCacheDir(), "small_" + new File(filePath).getName());
		return write(out.toByteArray(), target) ? target.getAbsolutePath() : filePath;
	}

	private static Bitmap decodeSampled(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= MAX_WIDTH && options.outHeight / (sample * 2) >= MAX_HEIGHT) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static boolean write(byte[] data, File file) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data);
			return true;
		} catch (IOException e) {
			Log.e("PicCompressUtils", e.toString());
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
