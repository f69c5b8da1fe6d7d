/*
 * Pairs a payment mode name with an int icon value for display.
 */
package com.valsazo.bean;

/**
 * 支付方式实体类
 */

public class PayModeBean {

    public int payIcon;
    public String payMode;
}
