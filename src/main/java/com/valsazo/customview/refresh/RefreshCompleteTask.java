/*
 * run calls back into PtrFrame.finishRefresh, which moves the frame to COMPLETE and settles it
 * unless a finger is down.
 */
package com.valsazo.customview.refresh;

/**
 * Ends a refresh once; the frame resets it when the next refresh begins.
 */
class RefreshCompleteTask extends OneShotRunnable {
    final PtrFrame frame;

    RefreshCompleteTask(PtrFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.finishRefresh();
        complete();
    }
}
