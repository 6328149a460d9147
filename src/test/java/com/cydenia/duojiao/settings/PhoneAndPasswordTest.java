/*
 * Walks the phone binding and password screens reached from settings against the test backend,
 * reading SMS codes straight from the backend's smsCodes map. Changing or unbinding the bound
 * phone first goes through boundPhoneChecked: a verify screen sends a code to the bound number,
 * which is typed on the code screen. Binding a new number then needs that number's own code. Wrong
 * codes and mismatched passwords must leave the account unchanged and the screen open, and a
 * changed password must replace the old one at the next login.
 */
package com.cydenia.duojiao.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.backend.Account;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.android.setting.ActivitySetting;
import com.cydenia.duojiao.v1.activity.me.ActivityBindCode;
import com.cydenia.duojiao.v1.activity.me.ActivityBindPhone;
import com.cydenia.duojiao.v1.activity.me.ActivityBindVerifyCode;
import com.cydenia.duojiao.v1.activity.me.ActivityResetPwd;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bind, change and unbind my phone with SMS codes, change my password; log out. */
public class PhoneAndPasswordTest extends SettingsTestBase {

	@Test
	public void changeTheBoundPhoneWithCodesSentToTheOldAndTheNewPhone() throws Exception {
		Account player = backend.accounts.byLogin("player");
		ActivitySetting setting = settings();
		// Once the bound phone's code is accepted, the code screen starts the bind screen, which
		// nextWhenStarted pumps for.
		ActivityBindCode code = boundPhoneChecked(setting, R.id.tv_bind_phone);
		ActivityBindPhone bind = nextWhenStarted(code, ActivityBindPhone.class);

		type(bind, R.id.bind_phone, "13900000009");
		tap(bind, R.id.get_code);
		// sentCode pumps until the backend has recorded a code for the new number, so the code
		// typed is the one really sent.
		type(bind, R.id.bind_code, sentCode("13900000009"));
		type(bind, R.id.bind_passwd, "123456");
		tap(bind, R.id.iv_title_right_txt);
		waitForFinish(bind);
		// player is the backend's own account object, so the change is visible on it without
		// reloading.
		assertEquals("13900000009", player.phone);
		waitForText(setting, "已绑定 13900000009");
	}

	@Test
	public void unbindThePhoneThenAWrongCodeDoesNotBindANewOne() throws Exception {
		Account player = backend.accounts.byLogin("player");
		ActivitySetting setting = settings();
		ActivityBindCode code = boundPhoneChecked(setting, R.id.tv_unbind_phone);
		waitForFinish(code);
		// Unbinding leaves the account's phone as the empty string, not null.
		assertEquals("", player.phone);
		waitForText(setting, "绑定手机（未绑定）");

		tap(setting, R.id.tv_bind_phone);
		ActivityBindPhone bind = open(setting, ActivityBindPhone.class);
		type(bind, R.id.bind_phone, "13900000009");
		tap(bind, R.id.get_code);
		// The real code is awaited first, so the wrong code below is checked against a code that
		// exists rather than a missing one.
		sentCode("13900000009");
		type(bind, R.id.bind_code, "000000");
		type(bind, R.id.bind_passwd, "123456");
		tap(bind, R.id.iv_title_right_txt);
		waitForToast("验证码错误");
		assertEquals("", player.phone);
		assertFalse(bind.isFinishing());
	}

	@Test
	public void aWrongCodeForTheBoundPhoneLeavesTheScreenUsable() throws Exception {
		ActivitySetting setting = settings();
		waitForText(setting, "已绑定");
		tap(setting, R.id.tv_bind_phone);
		ActivityBindVerifyCode verify = open(setting, ActivityBindVerifyCode.class);
		tap(verify, R.id.bind_verify_code);
		ActivityBindCode code = nextWhenStarted(verify, ActivityBindCode.class);
		type(code, R.id.code, "000000");
		tap(code, R.id.bind_code);
		waitForToast("验证码错误");
		// getLatestDialog is the last dialog shown; it must be closed once the error toast is up.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(code.isFinishing());
	}

