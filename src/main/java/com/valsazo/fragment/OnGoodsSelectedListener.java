/*
 * Single-method callback taking the chosen goods' vid as a String.
 */
package com.valsazo.fragment;

/**
 * Receives the vid of the goods tapped in GoodsItemListener.
 */
public interface OnGoodsSelectedListener {
    void onGoodsSelected(String goodsId);
}
