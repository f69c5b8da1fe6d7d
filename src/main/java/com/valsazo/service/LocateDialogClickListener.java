/*
 * Handles the confirm button of the service's locate dialog. For the city-mismatch dialog (type
 * 0), it either adopts the matched city or opens the city picker. For any other type, it opens the
 * system location settings. The dialog is closed in every case.
 */
package com.valsazo.service;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.valsazo.activity.CityListActivity;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;

class LocateDialogClickListener
        implements android.view.View.OnClickListener
{

    LocateDialogClickListener(LocationService service, int dialogType, AlertDialog dialog)
    {
        this.service = service;
        this.dialogType = dialogType;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        if (dialogType == 0)
        {
            LogUtil.error("not firstopen" + service.cityMatched);
            // cityMatched comes from matchCityAt. When it is true, the matched id and name are
            // saved as the current city and sent in a local broadcast with action
            // "cityLocatedHint".
            if (service.cityMatched)
            {
                Intent intent = new Intent();
                intent.setAction("cityLocatedHint");
                intent.putExtra("currentLocatedCityId", service.locatedCityId);
                intent.putExtra("currentLocatedCity", service.locatedCityName);
                PreferenceUtils.putString("currentCity", service.locatedCityName);
                PreferenceUtils.putString("currentCityId", service.locatedCityId);
                service.broadcastManager.sendBroadcast(intent);
            } else
            {
                Intent intent = new Intent(service, CityListActivity.class);
                // The service is not an activity, so NEW_TASK is needed to start a screen from it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
            }
        } else
        {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }
        dialog.dismiss();
    }

    final LocationService service;
    final int dialogType;
    final AlertDialog dialog;
}
