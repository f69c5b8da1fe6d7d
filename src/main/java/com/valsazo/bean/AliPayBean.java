/*
 * Wraps the pay request's response; the order string sits in data.payInfo.
 */
package com.valsazo.bean;

/**
 * Alipay order string from the pay request.
 */
public class AliPayBean extends BaseBean {
    public AliPayData data;

    public static class AliPayData {
        public String payInfo;
    }
}
