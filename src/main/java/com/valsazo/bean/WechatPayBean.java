/*
 * Response holder for WeChat pay; data carries a single payInfo string.
 */
package com.valsazo.bean;

/**
 * 微信支付实体类
 */
public class WechatPayBean extends BaseBean {
    public WechatPayData data;

    public class WechatPayData {
        public String payInfo;

    }
}
