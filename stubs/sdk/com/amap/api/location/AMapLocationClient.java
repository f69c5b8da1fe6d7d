// Stand-in for AMap's AMapLocationClient: reports the newest fix Android's LocationManager holds,
// with its city from Geocoder, or error 12 when there is none.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored here, whereas AMap's client follows its mode and interval; every
     * startLocation reports once.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * The fix is read when startLocation is called, not when the listener runs; it is delivered on
     * a later main-looper turn, and onDestroy drops it if that turn has not come yet.
     */
    public void startLocation() {
        final AMapLocation result = locate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER,
                LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (fix == null || l.getTime() > fix.getTime())) {
                    fix = l;
                }
            } catch (SecurityException e) {
                // not permitted: counts as no fix
            }
        }
        if (fix == null) {
            return new AMapLocation(12, 0, 0, "");
        }
        String city = "";
        try {
            List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                city = a.getLocality() != null ? a.getLocality() : a.getAdminArea() != null ? a.getAdminArea() : "";
            }
        } catch (IOException e) {
            // no geocoder: the fix stays without a city
        }
        return new AMapLocation(0, fix.getLatitude(), fix.getLongitude(), city);
    }
}
