/*
 * Shows the user's collections as four swipeable tabs: feed posts, game strategies, mountain
 * topics and answers. initView builds one fragment per tab and adds them to AdapterTabsPage in
 * display order. It then attaches the adapter to the ViewPager, styles the TabPageIndicator, and
 * finally binds the indicator to the pager, so the tabs follow the adapter's pages.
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
import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboCollectionListView;
import com.cydenia.duojiao.v1.component.customtab.TabPageIndicator;
import com.cydenia.duojiao.v1.fragment.FragmentMeCollectionAnswerList;
import com.cydenia.duojiao.v1.fragment.FragmentMeCollectionMountainList;
import com.cydenia.duojiao.v1.fragment.FragmentMeCollectionStrategyList;
import com.cydenia.duojiao.v1.util.CommonUtils;

/**
 * 我的收藏
 */
public class ActivityMeCollection extends ThinksnsAbscractActivity implements View.OnClickListener {

    private TabPageIndicator indicator;
    private ViewPager vp_service_pager;
    private AdapterTabsPage tabsAdapter;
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
        // Title bar with a back icon, built from the shared LeftAndRightTitle component.
        return new LeftAndRightTitle(R.drawable.duojiao_back,this);
    }

    @Override
    protected void initView() {
        super.initView();
        inItTitleView(this, "我的收藏");
        indicator=(TabPageIndicator)findViewById(R.id.indicator);
        vp_service_pager=(ViewPager)findViewById(R.id.vp_service_pager);
        tabsAdapter=new AdapterTabsPage(getSupportFragmentManager());

        FragmentWeiboCollectionListView feed = new FragmentWeiboCollectionListView();
        // Only the feed fragment gets arguments: a Bundle with "refresh" set to true.
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("refresh",true);
        feed.setArguments(mBundle);

        FragmentMeCollectionStrategyList game=new FragmentMeCollectionStrategyList();
        FragmentMeCollectionMountainList mountainList=new FragmentMeCollectionMountainList();
        FragmentMeCollectionAnswerList answer=new FragmentMeCollectionAnswerList();
        // The call order sets each page's index and tab label: 0 is " 动态 ", 1 is 游戏攻略, 2 is 山头话题
        // and 3 is 回答. The first label keeps its surrounding spaces as written.
        tabsAdapter.addTab(" 动态 ",feed)
                .addTab("游戏攻略",game)
                .addTab("山头话题",mountainList)
                .addTab("回答",answer);
        vp_service_pager.setAdapter(tabsAdapter);
        setTabPagerIndicator();
        // Binding happens last, after the pager has its adapter and the indicator has its style.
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
    /**
     * Styles the tabs with a white divider and underline, a yellow indicator bar, and black
     * selected text against dark grey normal text. The sizes 10, 0.3 and 2 go through dip2px and
     * 14 through sp2px before reaching the indicator, with the application context from Thinksns.
     */
    private void setTabPagerIndicator(){
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        indicator.setDividerColor(Color.parseColor("#ffffff"));
        indicator.setDividerPadding(CommonUtils.dip2px(Thinksns.getContext(),10));
        indicator.setUnderlineColor(Color.parseColor("#ffffff"));
        indicator.setUnderlineHeight(CommonUtils.dip2px(Thinksns.getContext(),0.3f));
        indicator.setIndicatorColor(Color.parseColor("#ffd300"));
        indicator.setIndicatorHeight(CommonUtils.dip2px(Thinksns.getContext(),2));
        indicator.setTextColorSelected(Color.parseColor("#000000"));
        indicator.setTextColor(Color.parseColor("#333333"));
        indicator.setTextSize(CommonUtils.sp2px(Thinksns.getContext(),14));
    }
}
