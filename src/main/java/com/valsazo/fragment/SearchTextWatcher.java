/*
 * Clear-icon watcher shared by SearchCategoryFragment and SearchFragment; each constructor picks
 * that fragment's own icon view.
 */
package com.valsazo.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the search box's clear icon while it holds text and hides it when it is empty.
 */
class SearchTextWatcher implements TextWatcher {
    /**
     * Captured once at construction, so the fragment's icon field must already be set when the
     * watcher is built, and a later reassignment of that field is not seen.
     */
    final ImageView clearIcon;

    SearchTextWatcher(SearchCategoryFragment fragment) {
        this.clearIcon = fragment.clearIcon;
    }

    SearchTextWatcher(SearchFragment fragment) {
        this.clearIcon = fragment.clearButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
