// Stand-in for Umeng's UmengUpdateListener: status 0 = an update, 1 = none, 3 = the check failed.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
