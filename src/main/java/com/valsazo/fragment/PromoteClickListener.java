/*
 * Click listener bound to one promotion item; it reaches the listener through adapter.fragment and
 * passes item.vid, doing nothing when that listener is null.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.MallHomeBean;

/**
 * Opens the promotion of the tapped promotion image.
 */
class PromoteClickListener implements View.OnClickListener {
    final ListImageAdapter adapter;
    final MallHomeBean.MallHomeDetailInfo item;

    PromoteClickListener(ListImageAdapter adapter, MallHomeBean.MallHomeDetailInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment.listener != null) {
            adapter.fragment.listener.openSubjectPromotion(item.vid);
        }
    }
}
