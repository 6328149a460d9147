/*
 * Shows a service category as three swipeable tabs, each a FragmentServiceList for the same
 * service id. onCreate must call initView before initFragments, since initView reads the
 * ModelService from the "DataTag" extra and finds the indicator and pager that initFragments
 * fills. Without that extra the title falls back to a default and no tabs or adapter are created.
 * The indicator is bound to the pager before it is styled.
 */
package com.cydenia.duojiao.v1.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterTabsPage;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.component.customtab.TabPageIndicator;
import com.cydenia.duojiao.v1.fragment.FragmentServiceList;
import com.cydenia.duojiao.v1.model.ModelService;
import com.cydenia.duojiao.v1.util.CommonUtils;

public class ActivityServiceList extends ThinksnsAbscractActivity {

    private ModelService modelService;
    private TabPageIndicator indicator;
    private ViewPager vp_service_pager;
    private AdapterTabsPage tabsAdapter;


    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_service_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        initView();
        initFragments();

    }


    @Override
    public void initView() {
        super.initView();


        if (getIntent().getSerializableExtra("DataTag") != null) {
            modelService = (ModelService) getIntent().getSerializableExtra("DataTag");
            inItTitleView(this, modelService.getName());
        } else {
            inItTitleView(this, "服务");
        }
        indicator = (TabPageIndicator) findViewById(R.id.indicator);

        vp_service_pager = (ViewPager) findViewById(R.id.vp_service_pager);

    }

    /**
     * 设置TAB室信息
     */
    private void setTabPagerIndicator() {
        // Sizes are converted from dp or sp to pixels for the current screen; an underline height
        // of 0 dp hides the underline, leaving only the 2 dp indicator bar under the selected tab.
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        indicator.setDividerColor(Color.parseColor("#ffffff"));
        indicator.setDividerPadding(CommonUtils.dip2px(Thinksns.getContext(), 10));
        indicator.setUnderlineColor(Color.parseColor("#ffffff"));
        indicator.setUnderlineHeight(CommonUtils.dip2px(Thinksns.getContext(), 0));
        indicator.setIndicatorColor(Color.parseColor("#ffd300"));
        indicator.setIndicatorHeight(CommonUtils.dip2px(Thinksns.getContext(), 2));
        indicator.setTextColorSelected(Color.parseColor("#000000"));
        // Selected and normal text use the same colour, so only the indicator bar marks the
        // current tab.
        indicator.setTextColor(Color.parseColor("#000000"));
        indicator.setTextSize(CommonUtils.sp2px(Thinksns.getContext(), 16));
    }

    /**
     * 初始化fragment
     */
    private void initFragments() {
        if (modelService != null) {
            tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());

            FragmentServiceList fragment0 = new FragmentServiceList();
            Bundle args0 = new Bundle();
            // TYPE follows tab order: 1 for the first tab, 2 for the second, 3 for the third,
            // while all three share the same SID.
            args0.putInt("TYPE", 1);
            args0.putString("SID", modelService.getId());
            fragment0.setArguments(args0);

            FragmentServiceList fragment1 = new FragmentServiceList();
            Bundle args1 = new Bundle();
            args1.putInt("TYPE", 2);
            args1.putString("SID", modelService.getId());
            fragment1.setArguments(args1);


            FragmentServiceList fragment2 = new FragmentServiceList();
            Bundle args2 = new Bundle();
            args2.putInt("TYPE", 3);
            args2.putString("SID", modelService.getId());
            fragment2.setArguments(args2);

            // addTab returns the adapter, so calls chain; tabs appear in the order added, matching
            // the TYPE values set above.
            tabsAdapter
                    .addTab(" 推荐 ", fragment0)
                    .addTab(" 新人 ", fragment1)
                    .addTab(" 关注 ", fragment2);
            vp_service_pager.setAdapter(tabsAdapter);
            indicator.setViewPager(vp_service_pager);
            setTabPagerIndicator();


        }
    }

}
