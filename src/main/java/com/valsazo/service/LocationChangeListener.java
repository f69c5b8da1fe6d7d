/*
 * Handles a map-location result for the location service: on success it stores coordinates and
 * city in preferences, broadcasts the city and, if the city list is loaded, asks the service to
 * resolve it; on failure it broadcasts a failure and records state -1. Results are processed only
 * while the static serviceRunning flag on LocationService is true.
 */
package com.valsazo.service;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;

class LocationChangeListener implements AMapLocationListener {
    final LocationService service;

    LocationChangeListener(LocationService locationService) {
        service = locationService;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // 当前正在定位 避免多次处理定位结果
        if (LocationService.serviceRunning) {
            // Clearing the flag first makes later callbacks no-ops until it is set again, so only
            // the first result per locate request is acted on.
            LocationService.serviceRunning = false;
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // 定位成功
                    PreferenceUtils.putString("lat",
                            amapLocation.getLatitude() + "");// 纬度
                    PreferenceUtils.putString("lon",
                            amapLocation.getLongitude() + "");// 经度
                    LocationService.locatedCity = amapLocation.getCity();
                    Intent intent = new Intent();
                    intent.setAction("cityLocated");
                    intent.putExtra("currentLocatedCity", LocationService.locatedCity);
                    // Sent synchronously, so receivers run before the preferences below are
                    // written and still read the previous currentLocatedCity and locateState.
                    service.broadcastManager.sendBroadcastSync(intent);
                    PreferenceUtils.putString("currentLocatedCity", LocationService.locatedCity);
                    PreferenceUtils.putInt("locateState", 1);
                    LogUtil.error("定位完成" + LocationService.locatedCity);
                    if (LocationService.cityListLoaded) {
                        service.resolveCity();
                        LogUtil.error("定位   定位");
                    }
                    LocationService.locationDone = true;
                } else {
                    // 定位失败
                    LogUtil.error("定位失败" + " error_code"
                            + amapLocation.getErrorCode());
                    Intent intent = new Intent();
                    intent.setAction("cityLocateFail");
                    service.broadcastManager.sendBroadcastSync(intent);
                    PreferenceUtils.putInt("locateState", -1);
                    // Only error code 12 opens the locate dialog with argument 1; other failures
                    // just broadcast and record state -1.
                    if (amapLocation.getErrorCode() == 12) {
                        service.showLocateDialog(1);
                    }
                }
            }
        }
    }
}
