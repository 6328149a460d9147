package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location): the registry serves it, but it needs
 * AMap's location servers and a key that can't be had here, and a device's location is a device
 * service. startLocation() posts one fix to the listener on the main looper: the location given by
 * setLocation, else by the system property "amap.location" ("latitude,longitude,address"), whose
 * default is DEFAULT_LOCATION; a value that isn't a location is reported with an error code.
 * stopLocation() drops a fix not yet delivered; onDestroy() also lets go of the listener.
 */
public class AMapLocationClient {

    public static final String DEFAULT_LOCATION = "30.5728,104.0668,四川省成都市";

    private static String sLocation;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
    }

    /** The location to report, "latitude,longitude,address"; null falls back to the system property. */
    public static void setLocation(String location) {
        sLocation = location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLocationChanged(readLocation());
                }
            }
        });
    }

    public void stopLocation() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private static AMapLocation readLocation() {
        String value = sLocation != null ? sLocation : System.getProperty("amap.location", DEFAULT_LOCATION);
        String[] parts = value.split(",", 3);
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            return new AMapLocation(latitude, longitude, parts.length > 2 ? parts[2].trim() : "", 0);
        } catch (RuntimeException e) {
            return new AMapLocation(0, 0, "", AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        }
    }
}
