/*
 * Button handler for a message dialog that dismisses the dialog and then finishes the activity
 * that showed it.
 */
package com.valsazo.wxapi;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final WXPayEntryActivity activity;
    final AlertDialog dialog;

    DismissClickListener(WXPayEntryActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
