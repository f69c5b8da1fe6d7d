/*
 * Five callbacks, each given the PtrFrame that raises it. ListenerChain implements them to forward
 * each call to every listener it holds.
 */
package com.valsazo.customview.refresh;

public interface RefreshListener {

    public void onRefreshStart(final PtrFrame frame);

    public void onRefreshStateChanged(final PtrFrame frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

    public void onRefreshEnd(final PtrFrame frame);

    public void onRefreshCancel(PtrFrame frame);

    public void onRefreshReset(final PtrFrame frame);

}
