/*
 * Part of the stand-in for the vendor's web services (see PlatformServer): the one in-memory state
 * that its answers are read from and that its calls change. Not the real service's data: a few
 * area entries and public-share categories are seeded, everything else comes from the calls. The
 * hosts and channels are those of the device stand-in's world (DeviceWorld).
 */
package com.mobile.platform;

import com.mobile.basesdk.world.DeviceWorld;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlatformState {

    /** A service area that the area list offers; its domain is this machine. */
    static final class Area {
        final String name;
        final String domain;
        final int tls;
        final int type;
        /** the P2P-pro server the area has (0 none: a P2P-pro device can't be added there) */
        final int p2pServerType;

        Area(String name, String domain, int tls, int type, int p2pServerType) {
            this.name = name;
            this.domain = domain;
            this.tls = tls;
            this.type = type;
            this.p2pServerType = p2pServerType;
        }
    }

    /** A category that public shares are filed under. */
    static final class ShareType {
        final String oid;
        final String name;
        final String nameCN;

        ShareType(String oid, String name, String nameCN) {
            this.oid = oid;
            this.name = name;
            this.nameCN = nameCN;
        }
    }

    /** A channel shared to the public. */
    static final class PublicShare {
        String hostId;
        int channelNum;
        String shareName;
        String username;
        String password;
        String typeId;
        long shareEndTime;
        String sipServerId = "";
        byte[] image;
    }

    /** Where a camera told the service that it came up after a phone configured its Wi-Fi. */
    static final class SmartCamera {
        final String qrCode;
        final String devAddress;
        final int port;

        SmartCamera(String qrCode, String devAddress, int port) {
            this.qrCode = qrCode;
            this.devAddress = devAddress;
            this.port = port;
        }
    }

    final List<Area> areas = new ArrayList<>();
    final List<ShareType> shareTypes = new ArrayList<>();
    /** Public shares by "hostId:channelNum", in the order they were made. */
    final Map<String, PublicShare> publicShares = new LinkedHashMap<>();
    /** Push aliases (user ids without dashes) registered for each phone push token. */
    final Map<String, Set<String>> pushAliases = new HashMap<>();
    /** Phone ids that were signed out from another phone, by user id. */
    final Map<String, Set<String>> removedLoginDevices = new HashMap<>();
    /** Accounts closed through the service, by user name. */
    final Set<String> unregisteredUsers = new HashSet<>();
    final Map<String, SmartCamera> smartCameras = new HashMap<>();
    /** Device password-reset requests: the contact and the device's code, in the order sent. */
    final List<String[]> resetRequests = new ArrayList<>();

    /** The switch summary that the app uploads for a device, by "deviceId|userId". */
    final Map<String, String> switchInfo = new HashMap<>();
    /** Live-stream links shared by the app, by share id. */
    final Map<String, Map<String, String>> streamShares = new LinkedHashMap<>();
    /** Phones that signed in to each account: user id, then phone id to phone name. */
    final Map<String, Map<String, String>> loginDevices = new HashMap<>();

    PlatformState(String host) {
        areas.add(new Area("Mainland China", host, 0, 0, 1));
        areas.add(new Area("Asia Pacific", host, 0, 1, 1));
        areas.add(new Area("Europe", host, 0, 2, 1));
        areas.add(new Area("Americas", host, 0, 3, 0));
        shareTypes.add(new ShareType("1", "Scenery", "风景"));
        shareTypes.add(new ShareType("2", "Street", "街景"));
        shareTypes.add(new ShareType("3", "Pets", "宠物"));
        shareTypes.add(new ShareType("4", "Other", "其他"));
    }

    /** A host or channel of the device stand-in's world (the devices this service commands). */
    static boolean knownDevice(String id) {
        return DeviceWorld.get().host(id) != null || DeviceWorld.get().channel(id) != null;
    }

    /** A channel, by host and the app's number (the device's less one), of the device stand-in's world. */
    static boolean knownChannel(String hostId, int num) {
        DeviceWorld.WHost host = DeviceWorld.get().host(hostId);
        if (host != null) {
            for (DeviceWorld.WChannel c : host.channels) {
                if (c.num == num + 1) {
                    return true;
                }
            }
        }
        return false;
    }

    static String shareKey(String hostId, int channelNum) {
        return hostId + ":" + channelNum;
    }

    /** Drops the public shares whose time has run out. */
    void dropExpiredShares(long now) {
        publicShares.values().removeIf(s -> s.shareEndTime < now);
    }

    /** Called where a camera reports to the cloud (the device stand-in) with the phone id it was given. */
    public synchronized void reportSmartCamera(String phoneId, String qrCode, String devAddress, int port) {
        smartCameras.put(phoneId, new SmartCamera(qrCode, devAddress, port));
    }

    /** Signs a phone out of a user's account: its next login check answers "no". */
    public synchronized void removeLoginDevice(String userId, String deviceUUID) {
        Map<String, String> devices = loginDevices.get(userId);
        if (devices != null) {
            devices.remove(deviceUUID);
        }
        removedLoginDevices.computeIfAbsent(userId, k -> new HashSet<>()).add(deviceUUID);
    }

    /** A login from this phone (the sign-in stand-in calls it): listed, and it may log in again. */
    public synchronized void addLoginDevice(String userId, String deviceUUID, String deviceName) {
        loginDevices.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(deviceUUID, deviceName);
        Set<String> removed = removedLoginDevices.get(userId);
        if (removed != null) {
            removed.remove(deviceUUID);
        }
    }

    /** The cloud-storage server's orders and recharge cards (CloudRoutes). */
    public final CloudRoutes.Cloud cloud = new CloudRoutes.Cloud();

    /** Files put on the file server (/file/uploadFileToFtp) by their stored name, with the FTP login that fetches each. */
    final Map<String, byte[]> ftpFiles = new HashMap<>();
    final Map<String, String[]> ftpLogins = new HashMap<>();
}
