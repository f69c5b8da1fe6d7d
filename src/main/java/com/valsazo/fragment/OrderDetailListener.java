/*
 * Callbacks that a host activity of MyOrderDetailFragment must implement, for navigation, payment,
 * refund progress and login.
 */
package com.valsazo.fragment;

public interface OrderDetailListener {
    void showRefundProgress(String orderId);

    void openGoodsDetail(String goodsId, String orderId);

    void payOrder(String orderNumber);

    void commentGoods(String orderId, String goodsName);

    void openCompany(String companyId);

    void requireLogin();
}
