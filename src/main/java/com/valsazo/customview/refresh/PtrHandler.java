package com.valsazo.customview.refresh;

import android.view.View;

/**
 * The owner's side of a PtrFrame.
 */
public interface PtrHandler {

    /**
     * Called when the frame is back at rest with the header hidden: after a refresh, a short pull
     * or a touch that did not pull.
     */
    void onRefreshFinished();

    /**
     * The user let go past the header's height. Load, then call frame.refreshComplete().
     */
    void onRefreshBegin(PtrFrame frame);

    /**
     * Asked on a downward move while the header is hidden; false lets the content scroll instead.
     */
    boolean checkCanDoRefresh(PtrFrame frame, View content, View header);
}
