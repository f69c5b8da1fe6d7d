package com.valsazo.fragment;

/**
 * This interface must be implemented by activities that contain this
 * fragment to allow an interaction in this fragment to be communicated
 * to the activity and potentially other fragments contained in that
 * activity.
 */
public interface MineOrderFragmentListener {
    /**
     * Receives the order vid and the first goods entry's image path.
     */
    void openOrderDetail(String vid, String goodsPath);

    /**
     * Called only for status 0 rows.
     */
    void payOrder(String orderNumber);
    void evaluateOrder(String vid, String goodsName);
    void showRefundProgress(String vid);
}
