/*
 * Opens the city selector from the action text of the empty view shown when a status 0 response
 * has no category goods.
 */
package com.valsazo.fragment;

import android.view.View;

class ChangeCityClickListener implements View.OnClickListener {
    final MallHomeFragment fragment;

    ChangeCityClickListener(MallHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.listener.openCitySelector();
    }
}
