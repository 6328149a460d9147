/*
 * Shows the "动态" feed as three swipeable pages (热门, 关注, 附近) and lets a signed-in user start a
 * text, image or video post from the title-bar button. onCreate looks up the views and starts a
 * single high-accuracy location request. The pages are built only in onLocationChanged, so they
 * are created after that callback and receive the coordinates held at that moment. Picker and
 * recorder results come back through onActivityResult, which adds image paths to the static
 * Bimp.address list and then opens ActivityCreateBase with a post type.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.adapter.AdapterTabsPage;
import com.cydenia.duojiao.t4.android.Thinksns;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewFriends;
import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewRecommend;
import com.cydenia.duojiao.t4.android.fragment.FragmentWeiboListViewRound;
import com.cydenia.duojiao.t4.android.img.Bimp;
import com.cydenia.duojiao.t4.android.interfaces.OnTabListener;
import com.cydenia.duojiao.t4.android.login.ActivityLogin;
import com.cydenia.duojiao.t4.android.popupwindow.PopupWindowListDialog;
import com.cydenia.duojiao.t4.android.temp.SelectImageListener;
import com.cydenia.duojiao.t4.android.video.MediaRecorderActivity;
import com.cydenia.duojiao.t4.android.video.ToastUtils;
import com.cydenia.duojiao.t4.android.weibo.ActivityCreateBase;
import com.cydenia.duojiao.thinksnsbase.utils.ActivityStack;
import com.cydenia.duojiao.thinksnsbase.utils.Anim;
import com.cydenia.duojiao.v1.component.customtab.TabPageIndicator;
import com.cydenia.duojiao.v1.util.CommonUtils;
import com.cydenia.duojiao.v1.view.TabPageIndicatorView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/***
 * 发现 动态
 * */
public class ActivityFindDynamic extends ThinksnsAbscractActivity implements View.OnClickListener, View.OnLongClickListener, AMapLocationListener {

