/*
 * Stand-in for the device SDK's second app face (com.mobile.wiget.business.BusinessControllerEx): a
 * plain replacement, not the native SDK. Logout of the account, the SIP servers that P2P logons go
 * through (kept in the DeviceWorld's phone settings; a logon gives a server handle) and DDNS hosts,
 * which go into the same world as BusinessController's hosts. No server is reached.
 */
package com.mobile.wiget.business;

import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SipInfo;

import java.util.ArrayList;
import java.util.List;

public class BusinessControllerEx {
    private static final BusinessControllerEx INSTANCE = new BusinessControllerEx();

    private final DeviceWorld world = DeviceWorld.get();
    private final List<Integer> sipLogons = new ArrayList<>();

    public static BusinessControllerEx getInstance() { return INSTANCE; }

    public int logoutEx() {
        if (world.loggedUser() == null) {
            return -1;
        }
        world.logout();
        return world.newHandle();
    }

    public long sdkAddModifyLocalDDNSHost(Host host, boolean modify, MessageCallBackController cb) {
        return BusinessController.getInstance().addDDNSHost(host, cb);
    }

    @SuppressWarnings("unchecked")
    private synchronized List<SipInfo> sips() {
        Object s = world.system("sipList");
        if (s == null) {
            s = new ArrayList<SipInfo>();
            world.putSystem("sipList", s);
        }
        return (List<SipInfo>) s;
    }

    public synchronized void addLocalSipServerInfo(SipInfo info) {
        deleteLocalSipServerInfo(info);
        sips().add(info);
    }

    public synchronized void updateSipInfo(SipInfo info) { addLocalSipServerInfo(info); }

    public synchronized void updateLocalAreaSipInfo(SipInfo info) { addLocalSipServerInfo(info); }

    public synchronized void deleteLocalSipServerInfo(SipInfo info) {
        sips().removeIf(s -> s.getStrServerId() != null && s.getStrServerId().equals(info.getStrServerId()));
    }

    public synchronized int sdkLoginSipServer(SipInfo info) {
        if (info == null || info.getStrServerId() == null) {
            return -1;
        }
        int fd = world.newHandle();
        sipLogons.add(fd);
        BusinessController.getInstance().sipRegistered(fd);
        return fd;
    }

    public synchronized boolean sdkLogoffSipServer(int fd) { return sipLogons.remove(Integer.valueOf(fd)); }

    public void resetPjsipTlsConfig(int enable) { world.putSystem("sipTls", enable); }
}
