/*
 * Handles taps on the message list: for type "2" it asks the host activity to open the coupon list
 * for that type, and otherwise, or once the host is dropped, a tap does nothing.
 */
package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;

class MineNewsItemClickListener implements AdapterView.OnItemClickListener {
    final MineNewsFragment fragment;

    MineNewsItemClickListener(MineNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.fragment.listener != null && this.fragment.type.equals("2")) {
            this.fragment.listener.openCouponList(this.fragment.type);
        }
    }
}
