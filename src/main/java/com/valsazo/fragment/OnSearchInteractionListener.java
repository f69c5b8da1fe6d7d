/*
 * Host callbacks for SearchCategoryFragment: a keyword search or a picked category id.
 */
package com.valsazo.fragment;

public interface OnSearchInteractionListener {

    void onKeywordSearch(String keyword);

    void onCategorySelected(String categoryId);
}
