/*
 * Turns the server's prepay reply into a WeChat SDK PayReq and sends it through the
 * WechatPayTask's API object. Only replies for the topay URL are handled.
 */
package com.valsazo.util;

import android.view.View;

import com.android.volley.Response;
import com.valsazo.bean.BaseBean;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

class PayResponseListener
        implements Response.Listener
{

    PayResponseListener(WechatPayTask wechatPay, String url)
    {
        this.wechatPay = wechatPay;
        requestUrl = url;
    }

    public void handleResponse(String response)
    {
        if (requestUrl.equals("https://api.sampleapp.example/app/pay/topay/"))
        {
            LogUtil.error("预定的信息：" + response);
            BaseBean baseBean = JsonUtils.fromJson(response, BaseBean.class);
            if (baseBean != null)
            {
                // Status 0 means the order can be paid. Any other status hides the loading view
                // and shows the server's msg as a toast.
                if (baseBean.status == 0)
                {
                    try
                    {
                        JSONObject json = new JSONObject(response);
                        // payInfo sits inside data. Each level is read with getString and parsed
                        // again, which accepts both nested objects and JSON sent as strings. A
                        // missing key throws JSONException, which is only logged, and no request
                        // is sent.
                        JSONObject payInfo = new JSONObject((new JSONObject(json.getString("data"))).getString("payInfo"));
                        PayReq payReq = new PayReq();
                        payReq.appId = "YOUR_WECHAT_APP_ID";
                        payReq.partnerId = payInfo.getString("partnerid");
                        payReq.prepayId = payInfo.getString("prepayid");
                        payReq.nonceStr = payInfo.getString("noncestr");
                        payReq.timeStamp = payInfo.getString("timestamp");
                        payReq.packageValue = payInfo.getString("package");
                        payReq.sign = payInfo.getString("sign");
                        // The loading view is hidden only after the request has been handed to the
                        // SDK.
                        wechatPay.wxApi.sendReq(payReq);
                        wechatPay.loadingView.setVisibility(View.GONE);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    wechatPay.loadingView.setVisibility(View.GONE);
                    ToastUtils.showToast(wechatPay.context, baseBean.msg);
                }
            }
        }
    }

    @Override
    public void onResponse(Object response)
    {
        handleResponse((String)response);
    }

    final WechatPayTask wechatPay;
    final String requestUrl;
}
