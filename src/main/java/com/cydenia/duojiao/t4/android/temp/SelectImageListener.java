package com.cydenia.duojiao.t4.android.temp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.githang.clipimage.ClipImageActivity;

import java.io.File;

/**
 * Takes a photo (result 155) or crops an image (result 157, ClipImageActivity) for its activity, and keeps the path
 * of the file produced.
 */
public class SelectImageListener {

	private Context context;
	private String imagePath;

	public SelectImageListener(Context context) {
		this.context = context;
	}

	public SelectImageListener(Context context, TextView textView) {
		this(context);
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/** Starts the camera writing into a new file, whose path becomes the image path. */
	public void cameraImage() {
		File file = newImageFile();
		imagePath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		((Activity) context).startActivityForResult(intent, 155);
	}

	/** Crops the image at uri (a file uri, else the kept image path) with ClipImageActivity, outputX:outputY when
	 * both are given, else square; the crop goes to a new file, whose path becomes the image path. */
	public void startPhotoZoom(Uri uri, int outputX, int outputY) {
		String input = "file".equals(uri.getScheme()) ? uri.getPath() : imagePath;
		imagePath = newImageFile().getAbsolutePath();
		ClipImageActivity.prepare().aspectX(outputX > 0 && outputY > 0 ? outputX : 1).aspectY(outputX > 0 && outputY > 0 ? outputY : 1)
				.inputPath(input).outputPath(imagePath).startForResult((Activity) context, 157);
	}

	public Bitmap decodeUriAsBitmap(String path) {
		return BitmapFactory.decodeFile(path.replace("file://", ""));
	}

	private File newImageFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), "DuoJiao/image_cache");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}
}
