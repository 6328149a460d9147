/*
 * Keeps a list of live activities, filled by the lifecycle callbacks that init registers: each
 * created activity is appended and each destroyed one removed, so the list stays in creation
 * order. finishActivity and getActivityByName read that list. The startActivity helpers only build
 * an Intent, add any extras and start it from the given activity.
 */
package com.cydenia.duojiao.thinksnsbase.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面跳转和已打开界面的记录；init 在 Application 创建时注册生命周期回调
 */
public class ActivityStack {

	/**
	 * Static and holds strong references until onActivityDestroyed removes them; if init runs
	 * twice, the callbacks are registered twice and each activity is added twice.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void init(Application application) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static void startActivity(Activity activity, Class<?> cls) {
		startActivity(activity, cls, null);
	}

	public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			// A null bundle adds no extras, so the two-argument overload simply starts the class.
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}

	public static void finishActivity(Class<?> cls) {
		// Loops over a copy so that removals from the list, such as a destroy callback, cannot
		// disturb the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Exact class match only: subclasses of cls are left open, and every open instance of
			// cls is finished.
			if (activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}

	/**
	 * 按类名（不含包名）找最近打开的界面，没有时返回 null
	 */
	public static Activity getActivityByName(String name) {
		// Walks from the end so the newest match wins; for example, with two open screens of the
		// same class, the one created later is returned.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (activity.getClass().getSimpleName().equals(name)) {
				return activity;
			}
		}
		return null;
	}
}
