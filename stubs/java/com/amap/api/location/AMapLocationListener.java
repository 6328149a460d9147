package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location): the registry serves it, but it needs
 * AMap's location servers and a key that can't be had here, and a device's location is a device
 * service. Receives the location that AMapLocationClient reports.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
