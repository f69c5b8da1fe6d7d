/*
 * Shared Volley error handler for a BaseFragment request. It passes the error message and url to
 * onRequestComplete, shows a network error toast, logs, and hides the loading view. When the
 * fragment enables its empty view, that view is shown with a retry button wired to
 * RetryClickListener.
 */
package com.valsazo.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valsazo.R;
import com.valsazo.util.LogUtil;
import com.valsazo.util.ToastUtils;

class ErrorResponseListener implements Response.ErrorListener {
    final BaseFragment owner;
    final String url;

    ErrorResponseListener(BaseFragment baseFragment, String url) {
        owner = baseFragment;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        owner.onRequestComplete(volleyError.getMessage(), url);
        ToastUtils.showCenteredToast(owner.getContext(), "网络错误");
        LogUtil.error(volleyError + " -- " + url);
        owner.loadingView.setVisibility(View.GONE);
        if(owner.emptyEnabled)
        {
            owner.emptyView.setVisibility(View.VISIBLE);
            // The retry listener reaches the fragment through this object's owner field.
            owner.emptyView.findViewById(R.id.empty_retry).setOnClickListener(new RetryClickListener(this));
        }
    }
}
