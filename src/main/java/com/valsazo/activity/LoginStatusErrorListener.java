/*
 * Error side of the login-status request: it only logs the Volley error message, so a failed check
 * leaves the stored session keys untouched.
 */
package com.valsazo.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valsazo.util.LogUtil;

class LoginStatusErrorListener implements Response.ErrorListener {
    final WelcomeActivity activity;

    LoginStatusErrorListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.error("error success  error" + error.getMessage());
    }
}
