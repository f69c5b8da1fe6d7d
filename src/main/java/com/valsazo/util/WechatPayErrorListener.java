/*
 * Volley error listener constructed with the WechatPayTask it belongs to and keeping it in the
 * wechatPay field.
 */
package com.valsazo.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WechatPayErrorListener
        implements Response.ErrorListener
{

    WechatPayErrorListener(WechatPayTask wechatPay)
    {
        this.wechatPay = wechatPay;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
    }

    final WechatPayTask wechatPay;
}