    /**
     * Pager that holds the three feed pages; it stays empty until initFragments gives it an
     * adapter.
     */
    private ViewPager vp_service_pager;
    // 切换
    private TabPageIndicator indicator;
    /**
     * Created only in initFragments, so it is null until the first location callback has arrived.
     */
    private AdapterTabsPage tabsAdapter;
    protected SelectImageListener listener_selectImage;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private Intent intent;
    /**
     * Coordinates of the last successful fix; they stay 0.0 when location fails or returns null.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Index of the last page chosen through the indicator, where 0 is 热门, 1 is 关注 and 2 is 附近;
     * onResume reads it.
     */
    private int selectIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_v1_find_dynamic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initOptions runs last because its callback calls initFragments, which needs the
        // indicator and pager that initView looks up.
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "动态");
        initView();
        initListener();
        initOptions();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no signed-in user, a screen left on the 关注 page (index 1) is moved back to the 热门
        // page when it resumes.
        if (Thinksns.getMy() == null) {
            if (vp_service_pager != null && selectIndex == 1) {
                vp_service_pager.setCurrentItem(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The location client from initOptions is passed to ActivityFindNearbyHill.release before
        // the base class tears down.
        ActivityFindNearbyHill.release(locationClient);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        // Bound to this activity; onActivityResult reads its getImagePath() for the camera result
        // (request 155).
        listener_selectImage = new SelectImageListener(this);
        // The title-bar icon is the publish button: a click opens the post-type menu and a long
        // press goes straight to the text composer.
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.drawable.duojiao_find_dynamic_right);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        vp_service_pager = (ViewPager) findViewById(R.id.vp_service_pager);
    }

    @Override
    public String getTitleCenter() {
        return "";
    }

    @Override
    public void initListener() {
        iv_title_right.setOnClickListener(this);
        iv_title_right.setOnLongClickListener(this);
    }


    /**
     * Called from onLocationChanged whether or not the fix succeeded, so the pages always get
     * created, possibly with 0.0 coordinates.
     */
    private void initFragments() {
        tabsAdapter = new AdapterTabsPage(getSupportFragmentManager());
        // A single Bundle carries the coordinates to all three pages.
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        FragmentWeiboListViewRound fragmentWeiboListViewRound = new FragmentWeiboListViewRound();
        fragmentWeiboListViewRound.setArguments(bundle);
        FragmentWeiboListViewFriends fragmentWeiboListViewFriends = new FragmentWeiboListViewFriends();
        fragmentWeiboListViewFriends.setArguments(bundle);
        FragmentWeiboListViewRecommend fragmentWeiboListViewRecommend = new FragmentWeiboListViewRecommend();
        bundle.putBoolean("refresh", true);
        fragmentWeiboListViewRecommend.setArguments(bundle);
        // This order fixes the page indices (0 recommend, 1 friends, 2 round), and onResume and
        // the page listener depend on it.
        tabsAdapter.addTab(" 热门 ", fragmentWeiboListViewRecommend).addTab(" 关注 ", fragmentWeiboListViewFriends)
                .addTab(" 附近 ", fragmentWeiboListViewRound);
        vp_service_pager.setAdapter(tabsAdapter);
        setTabPagerIndicator();
        indicator.setViewPager(vp_service_pager);
        indicator.setPageListener(new TabPageIndicatorView() {
            @Override
            public void pageselect(int postion) {
                // Each page fragment must implement OnTabListener, or this cast throws
                // ClassCastException when its tab is selected.
                selectIndex = postion;
                ((OnTabListener) tabsAdapter.getItem(postion)).onTabClickListener();
            }
        });
    }

    private void setTabPagerIndicator() {
        // Sizes are given in dp or sp and converted to pixels through CommonUtils with the
        // application context.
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:// 发布
                // A signed-out user is sent to the login screen instead of the menu.
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(this, ActivityLogin.class);
                } else {
                    showSelectImagePopUpWindow(iv_title_right);
                }
                break;
        }
    }


    /**
     * Returning true consumes the long press, so Android does not deliver the click when the
     * finger is lifted.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_right:// 发布
                // Same login guard as onClick; a signed-in user skips the menu and gets the same
                // composer, type 23 and request 100, as menu row 0.
                if (Thinksns.getMy() == null) {
                    ActivityStack.startActivity(this, ActivityLogin.class);
                } else {
                    Intent intent1 = new Intent(ActivityFindDynamic.this, ActivityCreateBase.class);
                    intent1.putExtra("type",23);
                    startActivityForResult(intent1,100);
                    Anim.in(this);
                }
                break;
        }
        return true;
    }

    /**
     * 显示pop
     *
     * @param v
     */
    private void showSelectImagePopUpWindow(View v) {
        // The listener below captures this builder, and each branch, including the cancel row,
        // dismisses the popup through it.
        PopupWindowListDialog.Builder builder = new PopupWindowListDialog.Builder(
                v.getContext());

        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of the data list built below: 0 text, 1 image, 2
                // video, 3 cancel.
                if (position == 0) {// 文本
                    builder.dimss();
                    Intent intent1 = new Intent(ActivityFindDynamic.this, ActivityCreateBase.class);
                    intent1.putExtra("type", 23);

                    // onActivityResult has no case for request 100, so returning from the text
                    // composer does nothing here.
                    startActivityForResult(intent1, 100);
                    Anim.in(ActivityFindDynamic.this);

                } else if (position == 1) {// 图片
                    builder.dimss();
                    selectPhoto();

                } else if (position == 2) {// 视频
                    builder.dimss();
                    recordVideo();
                } else {
                    builder.dimss();
                }

            }
        });
        // The click handler keys on position, so reordering these labels changes which action each
        // row starts.
        List<String> data = new ArrayList<String>();
        data.add("文字动态");
        data.add("图片动态");
        data.add("视频动态");
        data.add("取消");
        builder.create(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker or recorder leaves Bimp.address untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 155:// 相机
                    // 发布图片
                    if (Bimp.address.size() < 9) {
                        Bimp.address.add(listener_selectImage.getImagePath());
                    }
                    Intent intent2 = new Intent(ActivityFindDynamic.this, ActivityCreateBase.class);
                    intent2.putExtra("type", 26);
                    intent2.putExtra("is_original", false);
                    startActivity(intent2);
                    Anim.in(ActivityFindDynamic.this);
                    break;
                // No result data is read for video; the composer is opened with type 25.
                case 25:// 视频
                    Intent intent = new Intent(ActivityFindDynamic.this, ActivityCreateBase.class);
                    intent.putExtra("type", 25);
                    startActivity(intent);
                    Anim.in(ActivityFindDynamic.this);
                    break;
                case 156:// 图库
                        // Adds each returned path that is not already stored while fewer than 9
                        // are held. Example: 7 stored and [a (already stored), b, c, d] returned
                        // gives a skipped, b and c added to reach 9, and d dropped.
                        List<String> photoList = data.getStringArrayListExtra("select_result");
                        // The picker's original-image choice is forwarded as is_original and
                        // defaults to false when absent.
                        boolean original = data.getBooleanExtra("select_original", false);
                        if (Bimp.address.size() < 9) {
                            for (String file : photoList) {
                                if (Bimp.address.size() < 9 && !Bimp.address.contains(file)) {
                                    Bimp.address.add(file);
                                }
                            }
                        }
                    Intent intent3 = new Intent(ActivityFindDynamic.this, ActivityCreateBase.class);
                    intent3.putExtra("type", 26);
                    intent3.putExtra("is_original", original);
                    startActivity(intent3);
                    Anim.in(ActivityFindDynamic.this);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 选择图片
     *
     * @param
     */
    private void selectPhoto() {
        Intent getImage = new Intent(ActivityFindDynamic.this, MultiImageSelectorActivity.class);
        getImage.putExtra("max_select_count", 9);        // 最多选择9张
        getImage.putExtra("show_camera", false);     // 去掉拍照按钮
        getImage.putExtra("select_count_mode", 1);
        // Previously selected images.
        getImage.putStringArrayListExtra("default_list", new ArrayList<String>());
        startActivityForResult(getImage, 156);
    }

    /**
     * 录制视频
     */

    private void recordVideo() {
        Intent intentVideo = new Intent(ActivityFindDynamic.this, MediaRecorderActivity.class);
        // Request code 25 matches the video case in onActivityResult.
        startActivityForResult(intentVideo, 25);
    }

    //定位参数配置，初始化并定位
    public void initOptions() {
        // Uses the application context, so the client does not hold a reference to this activity.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // true 是单次定位，false 是持续定位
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
        // A null location neither updates the coordinates nor shows a toast, and a non-zero error
        // code only shows the toast; either way the pages are still built below.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
            } else {
                // 定位失败提示
                ToastUtils.showLongToast(ActivityFindDynamic.this, "定位失败");
            }
        }
        // The pages get the coordinates held at this point, which are 0.0 if no fix has succeeded.
        initFragments();
    }

}
