/*
 * Handler() binds to the looper of the thread that creates PaymentFragment, so the toasts and the
 * callback run there, not on the payment thread. Message 1 carries the SDK's result string, which
 * becomes either a success report to the host or a toast.
 */
package com.valsazo.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsazo.util.AlipayResult;
import com.valsazo.util.ToastUtils;

class PayResultHandler extends Handler {

	final PaymentFragment owner;
	
	PayResultHandler(PaymentFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			AlipayResult payResult = new AlipayResult(
					(String) msg.obj);
			// 同步返回需要验证的信息
			payResult.getResult();
			// TextUtils.equals accepts null, so a null status, like every status other than the
			// two checked, falls through to the failure toast.
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// callback is null after onDestroyView() clears it, and then the success report is dropped.
				if (owner.callback != null) {
					owner.callback.onPaymentSuccess("1");
				}
			} else {
				// 8000 表示支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtils.showToast(owner.getActivity(), "支付结果确认中");
				} else {
					ToastUtils.showToast(owner.getActivity(), "支付失败");
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
