/*
 * Response carrying one flag string, isToPay, inside data.
 */
package com.valsazo.bean;

/**
 * Whether an order may still be paid.
 */
public class CheckOrderBean extends BaseBean {
    public CheckOrderData data;

    public static class CheckOrderData {
        public String isToPay;//"1" = go on to pay
    }
}
