/*
 * Handles the result of an app update check started from the settings screen. The loading view is
 * hidden first, whatever the result. Status 0 shows the update dialog with the returned info, and
 * status 1 shows a toast saying the app is already up to date. Any other status is ignored.
 */
package com.valsazo.fragment;

import android.view.View;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.valsazo.util.ToastUtils;

class AppUpdateListener implements UmengUpdateListener {

    final SettingsFragment owner;
    
    AppUpdateListener(SettingsFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Hidden before the switch so it also goes away for statuses that show nothing.
        this.owner.loadingView.setVisibility(View.GONE);
        switch (updateStatus) {
            case 0: // has update
                UmengUpdateAgent.showUpdateDialog(this.owner.getActivity(), updateInfo);
                break;
            case 1: // has no update
                ToastUtils.showToast(this.owner.getActivity(), "您已是最新版本！");
                break;
            default:
                break;
        }
    }
}
