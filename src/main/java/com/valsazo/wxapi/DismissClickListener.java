package com.valsazo.wxapi;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final WXPayEntryActivity activity;
    final AlertDialog dialog;

    DismissClickListener(WXPayEntryActivity wxpayentryactivity, AlertDialog alertdialog) {
        activity = wxpayentryactivity;
        dialog = alertdialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
