/*
 * Maps the selected filter tab on CategoryGoodsFragment to a type and orderBy pair, shows the
 * loading view, and reloads goods for the current sub-category.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.customview.OnTabSelectedListener;
import com.valsazo.customview.Tab;

class FilterTabListener implements OnTabSelectedListener {
    final CategoryGoodsFragment owner;

    FilterTabListener(CategoryGoodsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabReselected(Tab tab) {
    }

    @Override
    public void onTabSelected(Tab tab) {
        this.owner.loadingView.setVisibility(View.VISIBLE);
        int position = tab.getPosition();
        // Tab 0 gives type "0" and orderBy "0", tab 1 gives "1" and "1", and tab 2 gives "2" and
        // "0". Any other position only shows the loading view and loads nothing.
        if(position == 2) {
            this.owner.type = "2";
            this.owner.orderBy = "0";
            this.owner.loadGoods(this.owner.subCategoryId);
        } else if(position == 1) {
            this.owner.type = "1";
            this.owner.orderBy = "1";
            this.owner.loadGoods(this.owner.subCategoryId);
        } else if(position == 0) {
            this.owner.type = "0";
            this.owner.orderBy = "0";
            this.owner.loadGoods(this.owner.subCategoryId);
        }

    }

    @Override
    public void onTabUnselected(Tab tab) {
    }
}
