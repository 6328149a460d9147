/*
 * Runs whole chat flows against the seeded world. A player writes from a provider's page, and the
 * provider sees the message in his tab and answers it. An order message lets the provider accept
 * and the buyer complete inside the chat, each step changing the order's status on the server and
 * posting a notice. A member's message in a hill's group chat reaches another member's message
 * tab. Tapping a chat notification opens the chat through home, or through the start screens once
 * no screen is open.
 */
package com.cydenia.duojiao.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.InitActivity;
import com.cydenia.duojiao.t4.android.ThinksnsActivity;
import com.cydenia.duojiao.t4.android.chat.ActivityChat;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceDetial;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** One-to-one chat from a provider's page, a hill's group chat, an order handled inside the chat; a chat notification. */
public class ChatTest extends ChatTestBase {

	@Test
	public void messageFromAProvidersPageReachesHimAndHeAnswers() throws Exception {
		login("player");
		Intent page = new Intent().putExtra("ID", "1");
		Activity service = open(ActivityServiceDetial.class, page);
		see(screen(service), "大神阿飞");
		service.findViewById(R.id.activity_service_send_msg).performClick();
		Activity chat = opened(ActivityChat.class);
		send(chat, "今晚八点约吗");
		// waitLast reads the server's record, so this confirms the message was stored and not only
		// shown.
		waitLast(4, "今晚八点约吗");

		View tab = messageTab("okami");
		see(tab, "玩家小明|今晚八点约吗|");
		Activity answer = openChat(tab, "今晚八点约吗");
		see(screen(answer), "今晚八点约吗");
		send(answer, "可以，八点见");
		waitLast(4, "可以，八点见");
		// The newest stored message was sent by uid 2, the account that answered.
		assertEquals(2, backend.world.messages.get(backend.world.messages.newest().get(0).optInt("id")).optInt("from_uid"));
	}

	@Test
	public void anOrderAcceptedAndCompletedInTheChatChangesOnTheServerWithANotice() throws Exception {
		JSONObject order = backend.world.orders.get(2);
		order.put("start_time", 0);
		int room = backend.world.singleRoom(1, 3).optInt("room_id");
		backend.world.say(room, 1, "order", "我已下单并付款，请及时接单", "2");
		Activity chat = openChat(messageTab("goddess"), "我已下单并付款，请及时接单");
		see(screen(chat), "拒绝接单|确认接单|");
		chat.findViewById(R.id.tv_card_right).performClick();
		// Accepting moves the order's status to 3, and completing it later moves it to 5.
		waitFor(status(order, 3));
		String accepted = "[订单通知] 已接单（订单号 " + order.optString("order_id") + "）";
		waitLast(room, accepted);

		Activity buyer = openChat(messageTab("player"), accepted);
		see(screen(buyer), "申请退款|完成订单|");
		buyer.findViewById(R.id.tv_card_right).performClick();
		// The button in the latest dialog confirms the completion.
		ShadowDialog.getLatestDialog().findViewById(R.id.order_qd).performClick();
		waitFor(status(order, 5));
		String completed = "[订单通知] 订单已完成（订单号 " + order.optString("order_id") + "）";
		waitLast(room, completed);
		see(screen(buyer), completed + "|");
	}

	@Test
	public void aMembersMessageInAHillsGroupChatReachesAnotherMember() throws Exception {
		login("member");
		Intent hill = new Intent().putExtra("mid", 1).putExtra("from", "mountain_msg");
		Activity page = open(ActivityHillTabDetail.class, hill);
		see(screen(page), "欢迎大家来到王者荣耀山头");
		send(page, "今晚谁一起开黑");
		waitLast(1, "今晚谁一起开黑");

		View tab = messageTab("okami");
		see(tab, "王者荣耀山头|路人甲: 今晚谁一起开黑|");
	}

	/** A new message's notification opens the chat with its sender. */
	@Test
	public void aChatNotificationOpensTheChatWithItsSender() throws Exception {
		messageTab("player");
		backend.world.say(4, 2, "text", "我上线了", "");
		poll();
		final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(manager).size() > 0;
			}
		});
		// The same notification intent is tapped twice, first with screens open and then with
		// none.
		PendingIntent tap = shadowOf(manager).getAllNotifications().get(0).contentIntent;
		tap.send();
		opened(ActivityHome.class);
		see(screen(opened(ActivityChat.class)), "大神阿飞|");

		// with the app's screens closed, the notice goes through the start screens
		destroyScreens();
		// Emptying ActivityStack's list makes the app find no open screen, so the tap starts again
		// from InitActivity.
		ReflectionHelpers.<List<?>>getStaticField(ActivityStack.class, "activities").clear();
		tap.send();
		opened(InitActivity.class);
		// As in launch, 100 ms of looper time lets InitActivity's delayed start run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		opened(ThinksnsActivity.class);
		opened(ActivityHome.class);
		Activity chat = opened(ActivityChat.class);
		see(screen(chat), "大神阿飞|");
		see(screen(chat), "我上线了");
	}

	/**
	 * Pumps the looper until the newest message in the room reads exactly this text.
	 */
	void waitLast(final int roomId, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lastMessage(roomId).equals(text);
			}
		});
	}

	/**
	 * Reads the live order JSON that the backend changes, so the wait ends once the server has
	 * moved the order to the given status.
	 */
	static Callable<Boolean> status(final JSONObject order, final int status) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return order.optInt("status") == status;
			}
		};
	}
}
