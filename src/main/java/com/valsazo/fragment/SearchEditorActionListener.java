/*
 * Runs a keyword search when the keyboard action fires in the search input.
 */
package com.valsazo.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchCategoryFragment owner;

    SearchEditorActionListener(SearchCategoryFragment owner) {
        this.owner = owner;
    }



    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //搜索栏输入商品后按进入键
        String goodsName = owner.searchInput.getText().toString().trim();
        // Unlike the search button, the trimmed text is passed even when empty; returning true
        // marks the action handled for any actionId.
        if (owner.listener != null) {
            owner.listener.onKeywordSearch(goodsName);
        }

        return true;
    }
}
