/*
 * Requests payment info for an order as soon as it is constructed. It builds the signed parameters
 * with RequestParamsBuilder, sends them through VolleyHelper, and acts as the
 * ResponseListenerProvider so that PaySuccessListener and PayErrorListener report back through
 * callback; context is used to show server messages.
 */
package com.valsazo.util;

import android.content.Context;

import com.android.volley.Response;
import com.valsazo.net.ResponseListenerProvider;
import com.valsazo.net.VolleyHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderRequest implements ResponseListenerProvider {

	Context context;
	public PayCallback callback;

	public PayOrderRequest(Context context, String orderNumber,
			PayCallback callback) {
		this.context = context;
		this.callback = callback;
		// The request is sent from the constructor, so callback and context must already be
		// assigned at this point.
		payWithAlipay(orderNumber);
	}

	private void requestPay(String orderNumber, String payType) {
		JSONObject params = new JSONObject();
		try {
			params.put("orderNumber", orderNumber);
			params.put("payType", payType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> requestParams = RequestParamsBuilder
				.buildRequestParams(params);
		VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
				"https://api.shop.example/app/pay/topay/", this, requestParams);
	}

	@Override
	public Response.Listener<String> getSuccessListener(String url) {
		return new PaySuccessListener(this, url);
	}

	@Override
	public Response.ErrorListener getErrorListener(String url) {
		return new PayErrorListener(this);
	}

	public void payWithAlipay(String orderNumber) {
		requestPay(orderNumber, "2");
	}

}
