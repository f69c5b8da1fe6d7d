/*
 * Routes item and vid taps from the mall goods grid adapter to the host listener, dropping them
 * once the listener has been cleared.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.adapter.MallHomeListener;
import com.valsazo.bean.MallHomeBean;

import java.util.List;

class GoodsActionListener implements MallHomeListener {
    final MallHomeFragment fragment;
    final List list;

    GoodsActionListener(MallHomeFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onItemClick(View view, int position) {
        if(this.fragment.listener != null) {
            // list is the same flattened list given to MallHomeAdapter in bindGoods, so position
            // must be an index into that list.
            this.fragment.listener.openGoodsDetail(((MallHomeBean.MallHomeDetailInfo) this.list.get(position)).vid);
        }

    }

    @Override
    public void onVidClick(String vid) {
        if(this.fragment.listener != null) {
            // Opens a category by its vid.
            this.fragment.listener.openCategory(vid);
        }

    }
}
