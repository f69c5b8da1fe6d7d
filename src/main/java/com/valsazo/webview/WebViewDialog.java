/*
 * Shows a web page under a title bar in a full-screen PopupWindow. show inflates the layout, wires
 * the close handler and progress client to the WebView, starts loading, then displays the popup
 * centred. dismissPopup closes it and destroys the WebView.
 */
package com.valsazo.webview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsazo.R;

public class WebViewDialog {

	private PopupWindow popup;
	private WebView webView;

	final void dismissPopup()
	{
		// Does nothing unless the popup is showing. The reference is cleared, so the next show
		// builds a new popup.
		if(popup != null && popup.isShowing())
		{
			popup.dismiss();
			popup = null;
			if(webView != null)
			{
				// Destroyed only after dismiss, once the view is off screen.
				webView.destroy();
			}

		}
	}
	
	public void show(Context context, String title, String link)
	{
		View contentView = View.inflate(context, R.layout.puwebview, null);
		
		//titlet
		((TextView)contentView.findViewById(R.id.tv_titlet)).setText(title);
		contentView.findViewById(R.id.layout_titlebac).setOnClickListener(new CloseClickListener(this));
		// The field is replaced on each show, so dismissPopup destroys the WebView from the latest
		// show.
		webView = (WebView)contentView.findViewById(R.id.webview);
		final ProgressBar bar = (ProgressBar)contentView.findViewById(R.id.progress_loading);
		
		//webview
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient(this, bar));

        webView.loadUrl(link);

		//显示窗口
        // A popup closed by Back or an outside touch keeps its old page: a new one is built.
        if(popup == null || !popup.isShowing())
        {
            popup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

		// Focusable together with a non-null background drawable lets Back and outside touches
		// dismiss the popup.
		popup.setFocusable(true);//设置窗口获取焦点
		popup.setBackgroundDrawable(new ColorDrawable());//设置背景透明
		popup.setAnimationStyle(R.style.PopupAnimation);//动画
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		popup.showAtLocation(contentView, Gravity.CENTER, 0, 0);//popupwindow位置
	}
}
