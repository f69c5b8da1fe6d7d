/*
 * Maps the three ordering tabs of GoodsFilterFragment to filter settings and then reloads the
 * goods. Each handled selection writes the static tabType, filterType and pageNumber fields, which
 * are shared by every GoodsFilterFragment instance. It then calls loadGoods on the wrapped
 * fragment, so the fields are always set before the load reads them.
 */
package com.valsazo.fragment;

import com.valsazo.customview.OnTabSelectedListener;
import com.valsazo.customview.Tab;

class OrderTabListener implements OnTabSelectedListener {

    final GoodsFilterFragment filterFragment;

    OrderTabListener(GoodsFilterFragment filterFragment) {
        this.filterFragment = filterFragment;
    }

    @Override
    public void onTabSelected(Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                GoodsFilterFragment.tabType = "0";
                GoodsFilterFragment.filterType = "0";
                // Resetting pageNumber to 0 makes the reload start from the first page instead of
                // continuing the previous tab's paging.
                GoodsFilterFragment.pageNumber = 0;
                filterFragment.loadGoods();
                break;
            case 1:
                GoodsFilterFragment.tabType = "1";
                GoodsFilterFragment.filterType = "0";
                GoodsFilterFragment.pageNumber = 0;
                filterFragment.loadGoods();
                break;
            case 2:
                GoodsFilterFragment.tabType = "2";
                // Only the third tab sets filterType to "1"; positions beyond 2 fall to default
                // and do nothing.
                GoodsFilterFragment.filterType = "1";
                GoodsFilterFragment.pageNumber = 0;
                filterFragment.loadGoods();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
    }

    @Override
    public void onTabReselected(Tab tab) {
    }
}
