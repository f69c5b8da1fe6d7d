/*
 * Span lookup that makes the grid's last item fill a whole row.
 */
package com.valsazo.fragment;

import android.support.v7.widget.GridLayoutManager;

/**
 * Gives the item one less than getItemCount() a span of getSpanCount(). Every other item takes one span.
 */
class StoreGoodsSpanLookup extends GridLayoutManager.SpanSizeLookup {

    final GoodsFilterFragment fragment;
    final GridLayoutManager layoutManager;

    StoreGoodsSpanLookup(GoodsFilterFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Example: with 4 spans and 11 items, items 0 to 9 fill rows of four one span each, and
        // item 10 takes all 4 spans of the last row.
        return position == layoutManager.getItemCount() - 1 ? layoutManager.getSpanCount():1;
    }
}
