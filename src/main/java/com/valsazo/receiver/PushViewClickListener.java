/*
 * Handles the push dialog's view button. It rebuilds the target intent from the values captured
 * when the dialog was made, starts that screen, and then closes the dialog.
 */
package com.valsazo.receiver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsazo.bean.PushBean;

class PushViewClickListener
        implements android.view.View.OnClickListener
{

    PushViewClickListener(PushMessageReceiver receiver, Context context, String pushType, PushBean.Co content, String contentType, AlertDialog dialog)
    {
        this.receiver = receiver;
        this.context = context;
        this.pushType = pushType;
        this.content = content;
        this.contentType = contentType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = receiver.buildTargetIntent(context, pushType, content, contentType);
        if (intent != null)
        {
            // The context is not an activity, so starting a screen from it needs NEW_TASK. With a
            // null target, the dialog still closes.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        dialog.dismiss();
    }

    final PushMessageReceiver receiver;
    final Context context;
    final String pushType;
    final PushBean.Co content;
    final String contentType;
    final AlertDialog dialog;
}
