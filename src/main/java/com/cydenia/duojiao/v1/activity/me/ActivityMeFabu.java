/*
 * Shows the signed-in user's own published content as four swipeable tabs: a dynamics feed,
 * strategies, questions and answers. onCreate runs onCreateNoTitle, then initView. initView sets
 * the title, creates each fragment with its argument bundle and registers them with the tab
 * adapter. It then hands that adapter to the ViewPager and finally binds the styled
 * TabPageIndicator to the pager. The layout and the indicator styling are the same as on the
 * follow screen.
 */
package com.cydenia.duojiao.v1.activity.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.component.CustomTitle;
import com.cydenia.duojiao.component.LeftAndRightTitle;
import com.cydenia.duojiao.t4.adapter.AdapterTabsPage;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.component.customtab.TabPageIndicator;
import com.cydenia.duojiao.v1.fragment.FragmentMyAnswerList;
import com.cydenia.duojiao.v1.fragment.FragmentMyQuestionList;
import com.cydenia.duojiao.v1.fragment.FragmentPepoleDynamic;
import com.cydenia.duojiao.v1.fragment.FragmentStrategyList;
import com.cydenia.duojiao.v1.util.CommonUtils;

public class ActivityMeFabu extends ThinksnsAbscractActivity implements View.OnClickListener {

	private TabPageIndicator indicator;


	private AdapterTabsPage tabsAdapter;
	private ViewPager vp_service_pager;

	@Override
	public String getTitleCenter() {
		return null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_me_collection;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreateNoTitle(savedInstanceState);

		initView();
		initListener();
		initData();

	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.duojiao_back, this);
	}

	@Override
	protected void initView() {

		super.initView();

		inItTitleView(this,"我的发布");



		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		vp_service_pager = (ViewPager) findViewById(R.id.vp_service_pager);


		tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());
		FragmentPepoleDynamic fragmentPepoleDynamic = new FragmentPepoleDynamic();
		Bundle bd1 = new Bundle();
		// The uid argument is added only when a current user exists; with none, the dynamics
		// fragment gets an empty bundle. Appending "" turns the uid into a String whatever type
		// getUid returns.
		if (Thinksns.getMy() != null)
			bd1.putString("uid", Thinksns.getMy().getUid() + "");
		fragmentPepoleDynamic.setArguments(bd1);

		FragmentStrategyList fragmentStrategyList = new FragmentStrategyList();

		FragmentMyQuestionList fragmentMyQuestionList = new FragmentMyQuestionList();
		Bundle bd3= new Bundle();
		// The follow screen passes "follow_question" to this same fragment class, so this type
		// value is the only thing that tells the two question tabs apart.
		bd3.putString("type", "my_question");
		fragmentMyQuestionList.setArguments(bd3);


		FragmentMyAnswerList fragmentMyAnswerList = new FragmentMyAnswerList();


		// The chained calls give the page order, dynamics first and answers last. The spaces
		// around each label are part of the tab text.
		tabsAdapter.addTab(" 我的动态 ", fragmentPepoleDynamic).
				addTab(" 攻略 ", fragmentStrategyList)
				.addTab(" 提问 ",fragmentMyQuestionList)
				.addTab(" 回答 ",fragmentMyAnswerList);

		vp_service_pager.setAdapter(tabsAdapter);



		// By the time setViewPager runs, the indicator is already styled and the pager already has
		// its adapter.
		setTabPagerIndicator();
		indicator.setViewPager(vp_service_pager);
	}

	@Override
	protected void initListener() {

		super.initListener();

	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
	}



	private void setTabPagerIndicator() {
		// The colours are parsed from hex strings: white divider and underline, a yellow indicator
		// bar, black text on the selected tab and dark grey text on the others.
		indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
		indicator.setDividerColor(Color.parseColor("#ffffff"));
		indicator.setDividerPadding(CommonUtils.dip2px(Thinksns.getContext(), 10));
		indicator.setUnderlineColor(Color.parseColor("#ffffff"));
		indicator.setUnderlineHeight(CommonUtils.dip2px(Thinksns.getContext(), 0.3f));
		indicator.setIndicatorColor(Color.parseColor("#ffd300"));
		indicator.setIndicatorHeight(CommonUtils.dip2px(Thinksns.getContext(), 2));
		indicator.setTextColorSelected(Color.parseColor("#000000"));
		indicator.setTextColor(Color.parseColor("#333333"));
		indicator.setTextSize(CommonUtils.sp2px(Thinksns.getContext(), 14));

	}


}
