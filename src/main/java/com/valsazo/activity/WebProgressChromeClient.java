/*
 * Mirrors page-load progress on the activity's progress bar. Values below 100 show the bar with
 * that value out of 100, and 100 hides it.
 */
package com.valsazo.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient {
	final WebDetailActivity activity;

	WebProgressChromeClient(WebDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100) {
			//加载完成
			activity.progressBar.setVisibility(View.GONE);//加载完网页进度条消失
		} else {
			//加载中
			activity.progressBar.setMax(100);
			activity.progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
			activity.progressBar.setProgress(newProgress);//设置进度值
		}
	}
}
