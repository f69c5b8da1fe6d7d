/*
 * Popup dismiss listener constructed with an AuditionStoreFragment and kept in its fragment field.
 */
package com.valsazo.fragment;

import android.widget.PopupWindow;

class StorePopupDismissListener implements PopupWindow.OnDismissListener {

    final AuditionStoreFragment fragment;

    StorePopupDismissListener(AuditionStoreFragment storeFragment)
    {
        fragment = storeFragment;
    }

    /**
     * Nothing happens on dismiss. The selection state is already updated by the listeners that
     * call dismissPopup.
     */
    @Override
    public void onDismiss()
    {
    }
}
