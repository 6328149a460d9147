package com.cydenia.duojiao.thinksnsbase.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

/**
 * 列表 Fragment 的共同基类：子类在 onCreateView 里按 getLayoutId 加载布局，再调用 initView、initData
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** 子类的加载状态：0 空闲，1 刷新中，2 加载更多中 */
	protected int mState = 0;

	protected abstract int getLayoutId();

	public abstract void initView(View view);

	/** 界面建好后加载数据，子类按需覆盖 */
	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}

	/** 列表项点击，子类按需覆盖 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
