package com.valsazo.fragment;

import android.support.v7.widget.GridLayoutManager;

/**
 * 最后一项（底部视图）占满整行
 */
class ResultSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final SearchResultFragment owner;
    final GridLayoutManager layoutManager;

    ResultSpanSizeLookup(SearchResultFragment owner, GridLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }


    @Override
    public int getSpanSize(int position) {
        // Only position E() - 1 returns b(); every other position occupies a single span.
        if (position == layoutManager.E() - 1) {
            return layoutManager.b();
        }
        return 1;
    }
}
