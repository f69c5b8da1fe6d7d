/*
 * Callback that reports a keyword the user picked, as a plain string.
 */
package com.valsazo.fragment;

public interface OnKeywordSelectedListener {
    void onKeywordSelected(String keyword);
}
