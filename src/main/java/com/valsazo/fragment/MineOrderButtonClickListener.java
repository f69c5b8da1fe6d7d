/*
 * Handles the action button on an order row by the order's istatus: "0" pays by orderNumber, "1"
 * asks for a refund by vid, and "3" opens evaluation with the first goods name. "5" and "6" show
 * refund progress, and any other status does nothing.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.MineOrderListBean;

class MineOrderButtonClickListener implements View.OnClickListener{
    final MineOrderListAdapter adapter;
    final MineOrderListBean.MineOrderListData data;
    final MineOrderListBean.OrderInfo info;

    MineOrderButtonClickListener(MineOrderListAdapter adapter, MineOrderListBean.MineOrderListData data, MineOrderListBean.OrderInfo info) {
        this.adapter = adapter;
        this.data = data;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(data.istatus)) {
            adapter.fragment.payOrder(data.orderNumber);
        } else if ("1".equals(data.istatus)) {
            adapter.fragment.submitRefund(data.vid);
        } else if ("3".equals(data.istatus)) {
            adapter.fragment.evaluateOrder(data.vid, info.goodsName);
        } else if ("5".equals(data.istatus) || "6".equals(data.istatus)) {
            adapter.fragment.showRefundProgress(data.vid);
        }
    }
}
