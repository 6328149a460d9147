/*
 * Asks for a single location through ActivityFindNearbyHill.locateOnce. On the first good fix, it
 * adds a nearby-people list fragment with the latitude and longitude as arguments. The location
 * client is kept so onDestroy can release it.
 */
package com.cydenia.duojiao.v1.activity.find;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.v1.fragment.FragmentFindNearbyPepoleList;
import com.cydenia.duojiao.v1.util.ToastUtil;

/**
 * 发现 附近的人：定位一次后按位置列出附近的人
 */
public class ActivityFindNearPepole extends ThinksnsAbscractActivity implements AMapLocationListener {

    private AMapLocationClient locationClient;
    /**
     * Set once the list is added, so later location callbacks are ignored.
     */
    private FragmentFindNearbyPepoleList fragmentPepoleList;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_v1_fragment_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        inItTitleView(this, "附近的人");
        // This screen is the listener, so the fix arrives in onLocationChanged.
        locationClient = ActivityFindNearbyHill.locateOnce(this, this);
    }

    @Override
    protected void onDestroy() {
        ActivityFindNearbyHill.release(locationClient);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null or failed fix only shows a toast; because the client asks only once, there is no
        // retry.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            ToastUtil.getInstens().showToastOrSnackbar(this, "定位失败", null);
            return;
        }
        // Skips when a list was already added by this instance or restored into the container, or
        // when the screen is closing.
        if (fragmentPepoleList != null || isFinishing() || fragmentManager.findFragmentById(R.id.ll_container) != null) {
            return;
        }
        fragmentPepoleList = new FragmentFindNearbyPepoleList();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", aMapLocation.getLatitude());
        bundle.putDouble("longitude", aMapLocation.getLongitude());
        fragmentPepoleList.setArguments(bundle);
        fragmentTransaction.add(R.id.ll_container, fragmentPepoleList);
        // commitAllowingStateLoss lets the add go through even if the fix arrives after the state
        // was saved.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
