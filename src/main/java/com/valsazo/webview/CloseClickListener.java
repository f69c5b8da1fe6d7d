/*
 * Click handler that closes the WebViewDialog popup and destroys its WebView through dismissPopup.
 */
package com.valsazo.webview;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final WebViewDialog dialog;
	
	CloseClickListener(WebViewDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissPopup();
	}

}
