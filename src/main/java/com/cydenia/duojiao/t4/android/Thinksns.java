/*
 * Keeps the logged-in user in a static field and mirrors it to private SharedPreferences as a
 * Base64 string of the Java-serialized ModelUser. onCreate stores the instance, restores the user,
 * then sets up ActivityStack and FileDownloader. Static getters such as getContext and
 * getCache_path depend on that first step. Each data-API getter returns a new object per call, and
 * the image helpers load into ImageViews.
 */
package com.cydenia.duojiao.t4.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cydenia.duojiao.api.Api;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.api.AqDataApi;
import com.cydenia.duojiao.v1.api.GameDataApi;
import com.cydenia.duojiao.v1.api.HillDataApi;
import com.cydenia.duojiao.v1.api.MainDataApi;
import com.cydenia.duojiao.v1.api.MessageDataApi;
import com.cydenia.duojiao.v1.api.OrderDataApi;
import com.cydenia.duojiao.v1.api.PeopleDataApi;
import com.cydenia.duojiao.v1.api.PublicDataApi;
import com.cydenia.duojiao.v1.api.SerViceDataApi;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用：保存当前登录用户（重启后仍在），提供全局 Context
 */
public class Thinksns extends Application {

	/** 详情页网页正文前后的 HTML */
	public static String htmlHead = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
			+ "<style>img{max-width:100%;}</style></head><body>";
	public static String htmlEnd = "</body></html>";

	private static final String PREFS = "thinksns";
	private static final String KEY_MY = "my";

	/**
	 * Set in onCreate; the static getters that read it return or dereference null before then.
	 */
	private static Thinksns application;
	private static ModelUser my;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// Restoring the user before any activity starts lets ThinksnsActivity choose between login
		// and home from getMy().
		my = readMy();
		ActivityStack.init(this);
		FileDownloader.setup(this);
	}

	public static Thinksns getApplication() {
		return application;
	}

	public static Context getContext() {
		return application;
	}

	public static ModelUser getMy() {
		return my;
	}

	/** 保存登录用户，null 表示退出登录 */
	public static void setMy(ModelUser user) {
		// The field changes first; if serialization below throws, only the field holds the new
		// user and the stored value stays as it was.
		my = user;
		SharedPreferences.Editor editor = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		if (user == null) {
			editor.remove(KEY_MY);
		} else {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(user);
				out.close();
				// NO_WRAP keeps the Base64 text on one line, and readMy decodes with the same
				// flag.
				editor.putString(KEY_MY, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// commit writes synchronously, so the saved login is on disk when this returns.
		editor.commit();
	}

	private ModelUser readMy() {
		String saved = getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_MY, null);
		// No stored value means nobody is logged in.
		if (saved == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
			ModelUser user = (ModelUser) in.readObject();
			in.close();
			return user;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public GameDataApi getGameData() {
		return new GameDataApi();
	}

	public HillDataApi getHillData() {
		return new HillDataApi();
	}

	public AqDataApi getAQ() {
		return new AqDataApi();
	}

	public OrderDataApi getOrderData() {
		return new OrderDataApi();
	}

	public SerViceDataApi getSerViceData() {
		return new SerViceDataApi();
	}

	public MessageDataApi getMsg() {
		return new MessageDataApi();
	}

	public PublicDataApi getPublicData() {
		return new PublicDataApi();
	}

	/**
	 * Same as getPeopleData: both build a new PeopleDataApi.
	 */
	public PeopleDataApi getPeopleDetial() {
		return new PeopleDataApi();
	}

	public PeopleDataApi getPeopleData() {
		return new PeopleDataApi();
	}

	public MainDataApi getMainData() {
		return new MainDataApi();
	}

	public Api.Users getUsers() {
		return new Api.Users();
	}

	public static String getCache_path() {
		return application.getCacheDir().getAbsolutePath();
	}

	public void displayImage(String url, ImageView imageView) {
		// Glide is bound to the application here, so the load is not tied to any activity's
		// lifecycle.
		Glide.with(this).load(url).into(imageView);
	}

	public void displayDrawable(int resId, ImageView imageView) {
		imageView.setImageResource(resId);
	}
}
