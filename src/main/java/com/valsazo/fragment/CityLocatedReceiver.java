/*
 * Receives the local city-located broadcast registered in MallHomeFragment.onCreate, shows the
 * located city's name, and reloads the mall home for that city's id.
 */
package com.valsazo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsazo.util.LogUtil;

class CityLocatedReceiver extends BroadcastReceiver {
    final MallHomeFragment fragment;

    CityLocatedReceiver(MallHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.error("定位完成 onReceive");
        String cityId = intent.getStringExtra("currentLocatedCityId");
        String cityName = intent.getStringExtra("currentLocatedCity");
        // The city is only shown and requested here; the preferences read by loadData and
        // refreshData are left unchanged.
        this.fragment.cityText.setText(cityName);
        this.fragment.requestMallHome(cityId);
    }
}
