package com.cydenia.duojiao.t4.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部标签栏，每个标签一个 Fragment（addTab 加入），放在 fl_home_content 里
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
		fragmentTransaction.commit();
		if (!tabFragments.isEmpty()) {
			selectTab(0);
		}
	}

	/** 加一个标签和它的页面，在 initView 提交之前调用 */
	private void addTab(String label, Fragment fragment) {
		TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_home_tab, ll_home_tabs, false);
		tab.setText(label);
		tab.setTag(tabFragments.size());
		tab.setOnClickListener(this);
		ll_home_tabs.addView(tab);
		tabFragments.add(fragment);
		fragmentTransaction.add(R.id.fl_home_content, fragment);
		fragmentTransaction.hide(fragment);
	}

	private void selectTab(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < tabFragments.size(); i++) {
			ll_home_tabs.getChildAt(i).setSelected(i == index);
			if (i == index) {
				transaction.show(tabFragments.get(i));
			} else {
				transaction.hide(tabFragments.get(i));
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
