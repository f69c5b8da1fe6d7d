/*
 * On any broadcast it is registered for, clears an AuditionCourseListFragment's firstLoad flag and
 * reloads that fragment's course list for its vcode. peekService only defers to the superclass.
 */
package com.valsazo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

class CourseExchangeReceiver extends BroadcastReceiver {
    final AuditionCourseListFragment fragment;
    public CourseExchangeReceiver(AuditionCourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
            fragment.firstLoad = false;
            fragment.requestCourseList(fragment.vcode);
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }
}
