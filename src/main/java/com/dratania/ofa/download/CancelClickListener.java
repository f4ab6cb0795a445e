/*
 * Dialog button listener for the cancel choice; it keeps the AppUpdater it was built with, but its
 * click handler does nothing.
 */
package com.dratania.ofa.download;

import android.content.DialogInterface;

/**
 * 取消Listener
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final AppUpdater downloader;

    CancelClickListener(AppUpdater downloader){
        this.downloader = downloader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 取消按钮监听，目前啥也不做
    }
}
