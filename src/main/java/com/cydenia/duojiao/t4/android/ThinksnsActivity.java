/*
 * Picks login or home from the user that Thinksns.onCreate restored. All extras are forwarded so
 * ActivityHome can open a notification's target, and this screen finishes so Back never returns to
 * it.
 */
package com.cydenia.duojiao.t4.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydenia.duojiao.t4.android.login.ActivityLogin;

/**
 * 启动分发：没有保存的登录用户时去登录页，否则去首页；InitActivity 带来的参数原样带过去
 */
public class ThinksnsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent;
		if (Thinksns.getMy() == null) {
			intent = new Intent(this, ActivityLogin.class);
		} else {
			intent = new Intent(this, ActivityHome.class);
		}
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		finish();
	}
}
