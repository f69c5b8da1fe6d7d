/*
 * Handles the city list reply. On status 0 it stores the list in the service and calls resolveCity
 * if locationDone is already set, then marks the list as loaded.
 */
package com.valsazo.service;

import com.android.volley.Response;
import com.valsazo.bean.CityListBean;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;

class CityListResponseListener
        implements Response.Listener
{

    CityListResponseListener(LocationService service)
    {
        this.service = service;
    }

    public void handleCityListResponse(String response)
    {
        CityListBean cityListBean = JsonUtils.fromJson(response, CityListBean.class);
        if (cityListBean != null && cityListBean.status == 0)
        {
            service.cityList = cityListBean.data;
            LogUtil.error("\u5B9A\u4F4D   \u83B7\u53D6\u57CE\u5E02\u5217\u8868\u6210\u529F");
            if (LocationService.locationDone)
            {
                service.resolveCity();
                LogUtil.error("\u5B9A\u4F4D   \u5217\u8868");
            }
            // Set only on status 0; a null bean or any other status leaves both this flag and the
            // stored list unchanged.
            LocationService.cityListLoaded = true;
        }
    }

    @Override
    public void onResponse(Object response)
    {
        handleCityListResponse((String)response);
    }

    final LocationService service;
}
