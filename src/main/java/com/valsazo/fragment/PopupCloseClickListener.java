/*
 * Closes the store picker popup through its owning AuditionStoreFragment when the attached view is
 * tapped.
 */
package com.valsazo.fragment;

import android.view.View;

class PopupCloseClickListener implements android.view.View.OnClickListener {

    final AuditionStoreFragment fragment;

    PopupCloseClickListener(AuditionStoreFragment storeFragment)
    {
        fragment = storeFragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.dismissPopup();
    }
}
