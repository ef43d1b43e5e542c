/*
 * Cloud-sync menu view that inflates a layout with a back button and three rows (backup, download,
 * clear) and passes each tap to a MfrmDeviceCloudSyncDelegate, doing no work of its own. The
 * screen that embeds it has to set the delegate; without one of that type every tap is ignored.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;

public class MfrmDeviceCloudSyncView extends BaseView implements View.OnClickListener {

    private ImageView backImg;
    private AttributeSet attributeSet;
    private RelativeLayout backupDeviceListRL;
    private RelativeLayout downloadDeviceListRl;
    private RelativeLayout clearDeviceListRl;

    public MfrmDeviceCloudSyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributeSet = attrs;
    }

    @Override
    protected void setInflate() {
        // Attaches the inflated children to this view, which is why initViews can find them with
        // findViewById.
        this.view = LayoutInflater.from(context).inflate(R.layout.activity_device_cloud_sync_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_device_cloud_sync_back);
        backupDeviceListRL = (RelativeLayout) findViewById(R.id.rl_backup_device_list);
        downloadDeviceListRl = (RelativeLayout) findViewById(R.id.rl_download_device_list);
        clearDeviceListRl = (RelativeLayout) findViewById(R.id.rl_clear_device_list);
    }

    @Override
    protected void addListener() {
        // Relies on initViews having filled these four fields; each listener is this view itself.
        backImg.setOnClickListener(this);
        backupDeviceListRL.setOnClickListener(this);
        downloadDeviceListRl.setOnClickListener(this);
        clearDeviceListRl.setOnClickListener(this);
    }

    @Override
    public void initData(Object... args) {
    }

    @Override
    protected void onClickListener(View v) {
        // Maps each view id to exactly one delegate callback; other ids reach default and do
        // nothing.
        int id = v.getId();
        switch (id) {
            case R.id.img_device_cloud_sync_back:
                if (delegate instanceof MfrmDeviceCloudSyncDelegate) {
                    ((MfrmDeviceCloudSyncDelegate) delegate).onClickBack();
                }
                break;
            case R.id.rl_backup_device_list:
                if (delegate instanceof MfrmDeviceCloudSyncDelegate) {
                    ((MfrmDeviceCloudSyncDelegate) delegate).onClickBackupDeviceList();
                }
                break;
            case R.id.rl_download_device_list:
                // The download row calls onClickReductDeviceList, the name the delegate interface
                // uses for it.
                if (delegate instanceof MfrmDeviceCloudSyncDelegate) {
                    ((MfrmDeviceCloudSyncDelegate) delegate).onClickReductDeviceList();
                }
                break;
            case R.id.rl_clear_device_list:
                if (delegate instanceof MfrmDeviceCloudSyncDelegate) {
                    ((MfrmDeviceCloudSyncDelegate) delegate).onClickClearCloudData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by MfrmDeviceCloudSyncControler, which starts the verification screen for each
     * menu action.
     */
    public interface MfrmDeviceCloudSyncDelegate {
        void onClickBack();

        void onClickBackupDeviceList();

        void onClickReductDeviceList();

        void onClickClearCloudData();
    }
}
