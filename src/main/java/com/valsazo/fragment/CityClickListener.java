/*
 * Handles a tap on one city row in the store picker popup. It shows the city name in the header
 * label and switches the fragment to that city's districts. It then selects the first district and
 * its stores, redraws the store list and closes the popup.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.AuditionStoresBean.AuditionStoresData;

class CityClickListener implements android.view.View.OnClickListener {

    final CityListAdapter adapter;
    final AuditionStoresData data;
    final int position;

    CityClickListener(CityListAdapter cityListAdapter, AuditionStoresData storesData, int position)
    {
        adapter = cityListAdapter;
        data = storesData;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        adapter.cityView.setText(data.cityName);
        adapter.fragment.districtList = adapter.fragment.getDistricts(position);
        String districtName = adapter.fragment.districtList.get(0).districtName;
        adapter.fragment.districtText.setText(districtName);
        adapter.fragment.storeList = adapter.fragment.districtList.get(0).autidionStores;
        adapter.fragment.showStores(adapter.fragment.storeList);
        adapter.fragment.dismissPopup();
    }
}
