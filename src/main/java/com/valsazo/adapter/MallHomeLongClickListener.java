/*
 * Long-click handler for product rows that never consumes the event.
 */
package com.valsazo.adapter;

import android.view.View;

class MallHomeLongClickListener implements View.OnLongClickListener {
    final MallHomeAdapter adapter;

    MallHomeLongClickListener(MallHomeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false means the long click is not consumed.
        return false;
    }
}
