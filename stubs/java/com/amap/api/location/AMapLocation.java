package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (com.amap.api.location): the registry serves it, but it needs
 * AMap's location servers and a key that can't be had here, and a device's location is a device
 * service. One fix: coordinates and address, or an error code other than 0.
 */
public class AMapLocation {

    /** The setting could not be read as a location. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private double latitude;
    private double longitude;
    private String address;
    private int errorCode;

    AMapLocation(double latitude, double longitude, String address, int errorCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.errorCode = errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
