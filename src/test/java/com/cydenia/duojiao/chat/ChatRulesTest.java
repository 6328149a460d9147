/*
 * Runs against the seeded world of ChatTestBase. It checks that the refund form refuses a missing
 * reason and then a missing description, leaving the order's status unchanged. It checks that a
 * group cannot be renamed to blank but can be renamed to a real name. Calling TSChatManager
 * directly as an outsider, it checks that the server refuses with its own message.
 */
package com.cydenia.duojiao.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.chat.ActivityChatInfoNew;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.inter.ChatCoreResponseHandler;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The checks the chat jobs rest on: the refund form's, the group title's, and the server's refusals. */
public class ChatRulesTest extends ChatTestBase {

	@Test
	public void aRefundInTheChatNeedsAReasonAndADescription() throws Exception {
		JSONObject order = backend.world.orders.get(3);
		order.put("start_time", 0);
		// A message from uid 2 in the single room of uids 5 and 2 gives the chat that openChat
		// finds by this text.
		backend.world.say(backend.world.singleRoom(5, 2).optInt("room_id"), 2, "text", "准备好了吗", "");
		Activity chat = openChat(messageTab("player2"), "准备好了吗");
		see(screen(chat), "申请退款|完成订单|");
		chat.findViewById(R.id.tv_card_left).performClick();
		final View[] form = new View[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each pass keeps the decor view of the last showing dialog that holds the refund
				// button; dialogs without it leave form[0] as it was.
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					form[0] = dialog.isShowing() && dialog.findViewById(R.id.order_tk) != null ? dialog.getWindow().getDecorView() : form[0];
				}
				return form[0] != null;
			}
		});
		form[0].findViewById(R.id.order_tk).performClick();
		waitForToast("请选择退款原因");
		GridView reasons = (GridView) form[0].findViewById(R.id.tk_gridview);
		see(reasons, "服务质量差");
		tapRow(reasons, "服务质量差");
		form[0].findViewById(R.id.order_tk).performClick();
		waitForToast("请输入详细描述");
		// The status is still 4, so neither refused submit changed the order on the server.
		assertEquals(4, order.optInt("status"));
	}

	@Test
	public void aGroupIsRenamedFromItsChatInfoButNotToNothing() throws Exception {
		openChat(messageTab("okami"), "王者荣耀山头").findViewById(R.id.iv_chat_info).performClick();
		Activity info = opened(ActivityChatInfoNew.class);
		see(screen(info), "山大王");
		((EditText) info.findViewById(R.id.et_room_title)).setText(" ");
		info.findViewById(R.id.tv_save_title).performClick();
		waitForToast("请输入群名称");
		((EditText) info.findViewById(R.id.et_room_title)).setText("王者开黑群");
		info.findViewById(R.id.tv_save_title).performClick();
		waitForToast("修改成功");
		// The new title is read from the server's room record, not from the screen.
		assertEquals("王者开黑群", backend.world.rooms.get(1).optString("title"));
	}

	@Test
	public void theServerRefusesOutsidersTheirRoomsAndOrdersAndASingleChatCannotBeLeft() throws Exception {
		messageTab("player");
		// The three calls are refused in turn: room 1 for a non-member, order 3 for someone else's
		// order, and room 4 because it is a single chat.
		TSChatManager.getMessages(1, 0, 0, expectFailure());
		waitForToast("你不在该聊天中");
		TSChatManager.applyRefund(14, backend.world.orders.get(3).optString("order_id"), expectFailure());
		waitForToast("不是你的订单");
		TSChatManager.exitGroupChat(4, expectFailure());
		waitForToast("单聊不能退出");
	}

	/** Shows the refusal as the screens do. */
	private ChatCoreResponseHandler expectFailure() {
		// A call that is accepted throws here instead of showing the expected toast.
		return new ChatCoreResponseHandler() {
			@Override
			public void onSuccess(Object object) {
				throw new AssertionError("not refused");
			}

			@Override
			public void onFailure(Object object) {
				// The refusal object's text is shown as a toast, so waitForToast can match the
				// server's exact message.
				android.widget.Toast.makeText(home, object.toString(), android.widget.Toast.LENGTH_SHORT).show();
			}
		};
	}
}
