/*
 * Supplies the success and error callbacks for one URL; VolleyHelper asks for both when it builds
 * each request.
 */
package com.valsazo.net;

import com.android.volley.Response;

public interface ResponseListenerProvider {

    Response.Listener<String> getSuccessListener(String urlStr);
    Response.ErrorListener getErrorListener(String urlStr);
}
