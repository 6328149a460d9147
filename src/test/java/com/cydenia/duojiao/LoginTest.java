/*
 * Checks logging in against the backend's seeded accounts. A right password stores the account's
 * uid and tokens, which survive a restart of the application object. A wrong password shows the
 * server's message and keeps the screen open. Blank fields are refused with no request made. A
 * login screen built on its own finishes without starting another screen. Later requests through
 * ApiHttpClient carry the user, so the server can tell who is calling.
 */
package com.cydenia.duojiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cydenia.duojiao.backend.Account;
import com.cydenia.duojiao.backend.Module;
import com.cydenia.duojiao.backend.Request;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsActivity;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.thinksnsbase.network.ApiHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logging in with account and password. */
public class LoginTest extends AppTestBase {

	@Test
	public void rightPasswordLogsInAndKeepsTheUser() throws Exception {
		// loginAs always types the password "123456".
		loginAs("player");
		Account player = backend.accounts.byLogin("player");
		assertEquals(player.uid, Thinksns.getMy().getUid());
		assertEquals(player.token, Thinksns.getMy().getToken());

		// the next start reads the kept user back and goes straight home
		Thinksns.getApplication().onCreate();
		assertEquals("玩家小明", Thinksns.getMy().getUserName());
		assertEquals(player.secretToken, Thinksns.getMy().getSecretToken());
		// With a user kept, the router's next screen is ActivityHome instead of ActivityLogin.
		next(next(launch(new Intent()), ThinksnsActivity.class), ActivityHome.class);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		Activity login = loginScreen();
		typeLogin(login, "player", "654321");
		// The wait ends on any toast; a text other than the server's then fails the assertion
		// instead of timing out.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(Thinksns.getMy());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyFieldIsRefusedBeforeAnyRequest() {
		Activity login = loginScreen();
		// A lone space is expected to be refused as an empty account.
		typeLogin(login, " ", "123456");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		typeLogin(login, "player", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// No server call at all shows that both refusals happened on the client.
		assertEquals(0, backend.calls);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginOpenedFromAScreenReturnsToIt() throws Exception {
		// The screen is built directly rather than reached through the start path.
		final Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		typeLogin(login, "player", "123456");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// After a successful login this screen only finishes and starts nothing.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void laterRequestsCarryTheUsersTokens() throws Exception {
		new Module(backend) {
			{
				action("Test", "whoami", new Action() {
					@Override
					public JSONObject run(Request request) throws Exception {
						// requireUser resolves the caller from the request, and the reply's data
						// is that account's JSON, whose uid is compared below.
						return ok("", request.requireUser().toJson(false));
					}
				});
			}
		};
		loginAs("okami");
		final JSONObject[] answer = new JSONObject[1];
		// The post goes through the app's own ApiHttpClient, so it carries what the login stored.
		ApiHttpClient.post(new String[]{"Test", "whoami"}, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				answer[0] = response;
			}
		});
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answer[0] != null;
			}
		});
		assertEquals(backend.accounts.byLogin("okami").uid, answer[0].getJSONObject("data").getInt("uid"));
	}

	/**
	 * Without a kept user, the start path runs InitActivity, then ThinksnsActivity, then
	 * ActivityLogin.
	 */
	private Activity loginScreen() {
		return next(next(launch(new Intent()), ThinksnsActivity.class), ActivityLogin.class);
	}
}
