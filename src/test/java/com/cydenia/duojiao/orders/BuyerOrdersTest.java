/*
 * Runs one player2 order through its states from the order list: refund request, appeal after a
 * refused refund, completion, review, and hiding from the list. It then cancels a second order and
 * opens the cancelled one. Rows are found by their status text through scrollTo, and button taps
 * the labelled view inside that row. Statuses are read from the backend's order object, which
 * awaitStatus polls, and the test sets -3 itself to play the provider's refusal.
 */
package com.cydenia.duojiao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.v1.activity.home.ActivityServiceDetial;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderComment;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderPayRecord;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderRecoderDetail;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A buyer's orders: refund, appeal, complete, review (shown on the provider's page), delete, cancel and open one. */
public class BuyerOrdersTest extends OrdersTestBase {

	/**
	 * Climbs from the text's view to the ListView's direct child, the row; the text must lie
	 * inside a ListView, or the cast of a non-view parent throws.
	 */
	private View row(Activity screen, String text) throws Exception {
		View view = scrollTo(screen, text);
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	private void button(Activity screen, String status, String label) throws Exception {
		// Taps the first shown view with the label inside the row showing status.
		tap(texts(row(screen, status), label).get(0));
	}

	@Test
	public void buyerTakesAnOrderThroughItsLife() throws Exception {
		ActivityHome home = loginAs("player2");
		tap(shows(home, "我的"));
		tapRow(scrollTo(home, "我的订单"));
		ActivityMeOrderPayRecord record = next(home, ActivityMeOrderPayRecord.class);
		JSONObject order = backend.world.orders.get(3);

		button(record, "服务中", "申请退款");
		tapRow(inDialog("服务质量差"));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tk_case)).setText("没有按时上线");
		tap(inDialog("提交"));
		// The refund request moves the order to -2 and stores the reason picked in the dialog, not
		// the typed text.
		awaitStatus(order, -2);
		assertEquals("服务质量差", order.getString("refund_reason"));

		order.put("status", -3); // the provider refused the refund
		((PullToRefreshListView) record.findViewById(R.id.pull_refresh_list)).setRefreshing(true);
		// The refresh reloads the list so the refused status and its appeal button show; the
		// appeal moves the order to -4.
		button(record, "已拒绝退款", "申诉");
		awaitStatus(order, -4);
		button(record, "申诉中", "完成订单");
		tap(inDialog("确定"));
		awaitStatus(order, 5);
		// Completing the order pays the provider, so okami's balance reads 90.00 afterwards.
		assertEquals("90.00", backend.accounts.byLogin("okami").info.getString("balance"));

		button(record, "待评价", "评价");
		Activity comment = next(record, ActivityMeOrderComment.class);
		((RatingBar) comment.findViewById(R.id.order_comment_ratingbar)).setRating(4);
		((EditText) comment.findViewById(R.id.et_order_comment_content)).setText("很耐心");
		tap(comment.findViewById(R.id.iv_title_right_txt));
		// A 4-star review with text moves the order to 6, and a freshly built page of service 1
		// shows the text.
		awaitStatus(order, 6);
		assertEquals("很耐心", order.getString("comment_content"));
		Activity page = Robolectric.buildActivity(ActivityServiceDetial.class, new Intent().putExtra("ID", "1")).setup().get();
		shows(page, "很耐心");

		View done = row(record, "已完成");
		ListView list = (ListView) done.getParent();
		int position = list.getPositionForView(done);
		// Deleting is a long press, so the row's listener is called directly with its position and
		// id; confirming sets hidden_uid while the order stays in the backend.
		list.getOnItemLongClickListener().onItemLongClick(list, done, position, list.getItemIdAtPosition(position));
		tap(inDialog("确定"));
		assertTrue(order.getBoolean("hidden_uid"));

		button(record, "待接单", "取消订单");
		tap(inDialog("确定"));
		// Cancelling order 4 gives status 8 and returns its price, leaving player2 at 160.00.
		awaitStatus(backend.world.orders.get(4), 8);
		assertEquals("160.00", backend.accounts.byLogin("player2").info.getString("balance"));

		tapRow(row(record, "已取消"));
		Activity detail = next(record, ActivityMeOrderRecoderDetail.class);
		shows(detail, "已取消");
	}
}