	@Test
	public void changedPasswordIsNeededAtTheNextLogin() throws Exception {
		ActivitySetting setting = settings();
		tap(setting, R.id.tv_reset_pwd);
		ActivityResetPwd reset = open(setting, ActivityResetPwd.class);
		type(reset, R.id.et_old_pwd, "123456");
		type(reset, R.id.et_new_pwd, "654321");
		type(reset, R.id.et_comfirm_pwd, "654322");
		// backend.calls counts the backend's requests, so an unchanged count after the tap proves
		// the mismatch is caught before any request.
		int calls = backend.calls;
		tap(reset, R.id.btn_reset_pwd);
		assertEquals("确认密码与新密码不匹配", ShadowToast.getTextOfLatestToast());
		assertEquals(calls, backend.calls);
		type(reset, R.id.et_comfirm_pwd, "654321");
		// The confirmation now matches, so the wrong old password is the only error left, and the
		// backend reports it.
		type(reset, R.id.et_old_pwd, "111111");
		tap(reset, R.id.btn_reset_pwd);
		waitForToast("原密码错误");
		assertFalse(reset.isFinishing());
		type(reset, R.id.et_old_pwd, "123456");
		tap(reset, R.id.btn_reset_pwd);
		waitForFinish(reset);
		assertEquals("654321", backend.accounts.byLogin("player").password);

		// logging out forgets the user and returns to the login screen
		tap(setting, R.id.btn_logout);
		// Rerunning the application's onCreate reloads what it keeps across starts; getMy being
		// null then shows that logout dropped the stored user.
		Thinksns.getApplication().onCreate();
		assertNull(Thinksns.getMy());
		// Logout must have started the login screen from setting; open() asserts that class.
		final Activity login = open(setting, ActivityLogin.class);
		typeLogin(login, "player", "123456");
		// After the old password is refused, the same screen takes the new one.
		waitForToast("密码错误");
		typeLogin(login, "player", "654321");
		waitForFinish(login);
		assertEquals(backend.accounts.byLogin("player").uid, Thinksns.getMy().getUid());
	}

	private ActivitySetting settings() throws Exception {
		meTab("player");
		return menu("设置", ActivitySetting.class);
	}

	/** From setting's button: the code sent to the bound phone, typed and sent; returns the code's screen. */
	private ActivityBindCode boundPhoneChecked(ActivitySetting setting, int button) throws Exception {
		// The wait makes sure the settings screen has loaded the bound phone before the button is
		// tapped.
		waitForText(setting, "已绑定");
		tap(setting, button);
		ActivityBindVerifyCode verify = open(setting, ActivityBindVerifyCode.class);
		tap(verify, R.id.bind_verify_code);
		ActivityBindCode code = nextWhenStarted(verify, ActivityBindCode.class);
		// The code is read at once, with no wait of its own. The code screen has already started
		// by now, and the key is the seed player's bound number.
		type(code, R.id.code, backend.world.smsCodes.get("13800000001"));
		tap(code, R.id.bind_code);
		return code;
	}

	/** Pumps until the server has sent a code to phone; returns it. */
	private String sentCode(final String phone) throws Exception {
		// The check is by key only, so a code stored earlier for the same phone would also end the
		// wait.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return backend.world.smsCodes.containsKey(phone);
			}
		});
		return backend.world.smsCodes.get(phone);
	}

	/** Pumps until from starts a screen, then opens it. */
	private <T extends Activity> T nextWhenStarted(final Activity from, Class<T> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent queued, so open() can still take it with
				// getNextStartedActivity.
				Intent intent = shadowOf(from).peekNextStartedActivity();
				return intent != null;
			}
		});
		return open(from, type);
	}
}
