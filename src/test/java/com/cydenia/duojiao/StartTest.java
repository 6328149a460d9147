/*
 * Checks where the start path leads from InitActivity through ThinksnsActivity. Without a kept
 * user it ends at the login screen. With one it opens home and passes the launch intent's
 * notification extras on to it.
 */
package com.cydenia.duojiao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsActivity;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.model.ModelUser;

import org.junit.Test;

/** The start path. */
public class StartTest extends AppTestBase {

	@Test
	public void withoutKeptUserStartEndsAtLogin() {
		Activity router = next(launch(new Intent()), ThinksnsActivity.class);
		next(router, ActivityLogin.class);
	}

	@Test
	public void withKeptUserStartOpensHomeWithTheNotificationExtras() throws Exception {
		// The user is kept directly from the seeded account's JSON, so no login request is needed.
		Thinksns.setMy(new ModelUser(backend.accounts.byLogin("player").toJson(false)));
		Intent tap = new Intent().putExtra("type", "chat").putExtra("uid", "3").putExtra("roomId", "9")
				.putExtra("mountain_id", 5);
		Activity router = next(launch(tap), ThinksnsActivity.class);
		Intent home = next(router, ActivityHome.class).getIntent();
		assertEquals("chat", home.getStringExtra("type"));
		assertEquals("3", home.getStringExtra("uid"));
		assertEquals("9", home.getStringExtra("roomId"));
		// orderId was not among the launch extras, yet home receives an empty string rather than
		// null.
		assertEquals("", home.getStringExtra("orderId"));
		assertEquals(5, home.getIntExtra("mountain_id", 0));
	}
}
