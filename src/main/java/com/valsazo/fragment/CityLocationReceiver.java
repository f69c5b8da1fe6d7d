/*
 * Updates the city list fragment's locate text and current city label from the three local
 * location broadcasts the fragment registers for. A "cityLocated" broadcast also stores the new
 * city in the fragment's locatedCity. Once a non-empty city list has loaded, it also recomputes
 * the not-in-list hint.
 */
package com.valsazo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.valsazo.util.LogUtil;

class CityLocationReceiver extends BroadcastReceiver {
    final CityListFragment fragment;

    CityLocationReceiver(CityListFragment cityListFragment) {
        fragment = cityListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // A switch on a String needs a non-null action. The fragment's filter only admits the
        // three actions handled below.
        switch(action)
        {
            case "cityLocating":
                fragment.locateTextView.setEnabled(false);
                fragment.locateTextView.setText("定位中...");
                fragment.currentCityText.setVisibility(View.GONE);
                break;
            case "cityLocated":
                // The name comes from the intent extra, not from preferences, so the fragment's
                // field follows the latest broadcast.
                String currentLocatedCity = intent.getStringExtra("currentLocatedCity");
                fragment.locatedCity = currentLocatedCity;
                fragment.locateTextView.setEnabled(false);
                fragment.locateTextView.setText("当前定位城市：");
                fragment.currentCityText.setText(currentLocatedCity);
                fragment.currentCityText.setVisibility(View.VISIBLE);
                // Before the list has loaded, the hint is left alone; the next handleResponse
                // computes it from the stored locatedCity.
                if(fragment.cities != null && fragment.cities.size() > 0)
                    fragment.updateHintVisibility(fragment.cities);
                break;
            case "cityLocateFail":
                fragment.locateTextView.setEnabled(true);
                fragment.locateTextView.setText(Html.fromHtml("<u>定位失败,请点击重试</u>"));
                fragment.currentCityText.setVisibility(View.GONE);
                break;
        }
        LogUtil.error("定位" + action);
    }
}
