/*
 * Closes the push alert built by showPushDialog when its ignore button is pressed; nothing else
 * happens, so no target screen is opened.
 */
package com.valsazo.receiver;

import android.app.AlertDialog;
import android.view.View;

class PushDismissClickListener
        implements android.view.View.OnClickListener
{

    PushDismissClickListener(PushMessageReceiver receiver, AlertDialog dialog)
    {
        this.receiver = receiver;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final PushMessageReceiver receiver;
    final AlertDialog dialog;
}
