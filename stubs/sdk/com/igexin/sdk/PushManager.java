// Stand-in for the Getui push SDK's PushManager: keeps one client id for the install and tells the
// app's push receiver about it. Pushes reach the app as the broadcast ACTION with extras "action"
// (10001 with "payload" bytes, 10002 with "clientid").
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.PUSH";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reports the id at once here; Getui's SDK receives it from its push server after registering,
     * so it comes later.
     */
    public void initialize(Context context) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("action", 10002).putExtra("clientid", getClientid(context)));
    }

    // Made once, then kept in the app's preferences.
    public String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String id = prefs.getString("clientid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", id).commit();
        }
        return id;
    }
}
