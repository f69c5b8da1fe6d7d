/*
 * Gives the last position of the search result grid the full row width and every other position
 * one column.
 */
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
        // Only position getItemCount() - 1 returns getSpanCount(); every other position occupies a single span.
        if (position == layoutManager.getItemCount() - 1) {
            // With 5 items and 2 columns, positions 0 to 3 fill two rows and position 4 takes the
            // whole third row.
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
