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

import java.io.File;

/**
 * Takes a photo (result 155) or crops an image (result 157) for its activity, and keeps the path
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

	/** Starts the system cropper on uri; the crop goes to a new file, whose path becomes the image path. */
	public void startPhotoZoom(Uri uri, int outputX, int outputY) {
		File file = newImageFile();
		imagePath = file.getAbsolutePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (outputX > 0 && outputY > 0) {
			intent.putExtra("aspectX", outputX);
			intent.putExtra("aspectY", outputY);
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
		}
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		((Activity) context).startActivityForResult(intent, 157);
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
