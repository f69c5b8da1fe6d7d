/*
 * Shows the load progress of the dialog's WebView on a ProgressBar and hides the bar once loading
 * reaches 100.
 */
package com.valsazo.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressChromeClient extends WebChromeClient {
	final WebViewDialog dialog;
	final ProgressBar progressBar;
	
	ProgressChromeClient(WebViewDialog dialog, ProgressBar progressBar)
	{
		super();
		this.dialog = dialog;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		
		if(newProgress == 100)
		{
			progressBar.setVisibility(View.GONE);
		}
		else
		{
			// WebView progress runs from 0 to 100, so a max of 100 maps it directly; a progress of
			// 40 fills 40 percent of the bar.
			progressBar.setMax(100);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
		}
	}

}
