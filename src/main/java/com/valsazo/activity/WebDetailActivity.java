/*
 * Shows the page named by the bannerUrl extra in a WebView with JavaScript enabled. A plain
 * WebViewClient keeps link navigation inside the view, and WebProgressChromeClient drives the
 * progress bar. Back, from the key or the back icon, first walks the page history and closes the
 * activity only when there is none left.
 */
package com.valsazo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valsazo.R;
import com.valsazo.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

public class WebDetailActivity extends android.support.v7.app.AppCompatActivity
		implements
			OnClickListener {

	private ImageView ivBack;
	private WebView webView;
	/**
	 * Package-private so WebProgressChromeClient can update it.
	 */
	ProgressBar progressBar;
	private String bannerUrl;
	

	private void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		webView = (WebView) findViewById(R.id.webView);
		progressBar=(ProgressBar) findViewById(R.id.progress_bar_detail);
	}
	private void setListeners() {
		ivBack.setOnClickListener(this);
	}
	private void setupWebView(){
		webView.loadUrl(bannerUrl);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebProgressChromeClient(this));
	}
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back :
				onBackPressed();
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_detail);
		bannerUrl = getIntent().getStringExtra("bannerUrl");
		LogUtil.error(bannerUrl+" mBannerUrl");
		// initViews must run before setupWebView and setListeners, which use the views it finds.
		initViews();
		setupWebView();
		setListeners();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView when the activity ends.
		if (webView != null) {
			webView.destroy();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
