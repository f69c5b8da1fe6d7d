/*
 * Handles a click on a text row's action view: it reports the vid of the item it was built with to
 * the adapter's current listener.
 */
package com.valsazo.adapter;

import android.view.View;

import com.valsazo.bean.MallHomeBean;

/**
 * 文字点击type
 */
class MallHomeClickListener implements View.OnClickListener{

    final MallHomeAdapter adapter;
    final MallHomeBean.MallHomeDetailInfo info;

    MallHomeClickListener(MallHomeAdapter adapter, MallHomeBean.MallHomeDetailInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The listener is read when the click happens, so a listener set after binding is still
        // used, and a null one is skipped.
        if (adapter.listener != null) {
            adapter.listener.onVidClick(info.vid);
        }
    }
}
