/*
 * StringRequest whose form body comes from the map given at construction. Volley calls getParams
 * to encode that body, so the map must hold String keys and values.
 */
package com.valsazo.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class ParamStringRequest extends StringRequest {
    final Map parms;

    ParamStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map parms) {
        super(method, url, listener, errorListener);
        this.parms = parms;
    }

    @Override
    protected Map<String, String> getParams() {
        return parms;
    }
}
