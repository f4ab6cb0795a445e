/*
 * Dialog button listener for confirming a download: it closes the dialog first and then starts the
 * APK download through the AppUpdater it was given.
 */
package com.dratania.ofa.download;

import android.content.DialogInterface;

/**
 * 下载确认Listener
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final AppUpdater downloader;

    DownloadConfirmListener(AppUpdater downloader){
        this.downloader = downloader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        downloader.downloadApk();
    }
}
