/*
 * Dials the phone of the one store it was built with, using the context of the fragment that owns
 * the adapter.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.MyOrderDetailBean.StoreList;
import com.valsazo.util.CommonUtils;

class StorePhoneClickListener implements View.OnClickListener {
    final StoreListAdapter adapter;
    final StoreList store;

    StorePhoneClickListener(StoreListAdapter adapter, StoreList store) {
        this.adapter = adapter;
        this.store = store;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.dial(this.adapter.fragment.getContext(), this.store.storePhone);
    }
}
