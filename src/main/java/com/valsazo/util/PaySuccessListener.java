/*
 * Handles the pay response: parses it as AliPayBean and hands payInfo to the owner's callback when
 * status is 0.
 */
package com.valsazo.util;

import com.android.volley.Response;
import com.valsazo.bean.AliPayBean;

class PaySuccessListener implements Response.Listener<String> {
	final PayOrderRequest owner;
	final String url;

	PaySuccessListener(PayOrderRequest owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	public void handleResponse(String response) {
		// Only the pay endpoint's response is handled; a non-zero status shows the server message
		// as a toast, and an unparseable body does nothing, so in both cases neither callback
		// method is called.
		if (url.equals("https://api.shop.example/app/pay/topay/")) {
			LogUtil.error("预定的信息：" + response);
			AliPayBean bean = JsonUtils.fromJson(response, AliPayBean.class);
			if (bean != null) {
				if (bean.status == 0) {
					String payInfo = bean.data.payInfo;
					if (owner.callback != null) {
						owner.callback.onSuccess(payInfo);
					}
				} else {
					ToastUtils.showToast(owner.context, bean.msg);
				}
			}
		}

	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}

}
