/*
 * Callback contract with one no-argument method; UpdateConfirmCallback implements it.
 */
package com.valsazo.fragment;

/**
 * What ConfirmDialogFragment runs when the user confirms.
 */
public interface OnConfirmListener {
    void onConfirm();
}
