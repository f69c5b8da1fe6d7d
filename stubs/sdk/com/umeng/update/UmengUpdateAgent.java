// Stand-in for Umeng's UmengUpdateAgent: compares the app's versionCode with the newest one in
// update.properties beside this class and answers on the main thread, to the listener if one is
// set, otherwise with the update dialog when there is an update. No download: no server for it.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void update(Context context) {
        check(context);
    }

    /**
     * Runs the same check as update here; Umeng's forceUpdate checks even where update's settings,
     * such as Wi-Fi only, would skip it.
     */
    public static void forceUpdate(Context context) {
        check(context);
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context).setTitle("发现新版本 " + response.version)
                .setMessage(response.notes).setPositiveButton("立即更新", null)
                .setNegativeButton("以后再说", null).show();
    }

    private static void check(final Context context) {
        int status = 3;
        UpdateResponse found = null;
        try (InputStream in = UmengUpdateAgent.class.getResourceAsStream("update.properties")) {
            Properties feed = new Properties();
            feed.load(in);
            int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            status = 1;
            if (Integer.parseInt(feed.getProperty("versionCode")) > current) {
                status = 0;
                found = new UpdateResponse(feed.getProperty("versionName"), feed.getProperty("notes"));
            }
        } catch (IOException | PackageManager.NameNotFoundException e) {
            // the check failed: status 3
        }
        final int answer = status;
        final UpdateResponse response = found;
        // Answered later, as the server would: callers set the listener after asking.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(answer, response);
                } else if (answer == 0) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }
}
