package com.valsazo.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PayErrorListener2
        implements Response.ErrorListener
{

    PayErrorListener2(WechatPayTask wechatPay)
    {
        this.wechatPay = wechatPay;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
    }

    final WechatPayTask wechatPay;
}
