/*
 * Hosts a user's profile fragment and handles changing that profile's background image. initData
 * reads uid and the optional mid, kuid and roomid extras, passes them in a Bundle to
 * FragmentPeopleDetial1, and places it in ll_container; the same fields are saved and restored
 * when the activity is recreated. selectPicFromCamera and selectPicFromLocal start the camera or a
 * multi-image selector. onActivityResult routes each request code to setImgFileMessage, which
 * uploads the chosen path on a new thread through the users API. UIImgHandler receives the JSON
 * reply on the main thread, sets the fragment's background when the status is "1", and dismisses
 * the upload dialog.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.img.Bimp;
import com.cydenia.duojiao.t4.android.temp.SelectImageListener;
import com.cydenia.duojiao.t4.unit.UnitSociax;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.cydenia.duojiao.v1.fragment.FragmentPeopleDetial1;
import com.cydenia.duojiao.v1.util.ToastUtil;
import com.cydenia.duojiao.t4.component.SmallDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

public class ActivityPepoleDetial extends ThinksnsAbscractActivity {
	/**
	 * These empty defaults stay when the intent lacks the extra, so the fragment receives ""
	 * rather than null for mid, kuid and roomid.
	 */
	String mid = "";
	String kuid = "";
	String roomid = "";
	String uid = "";
	String name = "";
	private FragmentPeopleDetial1 fragmentPeopleDetial1;
	private SelectImageListener selectImageListener;
	/**
	 * The file the camera writes to; onActivityResult reads it again for request 107, so it must
	 * still be set when the result arrives.
	 */
	public File cameraFile;
	private SmallDialog smallDialog;
	/**
	 * Created on the main thread in onCreate, so replies sent from upload threads are handled
	 * there.
	 */
	private UIImgHandler uiImgHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		// Saved values are restored first; initData then overwrites them from the intent whenever
		// the intent carries uid.
		getSaveInstanceState(savedInstanceState);
		selectImageListener = new SelectImageListener(
				ActivityPepoleDetial.this,
				null);
		smallDialog = new SmallDialog(this,
				"正在上传...");
		// The handler must exist before any upload can start.
		uiImgHandler = new UIImgHandler();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys match the ones read back in getSaveInstanceState.
		super.onSaveInstanceState(outState);
		outState.putString("mid",mid);
		outState.putString("kuid",kuid);
		outState.putString("roomid",roomid);
		outState.putString("uid",uid);
		outState.putString("name",name);
	}

	private void getSaveInstanceState(Bundle savedInstanceState){
			if (savedInstanceState != null) {
					mid = savedInstanceState.getString("mid");//游戏ID
					kuid = savedInstanceState.getString("kuid");//跳转类型
					roomid = savedInstanceState.getString("roomid");//直播间ID
					uid = savedInstanceState.getString("uid");//用戶id
					name = savedInstanceState.getString("name");//名称
			}
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_v1_people_detial2;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ApiHttpClient.cancelAll(this);
	}


	// 初始化数据
	private void initData() {
		// uid is the required extra; without it no fragment is added and only a toast is shown.
		if (getIntent().hasExtra("uid")) {
			if (getIntent().hasExtra("mid")) {
				mid = getIntent().getStringExtra("mid");//游戏ID
			}
			if (getIntent().hasExtra("kuid")) {
				kuid = getIntent().getStringExtra("kuid");//跳转类型
			}
			if (getIntent().hasExtra("roomid")) {
				roomid = getIntent().getStringExtra("roomid");//直播间ID
			}
			uid = getIntent().getStringExtra("uid");//用戶id
			// The display name comes from the uname extra.
			name = getIntent().getStringExtra("uname");//名称
			//添加fragment
			fragmentPeopleDetial1 = new FragmentPeopleDetial1();
			fragmentPeopleDetial1.setActivityContext(this);
			Bundle bundle = new Bundle();
			bundle.putString("uid",uid);
			bundle.putString("mid",mid);
			bundle.putString("kuid",kuid);
			bundle.putString("roomid",roomid);
			fragmentPeopleDetial1.setArguments(bundle);
			// The transaction is added to the back stack, which is why onBackPressed is
			// overridden.
			fragmentManager.beginTransaction().replace(R.id.ll_container, fragmentPeopleDetial1).addToBackStack(null).commit();
		} else {
			ToastUtil.getInstens().showToastOrSnackbar(this,"UID 不能为空",null);
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes at once; the default behaviour would first pop the back-stack entry from
		// initData and leave an empty container.
		finish();
	}

	public void selectPicFromCamera() {
		// The photo is saved to external storage, so without it the method returns after a toast.
		if (!UnitSociax.isExitsSdcard()) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
			return;
		}
		// The cache directory is created when missing, and each photo is named by the current time
		// in milliseconds.
		cameraFile = new File(Environment.getExternalStorageDirectory(), "DuoJiao/image_cache");
		if (!cameraFile.exists()) {
			cameraFile.mkdirs();
		}
		cameraFile = new File(cameraFile, System.currentTimeMillis()+ ".jpg");
		// EXTRA_OUTPUT makes the camera write the full image into cameraFile; onActivityResult
		// handles request code 107.
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				107);
	}

	public void selectPicFromLocal() {
		Intent getImage = new Intent(this, MultiImageSelectorActivity.class);
		getImage.putExtra("show_camera", false);
		getImage.putExtra("select_count_mode", 0);
		getImage.putStringArrayListExtra("default_list", new ArrayList<String>());
		// onActivityResult handles request code 156, and only the first selected path is used.
		startActivityForResult(getImage, 156);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not OK, such as a cancel, are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 107:
					// The upload starts only if the camera actually wrote the file.
					if ((cameraFile != null) && cameraFile.exists()) {
						String cameraPath = cameraFile.getAbsolutePath();
						setImgFileMessage(cameraPath);
					}
					break;
				// A content URI is resolved to a file path before upload.
				case 108:
					if (data != null) {
						Uri selectedImage = data.getData();
						if (selectedImage != null) {
							setPicByUri(selectedImage);
						}
					}
					break;
				// Any exception from reading the image or starting the crop is caught and reported
				// with a toast.
				case 155:
					try {
						File file = new File(selectImageListener.getImagePath());
						Bimp.getLocalImageSize(selectImageListener.getImagePath());
						selectImageListener.startPhotoZoom(Uri.fromFile(file), 0, 0);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ActivityPepoleDetial.this, "图片读取失败", Toast.LENGTH_SHORT).show();
					}
					break;
				// The chosen path is stored in selectImageListener, then uploaded, and the
				// progress dialog is shown after the upload thread starts.
				case 156:
					List<String> mSelectPath = data.getStringArrayListExtra("select_result");
					if (mSelectPath != null && mSelectPath.size() > 0) {
						String path = mSelectPath.get(0);
						selectImageListener.setImagePath(path);
						setImgFileMessage(path);
						smallDialog.show();
					}
					break;
				// The fragment gets the local path as an immediate background, which the server's
				// image address replaces once UIImgHandler receives a successful reply.
				case 157:
					if (data != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap photo = extras.getParcelable("data");
							setImgFileMessage(selectImageListener.getImagePath());
							if(fragmentPeopleDetial1 != null) {
								fragmentPeopleDetial1.setUserinfo_bg(selectImageListener.getImagePath());
							}
							smallDialog.show();
						}
					} else {
						Log.d("Sociax", "data is null  .... ");
					}
					break;
			}
		}
	}

	private void setPicByUri(Uri selectedImage) {

		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// The query asks for all columns and then looks up the DATA column; if the resolver
		// returns no cursor, the URI's own path is used.
		Cursor cursor = getContentResolver().query(selectedImage, null,
				null,
				null,
				null);

		String filepath = null;
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

			filepath = cursor.getString(columnIndex);
			cursor.close();
		} else {
			filepath = selectedImage.getPath();
		}

		setImgFileMessage(filepath);
	}

	// 设置用户信息图片
	private void setImgFileMessage(final String img_path) {
		// changeBackGround returns its reply directly, so it runs on a new thread and the reply
		// goes back through uiImgHandler with what code 188.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Thinksns app = (Thinksns) getApplication();
				Message msg = uiImgHandler.obtainMessage(188);
				msg.obj = app.getUsers().changeBackGround(img_path);//获得图片的服务器地址

				uiImgHandler.sendMessage(msg);
			}
		}).start();
	}

	class UIImgHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only messages with what code 188 are handled.
			if (msg.what == 188) {
				try {
					// A reply missing status or image, or a null reply, throws here and is only
					// logged, with no toast.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String status = jsonObject.getString("status");
					String image = jsonObject.getString("image");
					// The change counts as successful only when status is the string "1".
					if (status.equals("1") && image != null) {
						if(fragmentPeopleDetial1 != null) {
							fragmentPeopleDetial1.setUserinfo_bg(image);
						}
					} else {
						Toast.makeText(ActivityPepoleDetial.this, "更换失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Guarded by isShowing because the camera and URI paths start uploads without
				// showing the dialog.
				if (smallDialog != null && smallDialog.isShowing()) {
					smallDialog.dismiss();
				}
			}
		}
	}
}
