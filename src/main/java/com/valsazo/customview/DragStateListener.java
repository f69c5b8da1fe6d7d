/*
 * Single-callback listener taking the int state DragUpMoreLayout reports when a drag is released.
 */
package com.valsazo.customview;

/**
 * Told by DragUpMoreLayout when a drag is released: state 0 means the top view slid up, 1 that it
 * is shown.
 */
public interface DragStateListener {

    void onStateChanged(int state);
}
