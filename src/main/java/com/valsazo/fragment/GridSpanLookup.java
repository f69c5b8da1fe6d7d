package com.valsazo.fragment;

import android.support.v7.widget.GridLayoutManager;

/**
 * Gives the item one less than E() a span of b(). Every other item takes one span.
 */
class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {

    final GoodsFilterFragment fragment;
    final GridLayoutManager layoutManager;

    GridSpanLookup(GoodsFilterFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return position == layoutManager.E() - 1 ? layoutManager.b():1;
    }
}
