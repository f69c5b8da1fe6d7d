/*
 * Shows page-load progress on the agreement screen's progress bar. At 100 the bar is hidden; below
 * 100 it is shown with a maximum of 100 and the current value, so the progress value reads
 * directly as a percentage.
 */
package com.valsazo.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AgreementWebChromeClient extends WebChromeClient {
    final UserAgreementFragment owner;
    
    AgreementWebChromeClient(UserAgreementFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            this.owner.progressBar.setVisibility(View.GONE);
        }
        else {
            this.owner.progressBar.setMax(100);
            this.owner.progressBar.setVisibility(View.VISIBLE);
            this.owner.progressBar.setProgress(newProgress);
        }
    }
}
