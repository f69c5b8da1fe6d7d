/*
 * Handles confirmation of MyOrderDetailFragment's cancel dialog: it shows the fragment's loading
 * view and sends the order id as "vid" to the cancel endpoint.
 */
package com.valsazo.fragment;

import android.view.View;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.valsazo.net.VolleyHelper;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.RequestParamsBuilder;

class CancelOrderListener implements OnConfirmListener {
    final MyOrderDetailFragment fragment;

    CancelOrderListener(MyOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("vid", this.fragment.orderId);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = RequestParamsBuilder.buildRequestParams(requestParams);
        // The fragment is passed as the reply handler and keeps the request in orderRequest, so
        // onDestroyView can cancel it; its handleResponse matches this URL.
        this.fragment.orderRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.shop.example/app/platform/my/cancelMyOrder.jspa", this.fragment, params);
    }
}
