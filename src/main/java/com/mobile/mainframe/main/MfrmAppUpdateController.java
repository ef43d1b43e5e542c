/*
 * Loads the saved AppVersionInfo and hands it, with the flag read in getBundleData, to
 * MfrmAppUpdateView, then acts on the view's delegate calls. Cancel just closes. Ignore records
 * the offered version as ignored and saves it. Confirm queues the APK with the system
 * DownloadManager and stores the download id in the SP_DOWNLOAD_COMPLETE preferences.
 */
package com.mobile.mainframe.main;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.mainframe.version.AppVersionInfo;

/**
 * 更新界面控制器：显示新版本的内容，忽略该版本，或下载新版本（下载完成后由 UpdataBroadcastReceiver 安装）。
 * flag: 0 有新版本（可忽略），1 强制更新，2 从关于界面检查。
 */
public class MfrmAppUpdateController extends BaseController implements MfrmAppUpdateView.MfrmAppUpdateViewDelegate {
    /** Where MainActivity looks for the download to install. */
    public static final String SP_DOWNLOAD_COMPLETE = "downloadcomplete";
    /**
     * The key under which the queued download id is stored.
     */
    public static final String KEY_REFERNECE = "refernece";
    private MfrmAppUpdateView appUpdateView;
    private AppVersionInfo appVersionInfo;
    private int flag;

    @Override
    protected void getBundleData() {
        flag = getIntent().getIntExtra("flag", 0);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_update_controller);
        appUpdateView = (MfrmAppUpdateView) findViewById(R.id.mfrm_app_update_view);
        appUpdateView.setDelegate(this);
        appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(this);
        appUpdateView.setView(flag, appVersionInfo);
        // post runs setPullView on a later turn of the message loop, after the view has been
        // attached and laid out.
        appUpdateView.post(new Runnable() {
            @Override
            public void run() {
                appUpdateView.setPullView();
            }
        });
    }

    @Override
    public void onClickCancel() {
        finish();
    }

    @Override
    public void onClickIngore() {
        if (appVersionInfo != null) {
            // Saves the offered version as ignored, so that same version can be recognised later.
            appVersionInfo.setIgnoreUpdateVersion(appVersionInfo.getNewVersion());
            AppVersionInfoUtils.saveAppVersionInfo(this, appVersionInfo);
        }
        finish();
    }

    @Override
    public void onClickConfirm() {
        // Without a download address the screen shows an error and stays open.
        if (appVersionInfo == null || TextUtils.isEmpty(appVersionInfo.getFilePath())) {
            L.e("appVersionInfo == null || filePath empty");
            T.showShort(this, R.string.update_app_download_failed);
            return;
        }
        try {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(appVersionInfo.getFilePath()));
            request.setTitle(getString(R.string.app_name));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // For example, a new version "2.1" is saved as app-2.1.apk in the app's external
            // Downloads folder.
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
                    "app-" + appVersionInfo.getNewVersion() + ".apk");
            request.setMimeType("application/vnd.android.package-archive");
            // The id is stored so the completed download can be matched to this request.
            long downloadId = downloadManager.enqueue(request);
            getSharedPreferences(SP_DOWNLOAD_COMPLETE, Context.MODE_PRIVATE).edit()
                    .putLong(KEY_REFERNECE, downloadId).apply();
            T.showShort(this, R.string.update_app_downloading);
        } catch (RuntimeException e) {
            L.e("download: " + e);
            T.showShort(this, R.string.update_app_download_failed);
            return;
        }
        // The screen closes only once the download has been queued.
        finish();
    }

    @Override
    public void MessageNotify(long fd, String buf, int headType, int msgType) {
    }

    @Override
    public void MainNotifyFun(int lParam, int lParam1, String sValue, int lParam2, Object org) {
    }
}
