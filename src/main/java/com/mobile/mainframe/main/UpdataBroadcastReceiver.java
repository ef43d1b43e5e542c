/*
 * Watches for finished system downloads and, when the finished one is the app update that
 * MfrmAppUpdateController stored under KEY_REFERNECE, asks the running home screen to install it
 * through its handler. Other downloads, unknown ids and a closed home screen are all ignored.
 */
package com.mobile.mainframe.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.common.macro.AppMacro;

/**
 * 新版本下载完成的广播：是 MfrmAppUpdateController 开始的下载时，让主界面安装它。
 */
public class UpdataBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // -1 stands for "no id" in both reads, so a missing extra is never taken for a match with
        // an empty preference.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        long reference = context.getSharedPreferences(MfrmAppUpdateController.SP_DOWNLOAD_COMPLETE, Context.MODE_PRIVATE)
                .getLong(MfrmAppUpdateController.KEY_REFERNECE, -1);
        if (downloadId == -1 || downloadId != reference) {
            return;
        }
        // With no home screen in memory the message is dropped, and nothing installs.
        MainActivity mainActivity = MainActivity.getInstanceActivity();
        if (mainActivity != null) {
            mainActivity.getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_INSTALLAPP);
        }
    }
}
