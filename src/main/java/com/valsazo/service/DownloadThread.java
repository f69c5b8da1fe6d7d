/*
 * Downloads a URL through the service on its own thread, pauses half a second, then installs the
 * file if one was returned; a null result skips installation.
 */
package com.valsazo.service;

import com.valsazo.util.CommonUtils;

import java.io.File;

class DownloadThread extends Thread {
    final String url;
    final UpdateService service;

    DownloadThread(UpdateService updateService, String url) {
        service = updateService;
        this.url = url;
    }

    public void run() {
        try {
            File file = service.downloadFile(url);
            sleep(500L);
            if (file != null)
                CommonUtils.installApk(file);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
