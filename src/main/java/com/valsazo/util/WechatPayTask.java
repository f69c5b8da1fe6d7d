/*
 * Starts a WeChat payment for one order. The constructor creates and registers the SDK API object,
 * checks that the installed app supports payment, and then asks the server for a prepay order. The
 * reply reaches PayResponseListener through getSuccessListener, and that listener reads context,
 * loadingView and wxApi from this object.
 */
package com.valsazo.util;

import android.content.Context;
import android.view.View;

import com.android.volley.Response;
import com.valsazo.net.ResponseListenerProvider;
import com.valsazo.net.VolleyHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayTask
        implements ResponseListenerProvider
{
    public WechatPayTask(Context context, String orderNumber, View loadingView)
    {
        this.context = context;
        this.loadingView = loadingView;

        wxApi = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // The API level reported by the installed app must reach a fixed minimum. Below it, the
        // loading view is hidden, a toast is shown, and no request is made.
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;

        if (!isPaySupported)
        {
            loadingView.setVisibility(View.GONE);
            ToastUtils.showToast(this.context, "当前微信版本过低，不支持微信支付");
        } else
        {
            requestPrepay(orderNumber, "1");
        }
    }

    private void requestPrepay(String orderNumber, String payType)
    {
        JSONObject obj = new JSONObject();
        try
        {
            obj.put("orderNumber", orderNumber);
            // If a put fails, only the stack trace is logged, and the request goes out with
            // whatever fields were set.
            obj.put("payType", payType);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(obj);
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(), "https://api.sampleapp.example/app/pay/topay/", this, params);
    }

    @Override
    public Response.Listener<String> getSuccessListener(String url)
    {
        return new PayResponseListener(this, url);
    }

    @Override
    public Response.ErrorListener getErrorListener(String url)
    {
        return new WechatPayErrorListener(this);
    }

    Context context;
    View loadingView;
    IWXAPI wxApi;
}
