/*
 * Host callbacks for SearchResultFragment: a tapped goods id or store id.
 */
package com.valsazo.fragment;

public interface OnSearchResultInteractionListener {

    void onGoodsSelected(String goodsId);

    void onStoreSelected(String storeId);
}
