// Stand-in for AMap's AMapLocation: one location result. Error code 0 is a fix, 12 means no
// location (service off or not permitted).
package com.amap.api.location;

/**
 * Unlike AMap's class, which extends android.location.Location, this one holds only these four
 * values.
 */
public class AMapLocation {
    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String city;

    AMapLocation(int errorCode, double latitude, double longitude, String city) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
