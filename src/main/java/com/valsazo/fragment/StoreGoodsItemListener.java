/*
 * Item click listener for GoodsFilterFragment's goods grid, mapping an adapter position onto the
 * fragment's goods list.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.touch.ItemClickListener;

/**
 * Opens the tapped store goods; the last position is the grid's footer.
 */
class StoreGoodsItemListener implements ItemClickListener {
    final GoodsFilterFragment fragment;

    StoreGoodsItemListener(GoodsFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A null list and positions outside 0..size-1, such as the footer at size, are ignored, so
        // taps before any data arrives do nothing.
        if (fragment.goods != null && position >= 0 && position < fragment.goods.size()) {
            fragment.openGoods(fragment.goods.get(position).vid);
        }
    }
}
