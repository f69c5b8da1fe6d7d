/*
 * Finishes the payment activity whenever its dialog is dismissed, however the dismissal was
 * caused, including a back press.
 */
package com.valsazo.wxapi;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final WXPayEntryActivity activity;

    FinishOnDismissListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
