/*
 * Shows a comment list by adding one FragmentComment to the ll_container of a shared fragment-list
 * layout, with the title bar set to 评论 in initView.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.os.Bundle;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentComment;

/**
 * 评论Activity  直接放入评论Fragment
 */
public class ActivityComment extends ThinksnsAbscractActivity {

	private FragmentComment fragmentComment;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_v1_fragment_list;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);
		initView();
	}

	@Override
	public String getTitleCenter() {
		return null;
	}
	public void initView() {
		super.initView();
		inItTitleView(this,"评论");
		// A fragment already in the container, as after the system recreates the activity, is kept
		// so a second copy is not stacked on it.
		if (fragmentManager.findFragmentById(R.id.ll_container) != null) {
			return;
		}
		fragmentComment=new FragmentComment();
		fragmentTransaction.add(R.id.ll_container, fragmentComment);
		fragmentTransaction.commit();
	}
}
