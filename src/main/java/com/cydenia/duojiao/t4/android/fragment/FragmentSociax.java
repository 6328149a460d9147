/*
 * Gives subclasses one view root and a findViewById that searches it. view is assigned before any
 * hook runs, so the hooks can look views up. This class never assigns user, listView or
 * loadingView, so subclasses that use them must set them.
 */
package com.cydenia.duojiao.t4.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.model.ModelUser;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.thinksnsbase.activity.widget.LoadingView;

/**
 * 加载 getLayoutId 的布局后依次调用 initIntentData、initView、initListener、initData
 */
public abstract class FragmentSociax extends Fragment {

	protected View view;
	protected ModelUser user;
	/** 布局里有 R.id.error_layout 时自动找到 */
	protected EmptyLayout error_layout;
	protected ListView listView;
	protected LoadingView loadingView;

	public abstract int getLayoutId();

	public abstract void initIntentData();

	public abstract void initView();

	public abstract void initListener();

	public abstract void initData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(getLayoutId(), container, false);
		// Stays null when the layout has no view with that id, so subclasses must check it before
		// use.
		error_layout = (EmptyLayout) view.findViewById(R.id.error_layout);
		initIntentData();
		initView();
		initListener();
		// Data loading comes last, after views and listeners exist, so an answer can update the
		// screen right away.
		initData();
		return view;
	}

	/**
	 * Only usable after onCreateView has set view. Called earlier, view is null and the call
	 * throws a NullPointerException.
	 */
	public View findViewById(int id) {
		return view.findViewById(id);
	}
}
