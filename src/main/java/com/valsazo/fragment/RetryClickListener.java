/*
 * Retry button handler set by ErrorResponseListener: it asks the owning fragment to refresh its
 * data and shows the loading view again.
 */
package com.valsazo.fragment;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {
    final ErrorResponseListener errorListener;

    RetryClickListener(ErrorResponseListener errorResponseListener) {
        errorListener = errorResponseListener;
    }

    @Override
    public void onClick(View view) {
        errorListener.owner.refreshData();
        errorListener.owner.loadingView.setVisibility(View.VISIBLE);
    }
}
