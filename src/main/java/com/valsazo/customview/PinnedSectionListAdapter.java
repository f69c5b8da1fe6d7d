package com.valsazo.customview;

/**
 * Implemented by a PinnedSectionListView's adapter.
 */
public interface PinnedSectionListAdapter {

    /**
     * True for the view type of the section headers, which the list pins at its top.
     */
    boolean isItemViewTypePinned(int viewType);
}
