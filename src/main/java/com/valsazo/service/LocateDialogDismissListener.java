/*
 * Closes the locate dialog without acting. For the mismatch dialog, it also adds one to the saved
 * locateTimes count, which showLocateDialog checks: after two dismissals, the next mismatch dialog
 * is skipped and the count is reset to 0.
 */
package com.valsazo.service;

import android.app.AlertDialog;
import android.view.View;

import com.valsazo.util.PreferenceUtils;

class LocateDialogDismissListener
        implements android.view.View.OnClickListener
{

    LocateDialogDismissListener(LocationService service, AlertDialog dialog, int dialogType)
    {
        this.service = service;
        this.dialog = dialog;
        this.dialogType = dialogType;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        if (dialogType == 0)
        {
            int times = 1 + service.locateTimes;
            service.locateTimes = times;
            PreferenceUtils.putInt("locateTimes", times);
        }
    }

    final LocationService service;
    final AlertDialog dialog;
    final int dialogType;
}
