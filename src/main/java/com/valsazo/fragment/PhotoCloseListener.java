package com.valsazo.fragment;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Any tap calls finish() on the result of owner.getActivity().
 */
class PhotoCloseListener implements OnClickListener {

    final PhotoPreviewFragment owner;

    PhotoCloseListener(PhotoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getActivity().finish();
    }
}
