/*
 * Stand-in for the device SDK's native network admin (com.mobile.jni.NetAdminJNIAPI): a plain
 * replacement, no network is searched. A seek reports the DeviceWorld's hosts that have an address
 * (the devices of the local network) to the registered target's FindServerNotifyFun, as the native
 * side calls it; a change of IP sets the host's address.
 */
package com.mobile.jni;

import com.mobile.basesdk.world.DeviceWorld;

import java.lang.reflect.Method;

public class NetAdminJNIAPI {
    private static final NetAdminJNIAPI INSTANCE = new NetAdminJNIAPI();

    private boolean started;
    private Object target;

    public static NetAdminJNIAPI GetInstance() { return INSTANCE; }

    public synchronized int NetAdmin_Startup() {
        started = true;
        return 0;
    }

    public int NetAdmin_Startup_Set_SearchMode(int mode) { return started ? 0 : -1; }

    public synchronized int NetAdmin_Closeup() {
        started = false;
        return 0;
    }

    public synchronized int NetAdmin_SetNotify(Object target) {
        this.target = target;
        return target == null ? -1 : 0;
    }

    public int NetAdmin_SeekServers() {
        Object t;
        synchronized (this) {
            if (!started || target == null) {
                return -1;
            }
            t = target;
        }
        Method notify = null;
        for (Method m : t.getClass().getDeclaredMethods()) {
            if (m.getName().equals("FindServerNotifyFun") && m.getParameterCount() == 14) {
                notify = m;
            }
        }
        if (notify == null) {
            return -1;
        }
        notify.setAccessible(true);
        for (DeviceWorld.WHost h : DeviceWorld.get().hosts()) {
            if (h.address == null || h.address.isEmpty()) {
                continue;
            }
            try {
                // the numbers as the app's readers take them (LogonController, the activation
                // search): HTTP port, SDK port, DHCP, device kind (0x04), alarm inputs, video inputs
                notify.invoke(t, h.address, "255.255.255.0", "", "", "", h.port, h.port, 0,
                        0x04, 0, h.channels.size(), h.id, h.caption, String.valueOf(h.devType));
            } catch (ReflectiveOperationException e) {
                return -1;
            }
        }
        return 0;
    }

    public int NetAdmin_ChangeIP(String deviceId, String ip, String mask, String gateway, String dns) {
        DeviceWorld.WHost h = DeviceWorld.get().host(deviceId);
        if (h == null || ip == null || ip.isEmpty()) {
            return -1;
        }
        h.address = ip;
        return 0;
    }
}
