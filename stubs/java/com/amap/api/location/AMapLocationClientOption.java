package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location): the registry serves it, but it needs
 * AMap's location servers and a key that can't be had here, and a device's location is a device
 * service. The options are kept only: the client reports one fix per startLocation(), which is
 * what its callers ask for.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }
}
