/*
 * Records the tapped row as PaymentFragment's chosen mode. startPay uses that index into
 * payModeNames, and -1 means no mode is chosen yet.
 */
package com.valsazo.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class PayModeClickListener implements OnItemClickListener {

    final PaymentFragment owner;

    PayModeClickListener(PaymentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        owner.selectedIndex = position;
    }
}
