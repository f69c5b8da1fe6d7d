/*
 * Marks the current city in a city list. For each row, convert reads the chosen city id from
 * preferences, falling back to the located city id, and shows the select_tips icon only when that
 * id equals the row's id.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.CityListBean;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;

import java.util.List;

/**
 * Rows show the city name and a tick on the selected city.
 */
class CityPickerAdapter extends BaseListAdapter<CityListBean.City> {
    final CityListFragment fragment;

    CityPickerAdapter(CityListFragment cityListFragment, Context context, List<CityListBean.City> data, int layoutId) {
        super(context, data, layoutId);
        fragment = cityListFragment;
    }

    @Override
    public void convert(CommonViewHolder holder, CityListBean.City city, int position) {
        // Preferences are read on every bind, so a changed selection shows as soon as the list is
        // redrawn, with no need to rebuild the adapter.
        ImageView iconImage = holder.getView(R.id.select_tips);
        String currentCityId = PreferenceUtils.getString("currentCityId", "");
       // Falls back to the located city id when no city was chosen by hand.
       if(TextUtils.isEmpty(currentCityId)){
           currentCityId = PreferenceUtils.getString("currentLocatedCityId", "");
       }
        LogUtil.error(currentCityId+"  currentCityId");
       // With both ids empty, no row is marked unless a city id is itself empty.
       if (currentCityId.equals(city.id)){
           // Both branches set the visibility, so a recycled row's tick is cleared.
           iconImage.setVisibility(View.VISIBLE);
       }else {
           iconImage.setVisibility(View.GONE);
       }
        holder.setText(R.id.city_name, city.vname);
    }
}
