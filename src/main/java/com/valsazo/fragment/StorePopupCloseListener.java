/*
 * Close-button listener for MyOrderDetailFragment's store popup; it acts only while the popup
 * exists and is showing, so a hidden popup stays referenced.
 */
package com.valsazo.fragment;

import android.view.View;

/**
 * Dismisses the popup and drops the reference, so showStorePopup builds a new window next time.
 */
class StorePopupCloseListener implements View.OnClickListener {
    final MyOrderDetailFragment fragment;

    StorePopupCloseListener(MyOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(this.fragment.storePopup != null && this.fragment.storePopup.isShowing()) {
            this.fragment.storePopup.dismiss();
            this.fragment.storePopup = null;
        }
    }
}
