package com.valsazo.fragment;

import android.support.v7.widget.GridLayoutManager;

/**
 * 最后一项（底部视图）占满整行
 */
class GoodsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final CategoryGoodsFragment owner;
    final GridLayoutManager layoutManager;

    GoodsSpanSizeLookup(CategoryGoodsFragment owner, GridLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }


    @Override
    public int getSpanSize(int position) {
        // Only position getItemCount() - 1 returns getSpanCount(); every other position occupies a single span of the
        // two-column grid.
        if (position == layoutManager.getItemCount() - 1) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
