/*
 * Callbacks a host activity must implement to embed the order-filling fragment; its onAttach
 * throws otherwise.
 */
package com.valsazo.fragment;

import com.valsazo.bean.FillOrderBean;

import java.util.ArrayList;

public interface FillOrderListener {
    void onStoreSelected(String storeId);
    void chooseCoupon(ArrayList<FillOrderBean.MemberCouponInfo> memberCoupons);
    void onPayOrder(String orderNo);
    void onOrderComplete(String orderState);
}
