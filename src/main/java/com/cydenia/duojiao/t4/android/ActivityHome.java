/*
 * A home screen with a bottom row of text tabs, each paired by index with a fragment in
 * tabFragments. Switching tabs hides the other added fragments and shows the chosen one, or adds
 * it the first time under the tag "tab" plus its index. Fragments are therefore created once and
 * keep their state. The same tag lets addTab reuse a fragment the FragmentManager restored after
 * recreation. Intents from both onCreate and onNewIntent are checked for notification extras.
 */
package com.cydenia.duojiao.t4.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.activity.find.ActivityHillTabDetail;
import com.cydenia.duojiao.v1.activity.me.ActivityMeOrderRecoderDetail;
import com.cydenia.duojiao.v1.fragment.FragmentFind;
import com.cydenia.duojiao.v1.fragment.FragmentGame;
import com.cydenia.duojiao.v1.fragment.FragmentHome;
import com.cydenia.duojiao.v1.fragment.FragmentMeList;
import com.cydenia.tschat.chat.TSChatManager;
import com.cydenia.tschat.fragment.FragmentChatList;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部标签栏，每个标签一个 Fragment（addTab 加入），第一次选中时放进 fl_home_content
 */
public class ActivityHome extends ThinksnsAbscractActivity implements View.OnClickListener {

	private View ll_home_root;
	private LinearLayout ll_home_tabs;
	private List<Fragment> tabFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first: it builds the layout and sets fragmentManager, which addTab and
		// selectTab use.
		super.onCreateNoTitle(savedInstanceState);
		initView();
	}

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_home;
	}

	@Override
	protected void initView() {
		ll_home_root = findViewById(R.id.ll_home_root);
		ll_home_tabs = (LinearLayout) findViewById(R.id.ll_home_tabs);
		// Order matters: each tab's index, and with it its fragment tag and click target, is the
		// number of tabs added before it.
		addTab("首页", new FragmentHome());
		addTab("游戏", new FragmentGame());
		addTab("发现", new FragmentFind());
		addTab("消息", new FragmentChatList());
		addTab("我的", new FragmentMeList());
		selectTab(0);
		openNotice(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openNotice(intent);
	}

	/**
	 * 点开的通知带来的参数（NotifyReceiver 或 InitActivity 经 ThinksnsActivity）：roomId 打开会话，
	 * orderId 打开订单详情，mountain_id 打开山头的群聊
	 */
	private void openNotice(Intent intent) {
		String roomId = intent.getStringExtra("roomId");
		String orderId = intent.getStringExtra("orderId");
		// A missing extra yields 0, so only positive ids open the hill page.
		int mid = intent.getIntExtra("mountain_id", 0);
		// Only the first present extra is handled: roomId wins over orderId, which wins over
		// mountain_id. For example, an intent carrying roomId "12" and an orderId opens only room
		// 12. roomId must be a decimal integer string for Integer.parseInt.
		if (!TextUtils.isEmpty(roomId)) {
			TSChatManager.openRoom(this, Integer.parseInt(roomId));
		} else if (!TextUtils.isEmpty(orderId)) {
			Intent order = new Intent(this, ActivityMeOrderRecoderDetail.class);
			order.putExtra("order_id", orderId);
			startActivity(order);
		} else if (mid > 0) {
			Intent hill = new Intent(this, ActivityHillTabDetail.class);
			hill.putExtra("mid", mid);
			hill.putExtra("from", "mountain_msg");
			startActivity(hill);
		}
	}

	/** 加一个标签和它的页面 */
	private void addTab(String label, Fragment fragment) {
		// After recreation the FragmentManager may already hold this index's fragment under its
		// tag; reusing it avoids adding a second copy on top of the restored one.
		Fragment restored = fragmentManager.findFragmentByTag("tab" + tabFragments.size());
		TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_home_tab, ll_home_tabs, false);
		tab.setText(label);
		// The tab's index is stored as its tag and read back by onClick to pick the tab.
		tab.setTag(tabFragments.size());
		tab.setOnClickListener(this);
		ll_home_tabs.addView(tab);
		tabFragments.add(restored != null ? restored : fragment);
	}

	private void selectTab(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < tabFragments.size(); i++) {
			// Child i of ll_home_tabs is tab i because addTab adds views and fragments in the same
			// order.
			ll_home_tabs.getChildAt(i).setSelected(i == index);
			Fragment fragment = tabFragments.get(i);
			if (i == index) {
				if (fragment.isAdded()) {
					transaction.show(fragment);
				} else {
					// The first selection adds the fragment with its tag; later selections only
					// show it, so its views and state survive switching.
					transaction.add(R.id.fl_home_content, fragment, "tab" + i);
				}
			} else if (fragment.isAdded()) {
				transaction.hide(fragment);
			}
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		selectTab((Integer) v.getTag());
	}

	/** 标签页设置首页背景："home" 是首页的底色，其他（"white"）为白色 */
	public void setbackgroud(String type) {
		if ("home".equals(type)) {
			ll_home_root.setBackgroundResource(R.color.home_background);
		} else {
			ll_home_root.setBackgroundResource(android.R.color.white);
		}
	}
}
