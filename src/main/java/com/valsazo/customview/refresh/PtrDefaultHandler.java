/*
 * A ready-made check for PtrHandler.checkCanDoRefresh: a pull is allowed only when the content
 * cannot scroll further up.
 */
package com.valsazo.customview.refresh;

import android.view.View;

public class PtrDefaultHandler {

    /**
     * True when the content is scrolled to its top, so a downward pull belongs to the frame.
     */
    public static boolean canPullDown(PtrFrame frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
