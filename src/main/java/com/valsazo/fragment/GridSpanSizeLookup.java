/*
 * Gives each row of the two-column mall goods grid its span: one column for a goods item, or the
 * whole width otherwise.
 */
package com.valsazo.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import com.valsazo.bean.MallHomeBean;

import java.util.List;

class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MallHomeFragment fragment;
    final com.valsazo.adapter.MallHomeAdapter adapter;
    final GridLayoutManager layoutManager;
    final List list;

    GridSpanSizeLookup(MallHomeFragment fragment, com.valsazo.adapter.MallHomeAdapter adapter, GridLayoutManager layoutManager, List list) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.list = list;
    }

    @Override
    public int getSpanSize(int position) {
        // The header, the footer and the category title rows (no listImages) take the whole row.
        if (this.adapter.isHeaderPosition(position) || this.adapter.isFooterPosition(position)
                || TextUtils.isEmpty(((MallHomeBean.MallHomeDetailInfo) this.list.get(position - 1)).listImages)) {
            // Adapter position 0 is the header, so the list index is position - 1; for example,
            // position 3 reads the third list item. The header and footer checks short-circuit
            // before that read happens.
            return this.layoutManager.getSpanCount();
        }
        return 1;
    }
}
