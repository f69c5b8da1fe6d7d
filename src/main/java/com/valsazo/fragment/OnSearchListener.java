package com.valsazo.fragment;

/**
 * The second argument receives the fragment's vid.
 */
public interface OnSearchListener {
    public void onSearch(String keyword, String filterKey);
}
