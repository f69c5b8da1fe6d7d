/*
 * Volley success handler that forwards the response string and its request url to the owning
 * fragment's handleResponse. It then hides the fragment's loading and empty views if they exist.
 */
package com.valsazo.fragment;

import android.view.View;

import com.android.volley.Response;
import com.valsazo.util.LogUtil;

class ResultResponseListener implements Response.Listener {
    final BaseFragment owner;
    final String url;

    ResultResponseListener(BaseFragment baseFragment, String url) {
        owner = baseFragment;
        this.url = url;
    }

    public void handleResponse(String response)
    {
        // The fragment handles the response before the views are hidden.
        owner.handleResponse(response, url);
        if(owner.loadingView != null)owner.loadingView.setVisibility(View.GONE);
        if(owner.emptyView != null)owner.emptyView.setVisibility(View.GONE);
        LogUtil.error("返回结果： " + response);
    }

    @Override
    public void onResponse(Object response)
    {
        // The raw Listener type delivers an Object, so the cast relies on the request producing a
        // String.
        handleResponse((String)response);
    }
}
