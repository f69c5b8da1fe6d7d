/*
 * Receives AMap location results for a CityListFragment and updates both stored preferences and
 * that fragment's views and fields. On success it stores latitude, longitude and city as strings,
 * sets locateState to 1, shows the city, and disables the locate text so it can't be tapped again.
 * It calls the owner's sort only when the city list is non-empty. On failure it sets locateState
 * to -1 and turns the locate text into an underlined, enabled retry prompt; a null location
 * changes nothing.
 */
package com.valsazo.fragment;

import android.text.Html;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;

class CityLocationListener implements AMapLocationListener {
    final CityListFragment owner;

    CityLocationListener(CityListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // An error code of 0 is AMap's success value; any other code takes the failure branch
            // and keeps the previously stored coordinates.
            if (amapLocation.getErrorCode() == 0) {
                PreferenceUtils.putString("lat", amapLocation.getLatitude() + "");
                PreferenceUtils.putString("lon", amapLocation.getLongitude() + "");
                String city = amapLocation.getCity();
                PreferenceUtils.putString("currentLocatedCity", city);
                PreferenceUtils.putInt("locateState", 1);

                owner.locateTextView.setEnabled(false);
                owner.locateTextView.setText("当前定位城市：");
                owner.currentCityText.setText(city);
                owner.currentCityText.setVisibility(View.VISIBLE);
                owner.locatedCity = city;

                //将刚定位好的当前城市放到集合第一位
                if (owner.cities != null && owner.cities.size() > 0) {
                    owner.sortCurrentCityAtFirst(owner.cities);
                }
                LogUtil.error("定位完成");

            } else {

                PreferenceUtils.putInt("locateState", -1);
                owner.locateTextView.setEnabled(true);
                owner.locateTextView.setText(Html.fromHtml("<u>定位失败,请点击重试</u>"));
                owner.currentCityText.setVisibility(View.GONE);
                LogUtil.error("定位失败");
            }
        }
    }
}
