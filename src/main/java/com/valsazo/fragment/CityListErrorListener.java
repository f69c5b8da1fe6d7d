/*
 * Handles a failed city list request by hiding the fragment's loading view and showing its retry
 * button, whose click sends the request again.
 */
package com.valsazo.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CityListErrorListener implements Response.ErrorListener {
    final CityListFragment fragment;

    CityListErrorListener(CityListFragment cityListFragment) {
        fragment = cityListFragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.retryButton.setVisibility(View.VISIBLE);
    }
}
