/*
 * Handles the outcome of the order request: both paths hide the loading overlay, and success
 * starts a new thread running AlipayRunnable with the returned order string.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.util.LogUtil;
import com.valsazo.util.PayCallback;

class PaySdkCallback implements PayCallback {

	final PaymentFragment owner;
	
	PaySdkCallback(PaymentFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onFailure() {
		owner.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(String result) {
		owner.loadingView.setVisibility(View.GONE);
		LogUtil.error("回调成功:" + result);
		Runnable payRunnable = new AlipayRunnable(this, result);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

}
