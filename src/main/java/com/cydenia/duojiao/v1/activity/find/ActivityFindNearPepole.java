package com.cydenia.duojiao.v1.activity.find;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cydenia.duojiao.R;
import com.cydenia.duojiao.t4.android.ThinksnsAbscractActivity;
import com.cydenia.duojiao.t4.android.video.ToastUtils;
import com.cydenia.duojiao.v1.fragment.FragmentFindNearbyPepoleList;

/**
 * 发现 附近的人：定位一次后按位置列出附近的人
 */
public class ActivityFindNearPepole extends ThinksnsAbscractActivity implements AMapLocationListener {

    private AMapLocationClient locationClient;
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
        initOptions();
    }

    // 单次高精度定位，结果回到 onLocationChanged
    private void initOptions() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            ToastUtils.showLongToast(this, "定位失败");
            return;
        }
        if (fragmentPepoleList != null || isFinishing()) {
            return;
        }
        fragmentPepoleList = new FragmentFindNearbyPepoleList();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", aMapLocation.getLatitude());
        bundle.putDouble("longitude", aMapLocation.getLongitude());
        fragmentPepoleList.setArguments(bundle);
        fragmentTransaction.add(R.id.ll_container, fragmentPepoleList);
        fragmentTransaction.commit();
    }
}
