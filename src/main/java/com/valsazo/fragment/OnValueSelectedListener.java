package com.valsazo.fragment;

/**
 * Receives a selected value; GoodsItemListener passes the tapped goods item's vid.
 */
public interface OnValueSelectedListener {
    void onValueSelected(String value);
}
