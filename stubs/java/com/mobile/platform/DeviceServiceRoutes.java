/*
 * Part of the stand-in for the vendor's web services (see PlatformServer): the paths that the
 * device SDK's cloud client calls (TDDataConstants: the alarm push settings that TDDataSDK's notify
 * status, offline alarm and switch sync calls reach, cloud
 * recording switch, cloud products and orders, live-stream share links, relay speed) and the
 * account's login devices. Answers come from PlatformState; devices and channels are those of the
 * device stand-in's world (DeviceWorld). No order is ever paid here, so no
 * channel holds cloud records and no expiry date moves.
 */
package com.mobile.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.world.DeviceWorld;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class DeviceServiceRoutes {
    /** The cloud products on sale: type id and name. */
    private static final String[][] PRODUCTS = {
            {"CLOUD_STORAGE", "Cloud storage"}, {"VIDEO_VIP", "Alarm video"}, {"SHARE_CHANNEL", "Share extension"}};

    private DeviceServiceRoutes() {
    }

    private static final String OFFLINE = "offLineAlarm";

    private static String noticeKey(FormParams p) {
        return p.getInt("alarmType", 0) == -1 ? OFFLINE : "alarmPush";
    }

    private static String key(FormParams p, String a, String b) {
        return p.get(a) + "|" + p.get(b);
    }

    private static JsonObject emptyList() {
        JsonObject c = new JsonObject();
        c.add("list", new JsonArray());
        return PlatformServer.ok(c);
    }

    static void add(Map<String, PlatformServer.Route> routes, PlatformState state) {
        // Alarm push settings of a device, kept with the host in the device world as the SDK keeps
        // them: alarm type -1 is the offline alarm (off until set), any other the alarm push (on).
        routes.put("/alarm/rest/device/updateConfig", p -> {
            boolean on = "1".equals(p.get("enable")) || "true".equalsIgnoreCase(p.get("enable"));
            return PlatformServer.ret(DeviceWorld.get().putSetting(p.get("deviceId"), noticeKey(p), on) ? 0 : -1);
        });
        routes.put("/alarm/rest/device/getNotifyStatus", p -> {
            if (DeviceWorld.get().host(p.get("deviceId")) == null) {
                return PlatformServer.ret(-1);
            }
            Object on = DeviceWorld.get().setting(p.get("deviceId"), noticeKey(p));
            JsonObject c = new JsonObject();
            c.addProperty("deviceId", p.get("deviceId"));
            c.addProperty("enable", on instanceof Boolean ? (Boolean) on : !OFFLINE.equals(noticeKey(p)));
            return PlatformServer.ok(c);
        });
        // a channel's alarm notices (the app names the channel), as the device keeps them
        routes.put("/alarm/rest/device/getAllNotifyStatus", p -> {
            DeviceWorld.WChannel channel = DeviceWorld.get().channel(p.get("deviceId"));
            if (channel == null) {
                return PlatformServer.ret(-1);
            }
            JsonArray list = new JsonArray();
            Object notices = DeviceWorld.get().setting(channel.hostId, "notices/" + channel.num);
            if (notices instanceof List) {
                for (Object n : (List<?>) notices) {
                    TDAliDeviceNoticeInfo info = (TDAliDeviceNoticeInfo) n;
                    JsonObject o = new JsonObject();
                    o.addProperty("deviceId", p.get("deviceId"));
                    o.addProperty("alarmType", info.getAlarmType());
                    o.addProperty("noticeEnabled", info.isNoticeEnabled());
                    list.add(o);
                }
            }
            JsonObject c = new JsonObject();
            c.add("list", list);
            return PlatformServer.ok(c);
        });
        routes.put("/alarm/rest/device/uploadSwitchInfo", p -> {
            if (!PlatformState.knownDevice(p.get("deviceId"))) {
                return PlatformServer.ret(-1);
            }
            state.switchInfo.put(key(p, "deviceId", "userId"), p.get("switchInfo"));
            return PlatformServer.ret(0);
        });

        // Cloud recording of a channel, kept with the host in the device world as the SDK keeps it.
        routes.put("/cse/rest/record/setRecordSwitch", p -> {
            boolean saved = DeviceWorld.get().putSetting(p.get("hostId"),
                    "recordSwitch/" + p.getInt("channelNo", 0), p.getInt("switchValue", 0));
            return PlatformServer.ret(saved ? 0 : -1);
        });
        routes.put("/cse/rest/record/getRecordSwitch", p -> {
            if (DeviceWorld.get().host(p.get("hostId")) == null) {
                return PlatformServer.ret(-1);
            }
            Object v = DeviceWorld.get().setting(p.get("hostId"), "recordSwitch/" + p.getInt("channelNo", 0));
            JsonObject c = new JsonObject();
            c.addProperty("hostId", p.get("hostId"));
            c.addProperty("channelNo", p.getInt("channelNo", 0));
            c.addProperty("switchValue", v instanceof Integer ? (Integer) v : 0);
            return PlatformServer.ok(c);
        });
        // No paid order, so no channel has cloud records.
        routes.put("/cse/rest/record/getRecordList", p -> emptyList());
        routes.put("/cse/rest/record/getMonthRecord", p -> emptyList());
        routes.put("/cse/rest/record/getAlarmRecordList", p -> emptyList());
        routes.put("/cse/rest/record/getRecordRealPath", p -> PlatformServer.ret(-1));
        PlatformServer.Route products = p -> {
            JsonArray list = new JsonArray();
            for (String[] product : PRODUCTS) {
                JsonObject o = new JsonObject();
                o.addProperty("productType", product[0]);
                o.addProperty("name", product[1]);
                list.add(o);
            }
            JsonObject c = new JsonObject();
            c.add("list", list);
            return PlatformServer.ok(c);
        };
        routes.put("/cse/rest/commodity/getActiveProductTypeList", products);
        routes.put("/cse/rest/streaming/commodity/getActiveProductTypeList", products);
        // Orders stay unpaid: no channel's expiry date changes.
        routes.put("/cse/rest/order/batchCheckIfNeedChangeExpirationDate", p -> {
            JsonArray list = new JsonArray();
            for (String id : p.get("channelIds").split(",")) {
                if (!id.isEmpty()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("channelId", id);
                    o.addProperty("needChange", false);
                    list.add(o);
                }
            }
            JsonObject c = new JsonObject();
            c.add("list", list);
            return PlatformServer.ok(c);
        });

        // Live-stream share links: generate gives a share id that query, update and cancel name.
        routes.put("/livestream/rest/share/generate", p -> {
            if (DeviceWorld.get().channel(p.get("channelId")) == null) {
                return PlatformServer.ret(-1);
            }
            Map<String, String> share = new HashMap<>();
            share.put("shareId", UUID.randomUUID().toString().replace("-", ""));
            share.put("channelId", p.get("channelId"));
            share.put("title", p.get("title"));
            share.put("expireTime", String.valueOf(System.currentTimeMillis()
                    + p.getInt("duration", 3) * 24L * 3600 * 1000));
            share.put("appealed", "0");
            state.streamShares.put(share.get("shareId"), share);
            return PlatformServer.ok(shareJson(share));
        });
        routes.put("/livestream/rest/share/query", p -> {
            Map<String, String> share = state.streamShares.get(p.get("shareId"));
            return share == null ? PlatformServer.ret(-1) : PlatformServer.ok(shareJson(share));
        });
        routes.put("/livestream/rest/share/update", p -> {
            Map<String, String> share = state.streamShares.get(p.get("shareId"));
            if (share == null) {
                return PlatformServer.ret(-1);
            }
            if (!p.get("title").isEmpty()) {
                share.put("title", p.get("title"));
            }
            return PlatformServer.ok(shareJson(share));
        });
        routes.put("/livestream/rest/share/cancel", p ->
                PlatformServer.ret(state.streamShares.remove(p.get("shareId")) == null ? -1 : 0));
        routes.put("/livestream/rest/share/reportAppeal", p -> {
            Map<String, String> share = state.streamShares.get(p.get("shareId"));
            if (share == null) {
                return PlatformServer.ret(-1);
            }
            share.put("appealed", "1");
            return PlatformServer.ret(0);
        });

        // Relay speed: this machine's own loopback, so no delay and no loss.
        routes.put("/relayweb/rest/vision/netPerf", p -> {
            JsonObject c = new JsonObject();
            c.addProperty("delay", 0);
            c.addProperty("lossRate", 0);
            return PlatformServer.ok(c);
        });

        routes.put("/wsp2p/rest/user/getUserLoginDevices", p -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : state.loginDevices.getOrDefault(p.get("userId"), new HashMap<>()).entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("deviceUUID", e.getKey());
                o.addProperty("deviceName", e.getValue());
                list.add(o);
            }
            JsonObject c = new JsonObject();
            c.add("list", list);
            return PlatformServer.ok(c);
        });
        routes.put("/wsp2p/rest/user/deleteLoginDevice", p -> {
            if (p.get("userId").isEmpty() || p.get("deviceUUID").isEmpty()) {
                return PlatformServer.ret(-1);
            }
            state.removeLoginDevice(p.get("userId"), p.get("deviceUUID"));
            return PlatformServer.ret(0);
        });
        // a sound that a device then fetches over FTP: kept under a stored name with a login of its own
        routes.put("/file/uploadFileToFtp", p -> {
            byte[] data = p.file("files[]");
            if (data == null || p.get("fileName").isEmpty()) {
                return PlatformServer.ret(-1);
            }
            String fullName = UUID.randomUUID().toString().replace("-", "") + "/" + p.get("fileName");
            String[] login = {"ftp" + state.ftpFiles.size(), UUID.randomUUID().toString().substring(0, 8)};
            state.ftpFiles.put(fullName, data);
            state.ftpLogins.put(fullName, login);
            JsonObject c = new JsonObject();
            c.addProperty("fullName", fullName);
            c.addProperty("ftpUser", login[0]);
            c.addProperty("ftpPassword", login[1]);
            return PlatformServer.ok(c);
        });
    }

    private static JsonObject shareJson(Map<String, String> share) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : share.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }
}
