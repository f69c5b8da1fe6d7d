package com.valsazo.fragment;

/**
 * The second argument receives the store id the fragment was made for.
 */
public interface OnSearchListener {
    public void onSearch(String keyword, String storeId);
}
