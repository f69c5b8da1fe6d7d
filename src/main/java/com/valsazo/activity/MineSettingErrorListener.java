/*
 * Volley error callback for a settings-details request that does nothing with the error: no
 * overlay, toast or activity state is changed.
 */
package com.valsazo.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MineSettingErrorListener
        implements Response.ErrorListener {

    final MineSettingDetailsActivity activity;

    MineSettingErrorListener(MineSettingDetailsActivity mineSettingDetailsActivity){
        this.activity = mineSettingDetailsActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
