/*
 * Editor action listener on SearchFragment's search input: it reads the trimmed text, warns with a
 * toast when it is empty, and otherwise hands the keyword plus the fragment's storeId to the
 * fragment's listener.
 */
package com.valsazo.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valsazo.util.ToastUtils;

/**
 * Runs a search for any editor action, whatever actionId or event is passed.
 */
class StoreSearchActionListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;

    StoreSearchActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Input is trimmed, so whitespace-only text counts as empty.
        String keyword = fragment.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast(fragment.getContext(), "请输入产品名称");
            // Returning false leaves the action unconsumed. Returning true below consumes it even
            // when no listener is attached.
            return false;
        }
        if (fragment.listener != null) {
            // storeId is read at the time of the action, not when the listener was built.
            fragment.listener.onSearch(keyword, fragment.storeId);
        }
        return true;
    }
}
