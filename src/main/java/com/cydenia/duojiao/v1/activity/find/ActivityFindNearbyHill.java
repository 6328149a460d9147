/*
 * Gets one high-accuracy location, then adds a nearby-hill list fragment with a TAG string and the
 * coordinates as arguments. Its static locateOnce and release helpers manage the location client
 * for this screen and for the nearby-people screen. locateOnce creates and starts the client, and
 * each screen calls release from onDestroy.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentFindNearHillList;
import com.cydenia.duojiao.v1.util.ToastUtil;

/***
 * 附近的山头：定位后按距离列出
 * */
public class ActivityFindNearbyHill extends ThinksnsAbscractActivity implements AMapLocationListener {

    /**
     * Kept only so onDestroy can pass it to release.
     */
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "附近的山头");
        initView();
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_fragment_list;
    }

    @Override
    public void initView() {
        super.initView();
        // Location starts in initView, which onCreate calls after the title is set up.
        locationClient = locateOnce(this, this);
    }

    @Override
    protected void onDestroy() {
        release(locationClient);
        super.onDestroy();
    }

    /** Asks once for the location, which comes back to the listener; ActivityFindNearPepole uses it too. */
    static AMapLocationClient locateOnce(Context context, AMapLocationListener listener) {
        // Built on the application context so the client does not hold a reference to the screen.
        AMapLocationClient locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode: the client reports a single result, so a failed fix is not retried.
        locationOption.setOnceLocation(true);
        locationClient.setLocationListener(listener);
        locationClient.setLocationOption(locationOption);
        // The listener and options are set before start, so the first result uses them.
        locationClient.startLocation();
        return locationClient;
    }

    /** Stops and lets go of a screen's location client when the screen is destroyed. */
    public static void release(AMapLocationClient locationClient) {
        // Does nothing for null, so it can run even if no client was created.
        if (locationClient != null) {
            locationClient.stopLocation();
            // stopLocation comes before onDestroy, which frees the client; the client must not be
            // used afterwards.
            locationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Checked before the error case, so a late or repeated callback adds no second list and
        // shows no toast.
        if (isFinishing() || fragmentManager.findFragmentById(R.id.ll_container) != null) {
            return;
        }
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            ToastUtil.getInstens().showToastOrSnackbar(this, "定位失败", null);
            return;
        }
        Bundle bundle = new Bundle();
        // The TAG value tells the list fragment which screen opened it.
        bundle.putString("TAG", "ActivityFindNearbyHill");
        bundle.putDouble("latitude", aMapLocation.getLatitude());
        bundle.putDouble("longitude", aMapLocation.getLongitude());
        FragmentFindNearHillList fragmentHillList = new FragmentFindNearHillList();
        fragmentHillList.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even if the fix arrives after the state
        // was saved.
        fragmentManager.beginTransaction().add(R.id.ll_container, fragmentHillList).commitAllowingStateLoss();
    }
}
