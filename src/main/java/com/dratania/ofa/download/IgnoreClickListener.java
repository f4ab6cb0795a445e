/*
 * Dialog button listener for the ignore choice; it keeps the AppUpdater it was built with, but its
 * click handler does nothing.
 */
package com.dratania.ofa.download;

import android.content.DialogInterface;

/**
 * 忽略Listener
 */
class IgnoreClickListener implements DialogInterface.OnClickListener{
    final AppUpdater downloader;

    IgnoreClickListener(AppUpdater downloader){
        this.downloader = downloader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
       // 点击忽略监听，目前啥也不做
    }
}
