package com.valsazo.wxapi;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final WXPayEntryActivity activity;

    FinishOnDismissListener(WXPayEntryActivity wxpayentryactivity) {
        activity = wxpayentryactivity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
