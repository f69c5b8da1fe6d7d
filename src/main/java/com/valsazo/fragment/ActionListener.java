package com.valsazo.fragment;

/**
 * Single-method callback; onAction passes no arguments, so the implementer supplies any state.
 */
public interface ActionListener {
    void onAction();
}
