/*
 * Sends the city list request, with an empty JSON object turned into request parameters. The
 * service is passed both as the context and as the listener provider, so the reply reaches
 * CityListResponseListener.
 */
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
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(new JSONObject());
        VolleyHelper.newStringRequest(service, "https://api.sampleapp.example/app/platform/mall/viewCityList.jspa", service, params);
    }

    final LocationService service;
}
