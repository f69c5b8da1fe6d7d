/*
 * Refreshes the download notification from the service's byte counters, rescheduling itself on the
 * service's handler every second until downloadedBytes reaches totalBytes, then stops the service
 * and removes notification 0.
 */
package com.valsazo.service;

import com.valsazo.R;

class ProgressUpdater implements Runnable {

    final UpdateService service;

    ProgressUpdater(UpdateService updateService) {
        service = updateService;
    }

    public void run() {
        // Float division keeps fractions: 2,500,000 of 10,000,000 bytes gives 0.25 * 100 = 25
        // percent.
        int percent = (int) ((float) service.downloadedBytes / (float) service.totalBytes * 100F);
        service.remoteViews.setTextViewText(R.id.labelPercent, percent + "%");
        service.remoteViews.setProgressBar(R.id.progressBar, 100, percent, false);
        service.notificationBuilder.setContent(service.remoteViews);
        service.notificationManager.notify(0, service.notification);
        if (service.downloadedBytes < service.totalBytes) {
            service.handler.postDelayed(service.progressUpdater, 1000L);
        } else {
            service.handler.removeCallbacks(this);
            service.stopSelf();
            service.notificationManager.cancel(0);
        }
    }
}
