/*
 * Opens either the full category list or a single category when a category cell is tapped,
 * depending on the item's vid.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.MallHomeBean;

class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final MallHomeBean.MallHomeDetailInfo item;

    CategoryClickListener(CategoryAdapter adapter, MallHomeBean.MallHomeDetailInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A vid of "0" marks the entry for all categories, and the constant-first comparison does
        // not throw on a null vid.
        if ("0".equals(this.item.vid)) {
            if (this.adapter.fragment.listener != null) {
                this.adapter.fragment.listener.openAllCategories();
            }
        } else if (this.adapter.fragment.listener != null) {
            this.adapter.fragment.listener.openCategory(this.item.vid);
        }
    }
}
