/*
 * Dialog button listener that closes the dialog first and then asks the AppUpdater to install the
 * downloaded APK.
 */
package com.dratania.ofa.download;

import android.content.DialogInterface;

/**
 * 安装按钮Listener
 */
class InstallClickListener implements DialogInterface.OnClickListener {
    final AppUpdater downloader;
    InstallClickListener(AppUpdater download){
        this.downloader = download;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        downloader.installApk();
    }
}
