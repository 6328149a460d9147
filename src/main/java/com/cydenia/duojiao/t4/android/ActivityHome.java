package com.cydenia.duojiao.t4.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.v1.fragment.FragmentFind;
import com.cydenia.duojiao.v1.fragment.FragmentGame;
import com.cydenia.duojiao.v1.fragment.FragmentHome;
import com.cydenia.duojiao.v1.fragment.FragmentMeList;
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
		addTab("首页", new FragmentHome());
		addTab("游戏", new FragmentGame());
		addTab("发现", new FragmentFind());
		addTab("消息", new FragmentChatList());
		addTab("我的", new FragmentMeList());
		selectTab(0);
	}

	/** 加一个标签和它的页面 */
	private void addTab(String label, Fragment fragment) {
		TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_home_tab, ll_home_tabs, false);
		tab.setText(label);
		tab.setTag(tabFragments.size());
		tab.setOnClickListener(this);
		ll_home_tabs.addView(tab);
		tabFragments.add(fragment);
	}

	private void selectTab(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < tabFragments.size(); i++) {
			ll_home_tabs.getChildAt(i).setSelected(i == index);
			Fragment fragment = tabFragments.get(i);
			if (i == index) {
				if (fragment.isAdded()) {
					transaction.show(fragment);
				} else {
					transaction.add(R.id.fl_home_content, fragment);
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
