/*
 * Host callbacks for the subject page; onLoginRequired fires when claiming needs login.
 */
package com.valsazo.fragment;

public interface OnSubjectInteractionListener {
    void onGoodsSelected(String vid);
    void onLoginRequired();
}
