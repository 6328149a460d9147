package com.cydenia.duojiao.t4.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.user.ActivityRecommendFriend;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.bean.EventLogin;
import com.cydenia.duojiao.thinksnsbase.exception.DataInvalidException;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码登录。启动时（带着 InitActivity 的参数）登录成功后进入首页，其他页面打开的登录成功后返回原页面。
 */
public class ActivityLogin extends Activity implements View.OnClickListener {

	private EditText et_login_account;
	private EditText et_login_password;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_login_account = (EditText) findViewById(R.id.et_login_account);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String account = et_login_account.getText().toString().trim();
		String password = et_login_password.getText().toString();
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(this, R.string.login_account_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.login_password_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		btn_login.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("login", account);
		params.put("password", password);
		ApiHttpClient.post(new String[]{"User", "login"}, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (response.optInt("status") != 1) {
					loginFailed(response.optString("msg"));
					return;
				}
				try {
					Thinksns.setMy(new ModelUser(response.getJSONObject("data")));
				} catch (JSONException e) {
					loginFailed(getString(R.string.login_failed));
					return;
				} catch (DataInvalidException e) {
					loginFailed(getString(R.string.login_failed));
					return;
				}
				// 已打开的页面（首页各标签）按登录刷新
				EventBus.getDefault().post(new EventLogin(1));
				// InitActivity 总是带 "type"：是启动流程里的登录
				if (getIntent().hasExtra("type")) {
					// 首次登录（服务器还没有上次登录时间）先到推荐用户、推荐游戏
					boolean first = !response.optJSONObject("data").has("last_login_time");
					Intent intent = new Intent(ActivityLogin.this, first ? ActivityRecommendFriend.class : ActivityHome.class);
					intent.putExtras(getIntent().getExtras());
					startActivity(intent);
				}
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				loginFailed(getString(R.string.login_failed));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				loginFailed(getString(R.string.login_failed));
			}
		});
	}

	private void loginFailed(String msg) {
		btn_login.setEnabled(true);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
