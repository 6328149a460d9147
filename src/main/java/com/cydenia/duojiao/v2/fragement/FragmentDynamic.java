/*
 * Hosts the three-tab dynamic feed screen, which waits for a single location fix before it builds
 * its tabs. initData shows the loading layout and starts the location client. onLocationChanged
 * stores the coordinates if the fix succeeds, then builds the tab fragments with those coordinates
 * and hides the loading layout, so the pager has no pages until the listener fires. Selecting a
 * tab passes the event to that page through OnTabListener. onDestroy hands the location client to
 * ActivityFindNearbyHill.release and clears the static instance.
 */
package com.cydenia.duojiao.v2.fragement;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterTabsPage;
import com.cydenia.duojiao.t4.android.ActivityHome;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.fragment.FragmentSociax;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.t4.android.video.ToastUtils;
import com.cydenia.duojiao.thinksnsbase.activity.widget.EmptyLayout;
import com.cydenia.duojiao.v1.activity.find.ActivityFindNearbyHill;
import com.cydenia.duojiao.v1.component.customtab.TabPageIndicator;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.view.TabPageIndicatorView;

public class FragmentDynamic extends FragmentSociax implements AMapLocationListener {

    private ImageView iv_game_search;
    private TextView tv_title_center;
    private TabPageIndicator indicator;
    private ViewPager vp_service_pager;
    private AdapterTabsPage tabsAdapter;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Static reference returned by getInstance; set in initView and cleared in onDestroy only if
     * it still points at this fragment.
     */
    private static FragmentDynamic instance;
    private AnimatorSet backAnimatorSet;
    private AnimatorSet hideAnimatorSet;
    /**
     * Written only from the indicator's pageselect callback in initFragments, so it holds the last
     * position that callback reported.
     */
    private int selectIndex = 0;
    private boolean isHideTitle = false;

    public static FragmentDynamic getInstance() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_v2_dynamic;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initView() {
        // The static instance points at the last fragment that ran initView, until it is destroyed;
        // getInstance returns null before that.
        instance = this;
        iv_game_search = (ImageView) findViewById(R.id.iv_game_search);
        iv_game_search.setVisibility(View.GONE);
        tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText("动态");
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        vp_service_pager = (ViewPager) findViewById(R.id.vp_service_pager);
    }

    @Override
    public void initListener() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActivityHome) getActivity()).setbackgroud("white");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {
        // 显示加载中
        error_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Tabs are not built here; initFragments runs only from onLocationChanged, so if no
        // location result ever arrives the loading layout stays up and the pager stays empty.
        initOptions();
    }

    @Override
    public void onResume() {
        super.onResume();
        //未登录
        if (Thinksns.getMy() == null) {
            // With no logged-in user every resume moves the pager to index 1, the "最新" page; the
            // null check covers a resume before initView has looked the pager up.
            if (vp_service_pager != null) {
                vp_service_pager.setCurrentItem(1);
            }
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragments() {
        // A new adapter on the child fragment manager is made on each location callback, so the
        // pages belong to this fragment rather than to the activity.
        tabsAdapter = new AdapterTabsPage(getChildFragmentManager());
        Bundle bundle = new Bundle();
        // Each page gets its own Bundle with the same coordinates; only the middle page below
        // receives refresh true.
        FragmentDynamicListViewFriends fragmentNews = new FragmentDynamicListViewFriends();
        bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putBoolean("refresh", false);
        fragmentNews.setArguments(bundle);

        // The "最新" page is the only one created with refresh true, which
        // FragmentDynamicListViewNew returns from requestDataIfViewCreated so it loads as soon as
        // its view exists.
        FragmentDynamicListViewNew fragmentDynamicListViewNew = new FragmentDynamicListViewNew();
        bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putBoolean("refresh", true);
        fragmentDynamicListViewNew.setArguments(bundle);

        FragmentDynamicListViewRecommend fragmentMsg = new FragmentDynamicListViewRecommend();
        bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putBoolean("refresh", false);
        fragmentMsg.setArguments(bundle);
        tabsAdapter.addTab(" 关注 ", fragmentNews)
                .addTab(" 最新 ", fragmentDynamicListViewNew)
                .addTab(" 热门 ", fragmentMsg);
        // The adapter is set before the indicator is styled and bound to the pager below.
        vp_service_pager.setAdapter(tabsAdapter);
        setTabPagerIndicator();
        indicator.setViewPager(vp_service_pager);
        indicator.setPageListener(new TabPageIndicatorView() {
            @Override
            public void pageselect(int postion) {
                selectIndex = postion;
                ((OnTabListener) tabsAdapter.getItem(postion)).onTabClickListener();
            }
        });
        // Opens on index 1, the middle "最新" page, which matches the page built with refresh true.
        vp_service_pager.setCurrentItem(1);
    }

    /**
     * 设置indicator
     */
    private void setTabPagerIndicator() {
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        indicator.setDividerColor(Color.parseColor("#ffffff"));
        // Sizes are given in dp, and in sp for the text size, and converted to pixels through the
        // application context.
        indicator.setDividerPadding(CommonUtils.dip2px(Thinksns.getContext(), 10));
        indicator.setUnderlineColor(Color.parseColor("#ffffff"));
        indicator.setUnderlineHeight(CommonUtils.dip2px(Thinksns.getContext(), 0.3f));
        indicator.setIndicatorColor(Color.parseColor("#ffd300"));
        indicator.setIndicatorHeight(CommonUtils.dip2px(Thinksns.getContext(), 2.0f));
        indicator.setTextColorSelected(Color.parseColor("#000000"));
        indicator.setTextColor(Color.parseColor("#333333"));
        indicator.setTextSize(CommonUtils.sp2px(Thinksns.getContext(), 14));
    }

    /**
     * 初始化高德定位
     */
    public void initOptions() {
        // 初始化定位
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次
        locationOption.setOnceLocation(true);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // On a null result or a non-zero error code the coordinates keep their initial value of 0,
        // so the tabs below are still built with latitude 0 and longitude 0.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
            } else {
                ToastUtils.showLongToast(getActivity(), "定位失败");
            }
        }
        // Runs whatever the outcome, so the screen leaves the loading state as soon as any result
        // arrives.
        initFragments();
        // 隐藏加载布局
        error_layout.setErrorType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void onDestroy() {
        // The location client is passed to the shared release helper before the superclass
        // teardown.
        ActivityFindNearbyHill.release(locationClient);
        // Clears the static reference only if no newer instance has replaced it, so destroying an
        // old fragment does not null out the current one.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
