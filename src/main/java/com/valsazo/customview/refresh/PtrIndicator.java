/*
 * Pull state shared by PtrFrame and its listeners.
 */
package com.valsazo.customview.refresh;

/**
 * How far a PtrFrame is pulled down, in pixels, against its header's height.
 */
public class PtrIndicator {
    int currentPos;
    int headerHeight;

    public boolean isOverHeader() {
        // Pulling exactly the header's height counts as over.
        return currentPos >= headerHeight;
    }
}
