package com.garsavia.realply.manager;

import android.app.AlertDialog;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavia.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum;
import com.mobile.tddatasdk.bean.Host;

import java.util.HashSet;
import java.util.Set;

/**
 * Before a device plays: a device reached through its own hotspot (AP) has no network to take
 * its time from, so the user is asked once a run of the app whether to set its time, which opens
 * the device's time page.
 */
public class ManualTimeManager {

    private static final ManualTimeManager INSTANCE = new ManualTimeManager();

    private final Set<String> askedHosts = new HashSet<>();
    private AlertDialog manualTimeDialog;

    public static ManualTimeManager getInstance() {
        return INSTANCE;
    }

    public void checkAndShowManualTime(final Context context, final Host host) {
        if (context == null || host == null || host.getStrId() == null) {
            return;
        }
        if (host.getiSubConnType() != Enum.SubConnType.AP.getValue() || !askedHosts.add(host.getStrId())) {
            return;
        }
        dismissManualTimeDialog();
        manualTimeDialog = new AlertDialog.Builder(context)
                .setMessage(R.string.rpm_lv_manual_time_msg)
                .setPositiveButton(R.string.rpm_lv_manual_time_set, (dialog, which) -> {
                    String path = host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()
                            ? "/p2pv3deviceconfigmodule/P2PV3DCMPlayBackTimeZoneActivity"
                            : "/torreza/DCMPlayBackTimeZoneActivity";
                    ARouter.getInstance().build(path).withString("hostId", host.getStrId()).navigation(context);
                })
                .setNegativeButton(R.string.rpm_lv_manual_time_later, null)
                .create();
        manualTimeDialog.show();
    }

    public void dismissManualTimeDialog() {
        if (manualTimeDialog != null && manualTimeDialog.isShowing()) {
            manualTimeDialog.dismiss();
        }
        manualTimeDialog = null;
    }
}
