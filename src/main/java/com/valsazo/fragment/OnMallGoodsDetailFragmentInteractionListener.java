/*
 * Callbacks the host activity implements so GoodsDetailFragment can hand off ordering, store,
 * login and evaluation requests.
 */
package com.valsazo.fragment;

public interface OnMallGoodsDetailFragmentInteractionListener {
    void openFillOrder(String productVid, String goodsPriceVid);

    void openStore(String storeVid);

    void requireLogin();

    void openEvaluations(String goodsVid);

    void openCanUseStores(String goodsVid);
}
