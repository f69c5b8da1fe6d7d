/*
 * Handles a tap on a city row by saving the chosen city's name and id to preferences, broadcasting
 * them locally under the "cityLocatedHint" action, and closing the hosting activity. It reads the
 * city list, adapter and broadcast manager straight from the fragment's package-private fields.
 * Taps can only arrive after showCityList has set an adapter over cities.
 */
package com.valsazo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valsazo.util.PreferenceUtils;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityListFragment fragment;

    CityItemClickListener(CityListFragment cityListFragment) {
        fragment = cityListFragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.cityAdapter.notifyDataSetChanged();
        //保存选择的城市信息
        String vname = fragment.cities.get(position).vname;
        String cityId = fragment.cities.get(position).id;
        // CityPickerAdapter reads these keys to mark the selected row, ahead of
        // currentLocatedCityId.
        PreferenceUtils.putString("currentCity", vname);
        PreferenceUtils.putString("currentCityId", cityId);
        // Receivers of this action get the same id and name as extras. Finishing the activity
        // afterwards closes the picker once the choice is sent.
        Intent intent = new Intent("cityLocatedHint");
        intent.putExtra("currentLocatedCityId", fragment.cities.get(position).id);
        intent.putExtra("currentLocatedCity",fragment.cities.get(position).vname);
        fragment.localBroadcastManager.sendBroadcast(intent);
        fragment.getActivity().finish();
    }
}
