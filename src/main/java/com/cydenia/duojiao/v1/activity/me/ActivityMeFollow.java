/*
 * Shows what the signed-in user follows as two tabs, followed questions and followed games, using
 * the same layout and indicator style as the publications screen. onCreate runs onCreateNoTitle
 * and then initView. initView creates both fragments with their argument bundles and adds them to
 * the tab adapter. It sets that adapter on the ViewPager and only then binds the indicator to the
 * pager.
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
import com.cydenia.duojiao.v1.fragment.FragmentGameFollowList;
import com.cydenia.duojiao.v1.fragment.FragmentMyQuestionList;
import com.cydenia.duojiao.v1.util.CommonUtils;

public class ActivityMeFollow extends ThinksnsAbscractActivity implements View.OnClickListener {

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

		inItTitleView(this,"我的关注");

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		vp_service_pager = (ViewPager) findViewById(R.id.vp_service_pager);



		tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());
		FragmentMyQuestionList fragmentMyQuestionList = new FragmentMyQuestionList();
		Bundle bd3= new Bundle();
		// This is the same fragment class as the question tab on the publications screen, which
		// passes "my_question" where this screen passes "follow_question".
		bd3.putString("type", "follow_question");
		fragmentMyQuestionList.setArguments(bd3);



		FragmentGameFollowList fragmentGameListfollow = new FragmentGameFollowList();

		Bundle bd5 = new Bundle();
		// The "follow" type tells the game list fragment to list followed games; "refresh" loads them when its view is made.
		bd5.putString("type", "follow");
		bd5.putBoolean("refresh", true);
		fragmentGameListfollow.setArguments(bd5);


		// The chained calls give the page order: followed questions on page 0 and followed games
		// on page 1.
		tabsAdapter.addTab("关注的问题", fragmentMyQuestionList)
				.addTab("关注的游戏", fragmentGameListfollow);

		vp_service_pager.setAdapter(tabsAdapter);



		// The indicator styling matches the publications screen line for line, so changing the
		// look of one screen needs the same edit in the other.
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
