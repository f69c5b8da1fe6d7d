package com.valsazo.service;

import com.valsazo.net.VolleyHelper;
import com.valsazo.util.RequestParamsBuilder;

import java.util.Map;

import org.json.JSONObject;

class CityListFetchTask
        implements Runnable
{

    CityListFetchTask(LocationService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        JSONObject obj = new JSONObject();
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(obj);
        VolleyHelper.newStringRequest(service, "https://api.sampleapp.example/app/platform/mall/viewCityList.jspa", service, params);
    }

    final LocationService service;
}
