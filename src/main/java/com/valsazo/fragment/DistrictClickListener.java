/*
 * Handles a tap on a district row. It puts the district name in the header label, loads that
 * district's stores into the fragment by row position, redraws the store list and closes the
 * popup.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.AuditionStoresBean.Districts;

class DistrictClickListener implements android.view.View.OnClickListener {

    final DistrictListAdapter adapter;
    final Districts districts;
    final int position;

    DistrictClickListener(DistrictListAdapter districtListAdapter, Districts item, int position)
    {
        adapter = districtListAdapter;
        districts = item;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        adapter.districtView.setText(districts.districtName);
        adapter.fragment.storeList = adapter.fragment.getStores(position);
        adapter.fragment.showStores(adapter.fragment.storeList);
        adapter.fragment.dismissPopup();
    }
}
