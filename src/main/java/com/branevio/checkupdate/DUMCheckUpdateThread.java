/*
 * Keeps the cloud firmware offer for each host in a map and raises the forced update prompt. Hosts
 * go into a pending queue through addCheckUpdateHost, and each call empties the whole queue at
 * once: it asks the SDK about each host and replaces that host's entry. Afterwards the live view
 * can add channels to an entry with setChnHaveNewVersion. Callers ask channelIsFocusUpdate or
 * deviceIsFocusUpdate before they open a prompt through the show methods. The instance lock guards
 * the queue and the map, and only one prompt dialog is kept: the previous one is dismissed before
 * a new one opens.
 */
package com.branevio.checkupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.branevio.R;
import com.mobile.basesdk.bean.VersionParas;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks, one host after the other, which firmware the cloud offers each device and keeps the
 * answer a host (CloudUpdateInfo); a package type of 1 is a forced update, which the device list
 * and the live view ask about before they play, and then show the forced update dialog.
 */
public class DUMCheckUpdateThread {
    private static final DUMCheckUpdateThread INSTANCE = new DUMCheckUpdateThread();
    /**
     * Only a version entry with this package type makes the forced checks answer true; other types
     * never do.
     */
    private static final int PACKAGE_TYPE_FORCE = 1;

    private final ArrayDeque<String> pendingHosts = new ArrayDeque<>();
    private final Map<String, CloudUpdateInfo> updateInfos = new HashMap<>();
    private AlertDialog focusDialog;

    public static DUMCheckUpdateThread getInstance() {
        return INSTANCE;
    }

    /** queues every host of the list and checks them */
    public void startUp(Context context) {
        for (Host host : TDDataSDK.getInstance().getHosts()) {
            addCheckUpdateHost(host.getStrId());
        }
    }

    public synchronized void addCheckUpdateHost(String host) {
        // A null host is not queued, but the queue is still emptied below.
        if (host != null && !pendingHosts.contains(host)) {
            pendingHosts.add(host);
        }
        checkNextUpdateInfo();
    }

    /** checks the queued hosts in turn */
    public synchronized void checkNextUpdateInfo() {
        String hostId;
        // The loop runs inside the locked call, so while the SDK answers, every other synchronized
        // method of the instance waits.
        while ((hostId = pendingHosts.poll()) != null) {
            VersionParas paras = TDDataSDK.getInstance().getCloudUpgradeInfo(hostId);
            CloudUpdateInfo info = new CloudUpdateInfo();
            // A null SDK answer gives an empty list, so the host still gets an entry, with the
            // offer flag false, rather than no entry.
            List<VersionParas.VersionPara> list = paras == null ? new ArrayList<>() : new ArrayList<>(paras.getVersionParas());
            info.setNewCloudUpdateEnable(!list.isEmpty());
            info.setVersionParas(list);
            // A recheck replaces the whole entry, so channels added earlier by
            // setChnHaveNewVersion are reset to none.
            info.setNeedUpdateChn(new int[0]);
            updateInfos.put(hostId, info);
        }
    }

    public synchronized CloudUpdateInfo getCloudUpdateInfoByDeviceId(String devId) {
        return updateInfos.get(devId);
    }

    /** the live view found a new version for a channel of the device */
    public synchronized void setChnHaveNewVersion(String bizCenterAddr, int chnId) {
        CloudUpdateInfo info = updateInfos.get(bizCenterAddr);
        // The lookup is by host id, the same key that checkNextUpdateInfo uses; a missing entry or
        // a missing array counts as empty.
        int[] old = info == null || info.getNeedUpdateChn() == null ? new int[0] : info.getNeedUpdateChn();
        for (int chn : old) {
            // A channel already listed returns here with the entry unchanged, so no channel
            // appears twice.
            if (chn == chnId) {
                return;
            }
        }
        if (info == null) {
            // An entry created here has no version list, so the forced checks answer false for it
            // until a real check replaces it.
            info = new CloudUpdateInfo();
            updateInfos.put(bizCenterAddr, info);
        }
        // The array grows by one and keeps its order; for example, old {2} and chnId 5 give {2,
        // 5}.
        int[] chns = new int[old.length + 1];
        System.arraycopy(old, 0, chns, 0, old.length);
        chns[old.length] = chnId;
        info.setNeedUpdateChn(chns);
    }

    public void showNewDeviceUpdateView(String bizCenterAddr) {
        Host host = TDDataSDK.getInstance().getHostById(bizCenterAddr);
        String name = host == null ? bizCenterAddr : host.getStrCaption();
        // The literal "%s" in the text is replaced; a host the SDK does not know shows its raw id
        // instead of a caption.
        showFocusDialog(BCLStringUtils.getString(R.string.dum_update_focus_device).replace("%s", String.valueOf(name)));
    }

    public void showNewChannelUpdateView(String bizCenterAddr, int chnId, String newVersionName) {
        showFocusDialog(BCLStringUtils.getString(R.string.dum_update_focus_channel).replace("%s", String.valueOf(newVersionName)));
    }

    public synchronized boolean channelIsFocusUpdate(String bizCenterAddr, int chnId) {
        CloudUpdateInfo info = updateInfos.get(bizCenterAddr);
        if (info == null || info.getVersionParas() == null) {
            return false;
        }
        for (VersionParas.VersionPara para : info.getVersionParas()) {
            // Null entries are skipped; the first forced entry for the channel decides the answer.
            if (para != null && para.getChn() == chnId && para.getPackagetype() == PACKAGE_TYPE_FORCE) {
                return true;
            }
        }
        return false;
    }

    /** the device itself is channel 0 of its version list */
    public boolean deviceIsFocusUpdate(String bizCenterAddr) {
        return channelIsFocusUpdate(bizCenterAddr, 0);
    }

    public void destroyFocusDialog() {
        if (focusDialog != null && focusDialog.isShowing()) {
            focusDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a dialog that was already
        // closed is not kept.
        focusDialog = null;
    }

    private void showFocusDialog(String message) {
        Activity activity = ActivityUtils.getTopActivity();
        // With no usable top activity nothing is shown, and any earlier dialog stays as it was.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Dismisses the previous prompt first, so opening a new one does not stack dialogs.
        destroyFocusDialog();
        focusDialog = new AlertDialog.Builder(activity)
                .setTitle(BCLStringUtils.getString(R.string.dum_update_have_new_version))
                .setMessage(message)
                .setPositiveButton(BCLStringUtils.getString(R.string.dum_update_ok), null)
                .create();
        focusDialog.show();
    }
}
