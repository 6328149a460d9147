/*
 * Shows a user's posts by hosting FragmentPepoleDynamic, which gets the uid extra, under a title
 * taken from the uname extra.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentPepoleDynamic;

/**
 * 发现ta的动态
 */
public class ActivityPepoleDynamic extends ThinksnsAbscractActivity {

	private FragmentPepoleDynamic fragmentPepoleDynamic;

	@Override
	public int getLayoutId() {
		return R.layout.activity_v1_fragment_list;
	}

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
	public void initView() {
		super.initView();

		String uid = getIntent().getStringExtra("uid");
		String uname = getIntent().getStringExtra("uname");
		inItTitleView(this, uname);
		// If ll_container already holds a fragment, as when the fragment manager restores one
		// after recreation, no second one is added; the title is still set first.
		if (fragmentManager.findFragmentById(R.id.ll_container) != null) {
			return;
		}

		fragmentPepoleDynamic = new FragmentPepoleDynamic();
		Bundle bundle = new Bundle();
		bundle.putString("uid",uid);
		fragmentPepoleDynamic.setArguments(bundle);
		fragmentTransaction.add(R.id.ll_container,fragmentPepoleDynamic);
		fragmentTransaction.commit();
	}
}
