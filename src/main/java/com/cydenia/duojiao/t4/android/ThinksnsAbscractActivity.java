/*
 * Base activity that wraps each page's layout in a RelativeLayout beneath a shared title bar. It
 * also fills the title fields, the fragment manager and the intent extras that subclasses use.
 * onCreateNoTitle must run first in a subclass's onCreate, because the other methods read the
 * fields it sets. The back button closes the page unless a subclass overrides getLeftListener, and
 * setCustomTitle can replace its icon.
 */
package com.cydenia.duojiao.t4.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.component.CustomTitle;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;

/**
 * 页面基类：标题栏（layout_title_bar）放在 getLayoutId() 的布局上面，调用 inItTitleView 后才显示。
 * 子类 onCreate 里调用 onCreateNoTitle，然后 inItTitleView、initView、initListener。
 */
public abstract class ThinksnsAbscractActivity extends FragmentActivity {

	protected View rl_title;
	protected TextView tv_title_back;
	protected View tv_title_back1;
	protected TextView tv_title_right;
	protected ImageView iv_title_right;
	protected TextView iv_title_right_txt;
	protected EmptyLayout error_layout;
	protected FragmentManager fragmentManager;
	protected FragmentTransaction fragmentTransaction;
	protected Bundle data;
	private TextView tv_title_name;

	public abstract String getTitleCenter();

	protected abstract int getLayoutId();

	protected void onCreateNoTitle(Bundle savedInstanceState) {
		// super.onCreate is called here, so subclasses call this method in its place rather than
		// calling super.onCreate themselves.
		super.onCreate(savedInstanceState);
		RelativeLayout root = new RelativeLayout(this);
		View title = getLayoutInflater().inflate(R.layout.layout_title_bar, root, false);
		View content = getLayoutInflater().inflate(getLayoutId(), root, false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The content is placed below the bar by id, so the inflated bar must carry the id
		// rl_title for this rule to take effect.
		params.addRule(RelativeLayout.BELOW, R.id.rl_title);
		// 内容先加入，页面布局里自带的同名 id 先于标题栏被 findViewById 找到
		root.addView(content, params);
		root.addView(title);
		setContentView(root);

		rl_title = title;
		tv_title_back = (TextView) title.findViewById(R.id.tv_title_back);
		// tv_title_back1 is the same view as tv_title_back under a second name.
		tv_title_back1 = tv_title_back;
		tv_title_name = (TextView) title.findViewById(R.id.tv_title_name);
		tv_title_right = (TextView) title.findViewById(R.id.tv_title_right);
		iv_title_right = (ImageView) title.findViewById(R.id.iv_title_right);
		iv_title_right_txt = (TextView) title.findViewById(R.id.iv_title_right_txt);
		// Looked up only in the page's content, so it is null when the page layout has no
		// error_layout.
		error_layout = (EmptyLayout) content.findViewById(R.id.error_layout);

		fragmentManager = getSupportFragmentManager();
		// A transaction is begun for subclasses to fill; nothing in this class commits it.
		fragmentTransaction = fragmentManager.beginTransaction();
		data = getIntent().getExtras();
		// Defaults to an empty Bundle so getIntentData never returns null.
		if (data == null) {
			data = new Bundle();
		}
		CustomTitle customTitle = setCustomTitle();
		if (customTitle != null) {
			tv_title_back.setCompoundDrawablesWithIntrinsicBounds(customTitle.getLeftDrawable(), null, null, null);
		}
		// A null title leaves the bar's text from the layout, which is what ActivityHome relies
		// on.
		if (getTitleCenter() != null) {
			tv_title_name.setText(getTitleCenter());
		}
		// Wires the back button only after the title views have been found.
		DefaultLayoutListener();
	}

	/** 显示标题栏：返回按钮和标题 */
	public void inItTitleView(Context context, String title) {
		tv_title_name.setText(title);
		rl_title.setVisibility(View.VISIBLE);
	}

	/** 显示标题栏，右边带文字按钮 tv_title_right */
	public void inItTitleViewText(Context context, String title) {
		inItTitleView(context, title);
		tv_title_right.setVisibility(View.VISIBLE);
	}

	protected CustomTitle setCustomTitle() {
		return null;
	}

	public Bundle getIntentData() {
		return data;
	}

	public void DefaultLayoutListener() {
		tv_title_back.setOnClickListener(getLeftListener());
	}

	/** 返回：关闭页面 */
	public View.OnClickListener getLeftListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	protected void initView() {
	}

	protected void initListener() {
	}
}
