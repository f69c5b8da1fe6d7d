/*
 * Downloads an update package and shows its progress in a notification. onHandleIntent passes the
 * "path" extra to startDownload, which posts notification 0 with a custom progress layout at 0%
 * and starts a DownloadThread. downloadFile streams a URL to a fixed file in shared storage and
 * updates the byte counters that ProgressUpdater reads through the handler. It returns the file
 * only when its package name and signatures match this app.
 */
package com.valsazo.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import com.valsazo.R;

public class UpdateService extends IntentService
{

    public UpdateService()
    {
        super("UpdateService");
        // Handler() binds to the looper of the constructing thread, so ProgressUpdater runs there
        // rather than on the downloading thread.
        handler = new Handler();
        progressUpdater = new ProgressUpdater(this);
    }

    private void startDownload(String path)
    {
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle("");
        notificationBuilder.setContentText("");
        notificationBuilder.setContentIntent(contentIntent);
        remoteViews = new RemoteViews(getPackageName(), R.layout.update_notification);
        remoteViews.setTextViewText(R.id.labelPercent, "0%");
        // The layout starts at 0%, with a determinate progress bar whose maximum is 100.
        remoteViews.setProgressBar(R.id.progressBar, 100, 0, false);
        notificationBuilder.setContent(remoteViews);
        notification = notificationBuilder.build();
        // Auto-cancel is ORed in, which keeps the flags the builder already set.
        notification.flags = Notification.FLAG_AUTO_CANCEL | notification.flags;
        notificationManager.notify(0, notification);
        (new DownloadThread(this, path)).start();
    }

    final File downloadFile(String url)
    {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try
        {
            HttpURLConnection urlConnection = (HttpURLConnection)(new URL(url)).openConnection();
            // Only a 5 s connect timeout is set. Any status other than 200 returns null before a
            // file is created.
            urlConnection.setConnectTimeout(5000);
            if (urlConnection.getResponseCode() != 200)
            {
                return null;
            }

            inputStream = urlConnection.getInputStream();
            // getContentLength returns -1 when the length is unknown. ProgressUpdater is posted
            // before the loop, so it runs while the bytes arrive.
            totalBytes = urlConnection.getContentLength();
            byte[] buffer = new byte[2048];
            downloadedBytes = 0;
            handler.post(progressUpdater);
            // The download always goes to the same path, so each one overwrites the last; mkdirs
            // creates the folder on first use.
            File apkFile = new File(Environment.getExternalStorageDirectory() + "/sampleapp", "sampleapp.apk");
            apkFile.getParentFile().mkdirs();
            outputStream = new FileOutputStream(apkFile);
            while (true){
                int readBytes = inputStream.read(buffer);
                if(readBytes == -1){
                    break;
                }
                outputStream.write(buffer, 0, readBytes);
                // Each read of up to 2048 bytes adds to downloadedBytes, the counter that
                // ProgressUpdater reads.
                downloadedBytes = downloadedBytes + readBytes;
            }
            // Shared storage can be written by other apps: only this app's package, signed with
            // its own key, goes on to the installer.
            PackageInfo archive = getPackageManager().getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element, in order. A missing
            // archive, a different package name or any difference returns null. A failed lookup of
            // this app's own package info is caught below and also returns null.
            if (archive == null || !getPackageName().equals(archive.packageName) || !Arrays.equals(archive.signatures,
                    getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures)) {
                return null;
            }
            return apkFile;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        } finally
        {
            // Ended or failed, the download is over: ProgressUpdater's next run stops.
            totalBytes = downloadedBytes;
            try {
                // Both streams are closed whichever path was taken; a failure to close is only
                // logged.
                if(outputStream != null){
                    outputStream.close();
                }
                if(inputStream != null){
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        startDownload(intent.getStringExtra("path"));
    }

    NotificationManager notificationManager;
    Notification notification;
    NotificationCompat.Builder notificationBuilder;
    RemoteViews remoteViews;
    public Handler handler;
    Runnable progressUpdater;
    int totalBytes;
    int downloadedBytes;

}
