/*
 * Sets PtrFrame's header field and registers the same text header as a refresh listener in the
 * constructor. The constructor runs before inflation finishes, so onFinishInflate then adds the
 * header as a child.
 */
package com.valsazo.customview.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PtrFrame with a text header that says what letting go will do.
 */
public class PtrClassicFrameLayout extends PtrFrame {
    private final PtrClassicHeader classicHeader;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        classicHeader = new PtrClassicHeader(context);
        header = classicHeader;
        ListenerChain.add(listeners, classicHeader);
    }

    /**
     * The header keeps the last refresh time of each owner class, shown while pulling.
     */
    public void setLastUpdateTimeRelateObject(Object owner) {
        // The key is per class, not per instance, so two owners of the same class share one stored
        // time.
        classicHeader.timeKey = "ptr_last_update_" + owner.getClass().getName();
    }
}
