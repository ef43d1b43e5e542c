/*
 * Stand-in for the device SDK (com.mobile.easysdk.sdk): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.easysdk.sdk;

import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.opensdk.bean.TDDevConnInfo;
import java.util.HashMap;
import java.util.Map;

import com.mobile.opensdk.sdk.TDPlayer;

public class TDEasySDK {
    private static final TDEasySDK INSTANCE = new TDEasySDK();

    public static TDEasySDK getInstance() { return INSTANCE; }
    private final Map<String, TDEasyDevice> devices = new HashMap<>();

    /** the device the SDK holds for a host: one made by createEasyDevice, else one for a known host */
    public synchronized TDEasyDevice getEasyDevice(String deviceId) {
        TDEasyDevice device = devices.get(deviceId);
        if (device == null && DeviceWorld.get().host(deviceId) != null) {
            device = new TDEasyDevice(deviceId);
            devices.put(deviceId, device);
        }
        return device;
    }

    /**
     * logs on to a device; null (and the error in getLastErrorCode) when it is unknown or refuses the
     * login. A device of the cloud platform (no user name or password given) is reached through the
     * account: it must belong to the logged-on user or be shared to it.
     */
    public synchronized TDEasyDevice createEasyDevice(String deviceId, int connType, TDDevConnInfo info) {
        int ret;
        if (info != null && info.username == null && info.password == null) {
            DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
            String user = DeviceWorld.get().loggedUser();
            ret = h == null ? DeviceWorld.ERR_NO_HOST : user != null && (h.owner == null || h.owner.equals(user) || DeviceWorld.get().sharedToUser(h)) ? DeviceWorld.OK : DeviceWorld.ERR_ACCOUNT;
        } else {
            ret = DeviceWorld.get().logon(deviceId, info == null ? null : info.username, info == null ? null : info.password);
        }
        DeviceWorld.get().setLastError(ret);
        if (ret != DeviceWorld.OK) {
            return null;
        }
        TDEasyDevice device = new TDEasyDevice(deviceId);
        devices.put(deviceId, device);
        sendLogonStatus(deviceId);
        return device;
    }

    /** tells the app the device's logon status (event), as the SDK does once it logs on to a device and as the device goes offline (its disk's playbacks end) or comes back */
    public void sendLogonStatus(String deviceId) {
        int event = new TDEasyDevice(deviceId).getDeviceLogonStatus();
        if (event != com.mobile.basesdk.config.TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            com.mobile.opensdk.sdk.TDPlayer.deviceOffline(deviceId);
        }
        android.content.Intent status = new android.content.Intent("dranonix.intent.action.DEVICE_MESSAGE").putExtra("deviceId", deviceId);
        android.app.ActivityThread.currentApplication().sendBroadcast(status.putExtra("event", event));
    }

    public synchronized void destroyEasyDevice(TDEasyDevice device) {
        if (device != null) {
            devices.values().remove(device);
        }
    }

    public int getLastErrorCode() {
        return DeviceWorld.get().getLastError();
    }

    public void destroyPlayer(TDPlayer player) {
        if (player != null) {
            player.stopRealPlay();
            player.stopPlayback();
        }
    }

    public TDPlayer createPlayer(String deviceId, int channelNum, int streamType) {
        return new TDPlayer(deviceId, channelNum, streamType);
    }
}
