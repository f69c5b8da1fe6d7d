/*
 * Opens the city selector from the empty view's action text when the mall home response has status
 * 8.
 */
package com.valsazo.fragment;

import android.view.View;

class ChangeCityRetryClickListener implements View.OnClickListener {
    final MallHomeFragment fragment;

    ChangeCityRetryClickListener(MallHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.listener.openCitySelector();
    }
}
