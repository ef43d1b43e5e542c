/*
 * Checks each host's SD card at most once per host id and offers to format an unformatted card.
 * setSDFormatCheck records the host id in checkedHosts before any device call, then asks the
 * device for its disk info. When the answer shows at least one card with format state 0,
 * showSDFormatDialog builds a confirm dialog on the top activity, and confirming sends the format
 * request for that disk id. clearCheckHost removes an id so the next setSDFormatCheck checks it
 * again, and dismissSDFormatDialog closes the one dialog held in sdFormatDialog.
 */
package com.torreZa.checksd.provider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckSDFormatProvider;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.R;

import java.util.HashSet;
import java.util.Set;

/**
 * SD card check after a device's video starts: once per host (until clearCheckHost), reads the
 * device's card and, when a card is in but not formatted (formatstate 0), asks on the top screen
 * whether to format it; OK formats it through the device.
 */
@Route(path = "/torreza/checksd/provider/CheckSDFormatProviderImpl")
public class CheckSDFormatProviderImpl implements CheckSDFormatProvider {
    private static final int FORMAT_STATE_NOT_FORMATTED = 0;

    /**
     * Host ids already checked; an id stays here after a failed read or a missing device too, so
     * it is not retried until clearCheckHost removes it.
     */
    private final Set<String> checkedHosts = new HashSet<>();
    /**
     * The dialog on screen, if any; kept so that a new prompt or dismissSDFormatDialog can close
     * it.
     */
    private Dialog sdFormatDialog;

    @Override
    public void init(Context context) {
    }

    @Override
    public void setSDFormatCheck(Host host) {
        if (host == null || host.getStrId() == null || checkedHosts.contains(host.getStrId())) {
            return;
        }
        // The id is marked before the device lookup and the asynchronous read, so a second call
        // for the same host while the first read is pending returns early.
        checkedHosts.add(host.getStrId());
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return;
        }
        easyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo diskInfo) {
                // Needs a non-null answer, a card count above zero and format state 0; e.g. a
                // count of 0 shows nothing whatever the state.
                if (diskInfo != null && diskInfo.getDiskcnt() > 0 && diskInfo.getFormatstate() == FORMAT_STATE_NOT_FORMATTED) {
                    showSDFormatDialog(easyDevice, diskInfo);
                }
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }

    private void showSDFormatDialog(final TDEasyDevice easyDevice, final DiskInfo diskInfo) {
        // The dialog and the later toasts use whichever activity is on top when the answer
        // arrives; if that one is finishing, no prompt appears and none comes again for this host.
        final Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closing any earlier dialog first keeps at most one format prompt open, e.g. when two
        // hosts report unformatted cards.
        dismissSDFormatDialog();
        CommomDialog dialog = new CommomDialog(activity, R.style.dialog);
        dialog.setTitle(activity.getString(R.string.rs_sd_card_not_formatted));
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog d) {
                d.dismiss();
                // Formats the disk id from the answer that raised the prompt; the toasts report
                // only whether the device accepted the request.
                easyDevice.setSDDiskFormat(diskInfo.getDisk_id(), new TDSDKListener.TDSetSDDiskFormatCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        T.showShort(activity, R.string.rs_sd_card_format_started);
                    }

                    @Override
                    public void onError(int errorCode) {
                        T.showShort(activity, R.string.rs_format_disk_failed);
                    }
                });
            }
        });
        dialog.show();
        sdFormatDialog = dialog;
    }

    @Override
    public void clearCheckHost(Host host) {
        if (host != null && host.getStrId() != null) {
            checkedHosts.remove(host.getStrId());
        }
    }

    @Override
    public void dismissSDFormatDialog() {
        if (sdFormatDialog != null && sdFormatDialog.isShowing()) {
            sdFormatDialog.dismiss();
        }
        sdFormatDialog = null;
    }
}
