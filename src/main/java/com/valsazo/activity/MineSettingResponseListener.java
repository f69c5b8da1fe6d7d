/*
 * Volley success callback for the settings-details screen: it casts the reply to a String and
 * passes it to a handler with no body, so a reply changes nothing on the activity.
 */
package com.valsazo.activity;

import com.android.volley.Response;

class MineSettingResponseListener
        implements Response.Listener {

    final MineSettingDetailsActivity activity;

    MineSettingResponseListener(MineSettingDetailsActivity mineSettingDetailsActivity){
        this.activity = mineSettingDetailsActivity;
    }

    public void handleResponse(String result) {
    }

    @Override
    public void onResponse(Object result) {
        handleResponse((String) result);
    }

}
