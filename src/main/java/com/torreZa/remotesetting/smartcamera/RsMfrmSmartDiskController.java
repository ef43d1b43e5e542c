/*
 * Reads a device's storage card state and formats the card after the user confirms. onCreateFunc
 * looks up the device by product id and calls getDiskInfo. getDiskInfo stores the answer in
 * diskInfo and shows its state through the record configuration view's state-text mapping. The
 * format button needs a stored answer that reports a card; confirming sends the format for its
 * disk id and, on success, reads the card again so the shown state follows the device.
 */
package com.torreZa.remotesetting.smartcamera;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.R;
import com.torreZa.remotesetting.RsMfrmRemoteSettingRecordConfigurationView;

/**
 * The storage card of a device: its state read from the device, and formatting it after a
 * confirmation. Takes "Host" and "StrProductId". (The app module's disk screen serves hosts that
 * the app's business controller logs on; this one serves the modules' SDK devices.)
 */
public class RsMfrmSmartDiskController extends BaseController implements View.OnClickListener {
    private Host host;
    private String strProductId;
    private TDEasyDevice easyDevice;
    /**
     * Holds the last successful read, possibly null; the format button checks it, and format uses
     * its disk id.
     */
    private DiskInfo diskInfo;
    private TextView txtState;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.dcm_smart_disk);
        txtState = (TextView) findViewById(R.id.txt_smart_disk_state);
        if (host != null) {
            ((TextView) findViewById(R.id.txt_smart_disk_title)).setText(host.getStrCaption());
        }
        findViewById(R.id.txt_smart_disk_back).setOnClickListener(this);
        findViewById(R.id.txt_smart_disk_format).setOnClickListener(this);
        easyDevice = strProductId == null ? null : TDEasySDK.getInstance().getEasyDevice(strProductId);
        // getDiskInfo reports a missing device itself, so no separate check is made here.
        getDiskInfo();
    }

    private void getDiskInfo() {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_sddisk_info_fail));
            return;
        }
        showMyProgressDialog();
        easyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo info) {
                hiddenProgressDialog();
                // Stored even when null, so a later format tap is refused until a read returns a
                // card.
                diskInfo = info;
                // No answer or a card count of 0 is shown as -2, the no-card text, whatever
                // formatstate says; e.g. a count of 1 with state 3 shows the normal-state text.
                int state = info == null || info.getDiskcnt() == 0 ? -2 : info.getFormatstate();
                txtState.setText(RsMfrmRemoteSettingRecordConfigurationView.diskStateText(state));
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_sddisk_info_fail));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_smart_disk_back) {
            finish();
        } else if (view.getId() == R.id.txt_smart_disk_format) {
            // Refused when there is no device, no read yet, a failed first read or a read showing
            // no card; a failed read after a good one keeps the earlier answer.
            if (easyDevice == null || diskInfo == null || diskInfo.getDiskcnt() == 0) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_failed));
                return;
            }
            CommomDialog dialog = new CommomDialog(this, R.style.dialog);
            dialog.setTitle(BCLStringUtils.getString(R.string.dcm_format_card_sure));
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog d) {
                    d.dismiss();
                    format();
                }
            });
            dialog.show();
        }
    }

    private void format() {
        showMyProgressDialog();
        // diskInfo is non-null here because only the checked button path above calls format.
        easyDevice.setSDDiskFormat(diskInfo.getDisk_id(), new TDSDKListener.TDSetSDDiskFormatCallBack() {
            @Override
            public void onSuccess(String response) {
                hiddenProgressDialog();
                // Re-reading shows whatever state the device reports right after the request,
                // which can still be a formatting state such as 2 or 100.
                getDiskInfo();
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_failed));
            }
        });
    }
}
