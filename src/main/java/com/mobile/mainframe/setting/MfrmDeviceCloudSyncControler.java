/*
 * Activity for the cloud-sync menu. It loads the layout, registers itself as the delegate of the
 * embedded MfrmDeviceCloudSyncView, and turns each menu tap into a start of
 * MfrmCloudSyncValidateControler. Each start carries an int "cloudSync" extra of 1, 2 or 0 that
 * names the action to verify. Backup alone is checked first, against the host list from
 * LogonController. Page views are reported to the analytics agent between onResume and onPause.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MfrmDeviceCloudSyncControler extends BaseController implements MfrmDeviceCloudSyncView.MfrmDeviceCloudSyncDelegate {

    private MfrmDeviceCloudSyncView mfrmDeviceCloudSyncView;

    @Override
    protected void getBundleData() {
    }

    @Override
    protected void onCreateFunc(Bundle arg0) {
        // 界面加载
        setContentView(R.layout.activity_device_cloud_sync_controller);
        // The delegate must be set here, or the view's instanceof checks drop every tap.
        mfrmDeviceCloudSyncView = (MfrmDeviceCloudSyncView) findViewById(R.id.view_device_cloud_sync);
        mfrmDeviceCloudSyncView.setDelegate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause so the analytics agent
        // can pair the two calls.
        MobclickAgent.onPageStart("云同步");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("云同步");
        MobclickAgent.onPause(this);
    }

    @Override
    public void MainNotifyFun(int i, int arg1, String content, int arg2, Object o) {

    }

    @Override
    public void MessageNotify(long id, String content, int arg2, int arg3) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickBackupDeviceList() {
        // A null or empty host list ends the backup with a long toast, so the validation screen
        // never opens with nothing to upload.
        List mListHost = LogonController.getInstance().getAllHostList();
        if (null == mListHost || mListHost.size() <= 0) {
            //提示：当前设备列表为空，不能上传
            T.showLong(MfrmDeviceCloudSyncControler.this, R.string.local_setting_cloud_sync_backup_null);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("cloudSync", 1);//上传个人设备列表
        intent.putExtras(bundle);
        intent.setClass(MfrmDeviceCloudSyncControler.this, MfrmCloudSyncValidateControler.class);
        startActivity(intent);
    }

    @Override
    public void onClickReductDeviceList() {
        // Download opens the validation screen without looking at the local host list.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("cloudSync", 2);//下载个人设备列表
        intent.putExtras(bundle);
        intent.setClass(MfrmDeviceCloudSyncControler.this, MfrmCloudSyncValidateControler.class);
        startActivity(intent);
    }

    @Override
    public void onClickClearCloudData() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("cloudSync", 0);//清除设备列表
        intent.putExtras(bundle);
        intent.setClass(MfrmDeviceCloudSyncControler.this, MfrmCloudSyncValidateControler.class);
        startActivity(intent);
    }
}
