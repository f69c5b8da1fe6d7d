/*
 * Reloads CategoryGoodsFragment's goods when a sub-category tab is chosen, skipping the first
 * selection.
 */
package com.valsazo.fragment;

import android.view.View;

import com.valsazo.bean.CategoryListBean;
import com.valsazo.customview.OnTabSelectedListener;
import com.valsazo.customview.Tab;
import com.valsazo.util.LogUtil;

class SubCategoryTabListener implements OnTabSelectedListener {

    final CategoryGoodsFragment owner;

    SubCategoryTabListener(CategoryGoodsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(Tab tab) {
        // The loading view is shown on every selection, the skipped first one included.
        owner.loadingView.setVisibility(View.VISIBLE);
        int position = tab.getPosition();
        if (owner.firstLoad) {
            //跳过首次选中，不重新请求
            owner.firstLoad = false;
        } else {
            if (owner.subCategories != null) {
                // The remainder keeps the index within the list, e.g. position 5 with 3
                // sub-categories gives index 2.
                int index = position % owner.subCategories.size();
                CategoryListBean.CategoryInfo categoryInfo = owner.subCategories.get(index);
                // Stored in the owner so refreshData repeats this sub-category.
                owner.subCategoryId = categoryInfo.vid;
                owner.loadGoods(owner.subCategoryId);
                LogUtil.error(owner.subCategoryId + " mSubCategoryId" + position);
            }
        }

    }

    @Override
    public void onTabUnselected(Tab tab) {

    }

    @Override
    public void onTabReselected(Tab tab) {

    }

}
