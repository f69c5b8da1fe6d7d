/*
 * Error callback for the city list request. It does nothing, so after a failed request
 * cityListLoaded stays false.
 */
package com.valsazo.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CityListErrorListener
        implements Response.ErrorListener
{

    CityListErrorListener(LocationService service)
    {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
    }

    final LocationService service;
}
