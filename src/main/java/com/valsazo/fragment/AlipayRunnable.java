/*
 * Runs the blocking payment call off the main thread with the order string it was given, then
 * sends the raw result to the payment fragment's handler as message 1, the one case
 * PayResultHandler acts on.
 */
package com.valsazo.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayRunnable implements Runnable {

	final PaySdkCallback owner;
	final String payInfo;

	AlipayRunnable(PaySdkCallback owner, String payInfo) {
		this.owner = owner;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(owner.owner.getActivity());
		// 调用支付接口，获取支付结
		String result = alipay.pay(payInfo, true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		owner.owner.handler.sendMessage(msg);
	}
}
