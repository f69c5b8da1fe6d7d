/*
 * The host activity of PaymentFragment must implement this to be told that a payment succeeded.
 */
package com.valsazo.fragment;

public interface OnPaymentListener {
	// 支付成功
	void onPaymentSuccess(String payStatus);
}
