/*
 * Stand-in for the device SDK (com.mobile.tddatasdk.sdk): a plain replacement that lets the app's code run; no device is reached.
 */
package com.mobile.tddatasdk.sdk;

import com.mobile.basesdk.world.DeviceWorld;
import java.util.ArrayList;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.PublicVisionEnableAndStatus;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.SystemConfig;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.wiget.business.BusinessController;
import com.mobile.basesdk.bean.AliAlarmSwitchInfo;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TDDataSDK {
    private static final TDDataSDK INSTANCE = new TDDataSDK();

    public static TDDataSDK getInstance() { return INSTANCE; }
    public boolean isLogin() { return DeviceWorld.get().loggedUser() != null; }
    public void setWebServer(String arg0) {}
    /** the video password kept for a channel (shared with BusinessController's getVideoDecrypt) */
    public String getVideoDecryptWithType(int type, String channelId) { return BusinessController.getInstance().getVideoDecrypt(type, channelId); }
    public void setVideoDecryptWithType(int type, String channelId, String password) { BusinessController.getInstance().setVideoDecrypt(type, channelId, password); }

    /** the recording as an MP4 file at target: no transcoding here, the file is copied as it is */
    public int transSdvToMp4(String source, String target, String password) {
        java.io.File in = new java.io.File(source);
        if (!in.isFile() || target == null) {
            return -1;
        }
        try {
            java.io.File out = new java.io.File(target);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            java.nio.file.Files.copy(in.toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    public int deleteRecordFile(int id) { return DeviceWorld.get().removeLocalFile("id", id) ? 0 : -1; }
    public int deleteRecordFileByPath(String path) { return path != null && DeviceWorld.get().removeLocalFile("path", path) ? 0 : -1; }

    public int deleteDownRecordById(String id) {
        boolean had = DeviceWorld.get().system("download." + id) != null;
        DeviceWorld.get().putSystem("download." + id, null);
        return had ? 0 : -1;
    }
    /** the login's ALI side answers "0" (logged on) for every account (userLogin): logged on while the account is */
    public boolean isALiLogin() { return isLogin(); }
    /** what the platform knows of a host */
    public String getSystemInfoById(String hostId, TDDataSDKLisenter.listener l) {
        DeviceWorld.WHost h = DeviceWorld.get().host(hostId);
        if (h == null) {
            reply(l, DeviceWorld.ERR_NO_HOST, null);
        } else {
            try {
                reply(l, 0, new org.json.JSONObject().put("hostId", h.id).put("devType", h.devType).put("channelCount", h.channels.size()));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return hostId;
    }
    public int getDeviceModelIconInfo(String model, TDDataSDKLisenter.listener l) {
        Object icon = DeviceWorld.get().system("modelIcon." + model);
        reply(l, icon == null ? -1 : 0, icon);
        return 0;
    }
    public int getContactServiceInfo(String area, TDDataSDKLisenter.listener l) {
        Object info = DeviceWorld.get().system("contactService." + area);
        reply(l, info == null ? -1 : 0, info);
        return 0;
    }
    public Host getHostById(String hostId) {
        DeviceWorld.WHost h = DeviceWorld.get().host(hostId);
        return h == null ? null : toHost(h);
    }
    public List<Channel> getAllChannels(String hostId) {
        List<Channel> out = new ArrayList<>();
        DeviceWorld.WHost h = DeviceWorld.get().host(hostId);
        if (h != null) {
            for (DeviceWorld.WChannel c : DeviceWorld.get().channels(h)) {
                out.add(toChannel(c));
            }
        }
        return out;
    }
    /** a two-lens camera is one that the world describes with setting "ability/binocular" 1 */
    public boolean isBinocularDevice(Host arg0) { return arg0 != null && Integer.valueOf(1).equals(DeviceWorld.get().setting(arg0.getStrId(), "ability/binocular")); }
    /** a picture code for an account: the server hands the code with its id (no picture is drawn here) */
    public int getImageCaptchaCode(String account, TDDataSDKLisenter.listener l) {
        DeviceWorld w = DeviceWorld.get();
        String id = "code" + w.newHandle();
        String code = String.format(java.util.Locale.US, "%04d", new java.util.Random().nextInt(10000));
        w.putSystem("codeTarget." + id, account);
        w.putSystem("code." + id, code);
        try {
            reply(l, 0, new org.json.JSONObject().put("identifyCodeId", id).put("identifyCode", code).put("base64Content", "").toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }
    public String getAesEncrypt(String arg0) { return null; }
    public void logOutUser(String user, String password, TDLogoutCallback cb) {
        final boolean was = DeviceWorld.get().loggedUser() != null;
        DeviceWorld.get().logout();
        DeviceWorld.get().post(() -> {
            if (was) {
                cb.onLogoutSuccess();
            } else {
                cb.onLogoutFailed(DeviceWorld.ERR_ACCOUNT, "");
            }
        });
    }
    public void findPassWord(String account, String area, TDDataSDKLisenter.listener l) {
        reply(l, DeviceWorld.get().hasAccount(account) ? 0 : DeviceWorld.ERR_ACCOUNT, null);
    }
    public void unregister(TDDataSDKLisenter.UnRegisterAliUserListener l) {
        final String user = DeviceWorld.get().loggedUser();
        if (user != null) {
            DeviceWorld.get().removeAccount(user);
            DeviceWorld.get().logout();
        }
        DeviceWorld.get().post(() -> {
            if (user != null) {
                l.onSuccess(true);
            } else {
                l.onFailed(DeviceWorld.ERR_ACCOUNT);
            }
        });
    }
    /** the hosts in a sort order: 1 by name, any other in the order they were added */
    public List<Host> getAllHostsBySortType(int sortType) {
        List<Host> out = getHosts();
        if (sortType == 1) {
            out.sort((a, b) -> String.valueOf(a.getStrCaption()).compareToIgnoreCase(String.valueOf(b.getStrCaption())));
        }
        return out;
    }
    public List<Host> getHosts() {
        List<Host> out = new ArrayList<>();
        for (DeviceWorld.WHost h : DeviceWorld.get().hosts()) {
            out.add(toHost(h));
        }
        return out;
    }

    private static Host toHost(DeviceWorld.WHost h) {
        Host host = new Host();
        host.setStrId(h.id);
        host.setStrCaption(h.caption);
        host.setiConnType(h.connType);
        host.setiSubConnType(h.subConnType);
        host.setiDevTypeId(h.devType);
        List<DeviceWorld.WChannel> given = DeviceWorld.get().channels(h);
        host.setiChannelCount(given.size());
        // a device answers "" for an owner it has not been given (one added with no account signed in)
        host.setStrOwnerId(h.owner == null ? "" : h.owner);
        host.setBindStatus(DeviceWorld.get().boundToUser(h) ? 1 : 0);
        host.setShare(DeviceWorld.get().sharedToUser(h));
        host.setAddress(h.address);
        host.setStrAddress(h.address);
        host.setiPort(h.port);
        // the login that the account's list holds for the device
        String[] login = DeviceWorld.get().heldLogin(h);
        host.setUsername(login[0]);
        host.setPassword(login[1]);
        host.setiCurConntype(h.connType);
        host.setGunballProduct(Integer.valueOf(1).equals(DeviceWorld.get().setting(h.id, "ability/gunball")));
        host.setStrProductId(h.productId);
        host.setStrQrcode(h.qrcode);
        // the device's privacy masking as it last took it
        host.setOpenVideoBlock(Boolean.TRUE.equals(DeviceWorld.get().setting(h.id, "videoBlockOn")));
        // why the platform finds it offline, and the number of its SIM card (a 4G camera)
        host.setDevOffLineReason((String) DeviceWorld.get().setting(h.id, "offlineReason"));
        host.setSimCard((String) DeviceWorld.get().setting(h.id, "simCard"));
        List<Channel> channels = new ArrayList<>();
        boolean online = false;
        for (DeviceWorld.WChannel c : given) {
            channels.add(toChannel(c));
            // a host is being shared while one of its channels is shared with an account
            host.setSharing(host.isSharing(false) || !DeviceWorld.get().shares(c.id).isEmpty());
            online |= c.status == 1;
        }
        host.setChannels(channels);
        // the host is reached (1) while one of its channels is online, else offline (2); a reached
        // device that is not activated yet (its "activation" 0, as setting 90 reads it) reports 4
        host.setConnectStatus(!online ? 2 : Integer.valueOf(0).equals(DeviceWorld.get().setting(h.id, "activation")) ? 4 : 1);
        return host;
    }

    private static Channel toChannel(DeviceWorld.WChannel c) {
        Channel channel = new Channel();
        channel.setStrId(c.id);
        channel.setHostId(c.hostId);
        channel.setiNum(c.num);
        channel.setIndex(c.num - 1);
        channel.setStrCaption(c.caption);
        channel.setStatus(c.status);
        // the picture that the live view last saved of it (updateChannelThumbnail)
        channel.setStrThumbnailPath((String) DeviceWorld.get().setting(c.hostId, "thumbnail/" + c.num));
        return channel;
    }
    /** the device name as the platform takes it: the stand-in keeps it as it is */
    public String encryPt(String arg0) { return arg0; }

    /** the firmware the cloud offers a host, kept in the device world under "versionParas"; null when none */
    public com.mobile.basesdk.bean.VersionParas getCloudUpgradeInfo(String hostId) {
        Object v = DeviceWorld.get().setting(hostId, "versionParas");
        return v instanceof com.mobile.basesdk.bean.VersionParas ? (com.mobile.basesdk.bean.VersionParas) v : null;
    }

    /**
     * the device takes the cloud's firmware for channel chn (0: the device itself): the task waits, then
     * goes up a quarter a second; at 100 the channel runs the new firmware (its entry leaves "versionParas");
     * a channel gone offline (the device: all its channels) fails it. Refused (-1) when the cloud offers the channel nothing.
     */
    public void startCloudUpgrade(String hostId, int chn, TDDataSDKLisenter.listener l) {
        com.mobile.basesdk.bean.VersionParas.VersionPara para = cloudPara(hostId, chn);
        if (para == null) {
            reply(l, -1, null);
            return;
        }
        final int[] task = {com.mobile.basesdk.config.Enum.DevUpgradeStatus.WAITING.getValue(), 0};
        DeviceWorld.get().putSetting(hostId, "upgradeTask/" + chn, task);
        reply(l, 0, null);
        final android.os.Handler device = new android.os.Handler(android.os.Looper.getMainLooper());
        device.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DeviceWorld.get().setting(hostId, "upgradeTask/" + chn) != task) {
                    return; // cancelled or started again
                }
                DeviceWorld.WHost h = DeviceWorld.get().host(hostId);
                boolean online = false;
                for (DeviceWorld.WChannel c : h == null ? new ArrayList<DeviceWorld.WChannel>() : h.channels) {
                    online |= (chn == 0 || c.num == chn) && c.status == 1;
                }
                if (!online) {
                    task[0] = com.mobile.basesdk.config.Enum.DevUpgradeStatus.UPGRADE_FAILED.getValue();
                    return;
                }
                task[0] = com.mobile.basesdk.config.Enum.DevUpgradeStatus.UPGRADING.getValue();
                task[1] = Math.min(100, task[1] + 25);
                if (task[1] < 100) {
                    device.postDelayed(this, 1000);
                    return;
                }
                task[0] = com.mobile.basesdk.config.Enum.DevUpgradeStatus.UPGRADE_SUCCESS.getValue();
                getCloudUpgradeInfo(hostId).getVersionParas().remove(para);
            }
        }, 1000);
    }

    /** drops a task that still waits: 0, else -1 */
    public void cancelCloudUpgrade(String hostId, int chn, TDDataSDKLisenter.listener l) {
        Object task = DeviceWorld.get().setting(hostId, "upgradeTask/" + chn);
        boolean waiting = task instanceof int[] && ((int[]) task)[0] == com.mobile.basesdk.config.Enum.DevUpgradeStatus.WAITING.getValue();
        if (waiting) {
            DeviceWorld.get().putSetting(hostId, "upgradeTask/" + chn, null);
        }
        reply(l, waiting ? 0 : -1, null);
    }

    /** the upgrade task of channel chn: {"status", "progress"}; -1 when there is none */
    public void getCloudUpgradeTask(String hostId, int chn, TDDataSDKLisenter.listener l) {
        Object task = DeviceWorld.get().setting(hostId, "upgradeTask/" + chn);
        if (!(task instanceof int[])) {
            reply(l, -1, null);
            return;
        }
        try {
            reply(l, 0, new org.json.JSONObject().put("status", ((int[]) task)[0]).put("progress", ((int[]) task)[1]));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private com.mobile.basesdk.bean.VersionParas.VersionPara cloudPara(String hostId, int chn) {
        com.mobile.basesdk.bean.VersionParas paras = getCloudUpgradeInfo(hostId);
        for (com.mobile.basesdk.bean.VersionParas.VersionPara p : paras == null ? new ArrayList<com.mobile.basesdk.bean.VersionParas.VersionPara>() : paras.getVersionParas()) {
            if (p.getChn() == chn && p.getPackagetype() != -1) {
                return p;
            }
        }
        return null;
    }

    /**
     * adds a host with its channels to the device world, reached over the network (not an AP
     * device): 0 when added, -1 when the id is taken. A device that the world describes, on the
     * network in no list yet or another account's (added under its shared code's id), keeps its
     * channels and login: the account's list gets that device, holding the login given, which its
     * logon checks.
     */
    public int addHost(String id, String caption, int connType, String address, int port, String user, String password, int channelCount) {
        DeviceWorld.WHost held = DeviceWorld.get().host(id);
        String account = DeviceWorld.get().loggedUser();
        DeviceWorld.WHost h = new DeviceWorld.WHost();
        h.id = id;
        h.caption = caption;
        h.connType = connType;
        h.subConnType = com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue();
        h.address = address;
        h.port = port;
        h.user = user;
        h.password = password;
        h.owner = account;
        // a device added by its id (not by address) keeps that id as its product id
        h.productId = connType == com.mobile.basesdk.bean.TDEnumeration.ConnType.DDNS.getValue() ? null : id;
        if (held != null && (!held.listed || account != null && !account.equals(held.owner))) {
            DeviceWorld.get().take(held, h, account);
            return 0;
        }
        if (id == null || held != null) {
            return -1;
        }
        DeviceWorld.get().addHost(h, channelCount);
        return 0;
    }
    /** whether the platform sees the host: 1 online */
    public int getDevStatusWithAreaCode(String hostId, String area, String user, TDDataSDKLisenter.listener l) {
        DeviceWorld.WHost h = DeviceWorld.get().host(hostId);
        try {
            reply(l, h == null ? DeviceWorld.ERR_NO_HOST : 0, new org.json.JSONObject().put("hostId", hostId).put("online", h == null ? 0 : 1));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }
    /**
     * The alarm service's push settings (TDDataConstants' /alarm/rest paths), asked of the platform
     * stand-in over HTTP off the main thread; the answer comes back on the main thread, or -1 when
     * the service is not reached.
     */
    private static void alarmService(String path, java.util.Map<String, String> form, java.util.function.Consumer<com.google.gson.JsonObject> answer) {
        new Thread(() -> {
            com.google.gson.JsonObject o;
            try {
                o = com.mobile.platform.PlatformServer.post(path, form);
            } catch (java.io.IOException e) {
                o = new com.google.gson.JsonObject();
                o.addProperty("ret", -1);
            }
            final com.google.gson.JsonObject result = o;
            DeviceWorld.get().post(() -> answer.accept(result));
        }, "alarm-service").start();
    }

    private static java.util.Map<String, String> deviceForm(String hostId, String user, int alarmType) {
        java.util.Map<String, String> form = new HashMap<>();
        form.put("deviceId", hostId);
        form.put("userId", user);
        form.put("alarmType", String.valueOf(alarmType));
        return form;
    }

    private static int ret(com.google.gson.JsonObject o) { return o.has("ret") ? o.get("ret").getAsInt() : -1; }

    public int getAllNotifyStatus(String hostId, String user, TDSDKListener.TDGetDeviceNoticeCallback cb) {
        alarmService(TDDataConstants.POST_GET_ALL_DEVICE_NOTIFY_STATUS, deviceForm(hostId, user, 0), o -> {
            if (ret(o) != 0) {
                cb.onError(ret(o));
                return;
            }
            List<TDAliDeviceNoticeInfo> list = new ArrayList<>();
            for (com.google.gson.JsonElement e : o.getAsJsonObject("content").getAsJsonArray("list")) {
                list.add(new com.google.gson.Gson().fromJson(e, TDAliDeviceNoticeInfo.class));
            }
            cb.onSuccess(list);
        });
        return 0;
    }
    public int getDeviceNotifyStatus(String hostId, String user, int type, TDSDKListener.TDGetP2POffLineAlarmEnableCallBack cb) {
        alarmService(TDDataConstants.POST_GET_DEVICE_NOTIFY, deviceForm(hostId, user, type), o -> {
            if (ret(o) != 0) {
                cb.onError(ret(o));
            } else {
                cb.onSuccess(o.getAsJsonObject("content").get("enable").getAsBoolean());
            }
        });
        return 0;
    }
    public void setOffLineAlarmEnable(String user, String hostId, int enable, TDSDKListener.TDSetP2POffLineAlarmEnableCallBack cb) {
        java.util.Map<String, String> form = deviceForm(hostId, user, -1);
        form.put("enable", String.valueOf(enable));
        alarmService(TDDataConstants.POST_UPDATE_CONFIG, form, o -> {
            if (ret(o) != 0) {
                cb.onError(ret(o));
            } else {
                cb.onSuccess();
            }
        });
    }
    public int getShareSupportAndStatusInfo(String hostId, int channel, TDDataSDKLisenter.PublicVisionEnableAndStatusListener l) {
        final Object v = DeviceWorld.get().setting(hostId, "publicVision/" + channel);
        final boolean known = DeviceWorld.get().host(hostId) != null;
        DeviceWorld.get().post(() -> {
            if (known) {
                l.onSuccess(v instanceof PublicVisionEnableAndStatus ? (PublicVisionEnableAndStatus) v : new PublicVisionEnableAndStatus());
            } else {
                l.onFailed(DeviceWorld.ERR_NO_HOST);
            }
        });
        return 0;
    }
    /** the record switch of each asked channel (maps of hostId and channelNo), kept with the host */
    public int getP2PProRecordSwitch(ArrayList<HashMap<String, Object>> channels, TDDataSDKLisenter.listener l) {
        org.json.JSONArray content = new org.json.JSONArray();
        try {
            for (HashMap<String, Object> m : channels) {
                String hostId = String.valueOf(m.get("hostId"));
                Object no = m.get("channelNo");
                Object v = DeviceWorld.get().setting(hostId, "recordSwitch/" + no);
                org.json.JSONArray list = new org.json.JSONArray().put(new org.json.JSONObject().put("channelNo", no).put("switchValue", v instanceof Integer ? (Integer) v : 0));
                content.put(new org.json.JSONObject().put("hostId", hostId).put("channelSwitchList", list));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        reply(l, 0, content);
        return 0;
    }
    public int getCloudStorageStatus(String hostId, TDDataSDKLisenter.GetCloudStorageStatus l) {
        final boolean known = DeviceWorld.get().host(hostId) != null;
        final boolean on = Boolean.TRUE.equals(DeviceWorld.get().setting(hostId, "cloudStorage"));
        DeviceWorld.get().post(() -> {
            if (known) {
                l.onSuccess(on);
            } else {
                l.onFailed("no host");
            }
        });
        return 0;
    }
    public void setP2PProRecordSwitch(String hostId, int channelNo, int value, TDDataSDKLisenter.listener l) {
        reply(l, DeviceWorld.get().putSetting(hostId, "recordSwitch/" + channelNo, value) ? 0 : DeviceWorld.ERR_NO_HOST, null);
    }
    public void setCloudStorageStatus(String hostId, boolean on, TDDataSDKLisenter.SetCloudStorageStatus l) {
        final boolean saved = DeviceWorld.get().putSetting(hostId, "cloudStorage", on);
        DeviceWorld.get().post(() -> {
            if (saved) {
                l.onSuccess();
            } else {
                l.onFailed("no host");
            }
        });
    }
    /** the platform stand-in runs in this process, so it is reached while the phone has a network */
    public boolean isNetWorkOnLineAsync(TDDataSDKLisenter.NetWorkAvailableListener l) {
        android.net.NetworkInfo network = ((android.net.ConnectivityManager) android.app.ActivityThread.currentApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        DeviceWorld.get().post(() -> l.isAvailable(network != null && network.isConnected()));
        return true;
    }
    public void setUserNoticeConfig(String arg0) {}
    /** a device's alarm switches, as the app read them from the device, handed to the alarm service */
    public void syncDeviceSwitchInfo(AliAlarmSwitchInfo info, TDDataSDKLisenter.AlarmEventListener l) {
        com.google.gson.JsonObject json = new com.google.gson.Gson().toJsonTree(info).getAsJsonObject();
        java.util.Map<String, String> form = deviceForm(json.has("iotId") ? json.get("iotId").getAsString() : "", DeviceWorld.get().loggedUser(), 0);
        form.put("switchInfo", json.toString());
        alarmService(TDDataConstants.POST_SYNC_DEVICE_SWITCH_INFO, form, o -> {
            if (ret(o) != 0) {
                l.onFailed(ret(o));
            } else {
                l.onSuccess("");
            }
        });
    }
    public void setAlarmEventConfig(AlarmEventEntity config, TDDataSDKLisenter.AlarmEventListener l) {
        DeviceWorld.get().putSystem("alarmEvent." + DeviceWorld.get().loggedUser(), config);
        DeviceWorld.get().post(() -> l.onSuccess(""));
    }
    public boolean isWifiDevice(String hostId) { return Integer.valueOf(1).equals(DeviceWorld.get().setting(hostId, "ability/netWifi")); }
    /** the least free space a recording is started with */
    private static final long RECORD_MIN_FREE = 50L * 1024 * 1024;

    /** whether the phone's storage has room for a recording */
    public boolean checkRecordSizeCanSave() {
        return android.os.Environment.getExternalStorageDirectory().getUsableSpace() >= RECORD_MIN_FREE;
    }

    // answers of the account server and the platform come through the listener on the main thread

    private static void reply(TDDataSDKLisenter.listener l, int code, Object content) {
        final String json;
        try {
            json = new org.json.JSONObject().put("ret", code).put("content", content == null ? "" : content).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        DeviceWorld.get().post(() -> {
            if (code == 0) {
                l.onSuccess(json);
            } else {
                l.onFailed(code);
            }
        });
    }

    /** a verification code for target (phone or mail); the code is kept by the account server */
    private static void newCode(String target, TDDataSDKLisenter.listener l) {
        DeviceWorld w = DeviceWorld.get();
        String id = "code" + w.newHandle();
        w.putSystem("codeTarget." + id, target);
        w.putSystem("code." + id, String.format(java.util.Locale.US, "%06d", new java.util.Random().nextInt(1000000)));
        try {
            reply(l, 0, new org.json.JSONObject().put("SIdentidyCode", id));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean codeOk(String id, String code) {
        return code != null && code.equals(DeviceWorld.get().system("code." + id));
    }

    public void getIdentifycodeByPhone(String target, String area, int language, int softType, int module, String countryCode, String webVersion, String imei, String model, TDDataSDKLisenter.listener l) {
        if (!refuseUsed(target, module == 0, l)) {
            newCode(target, l);
        }
    }
    public void getCloudSynIdentifycodeByEmail(String target, String area, int language, int softType, int module, String webVersion, String imei, String model, TDDataSDKLisenter.listener l) {
        if (!refuseUsed(target, module == 1, l)) {
            newCode(target, l);
        }
    }
    /** the picture captcha checked first: a new code is sent when the picture's code matches */
    public void dealGetCaptcha(String captchaId, String captcha, String target, String area, int language, int softType, int module, String countryCode, String webVersion, String imei, String model, TDDataSDKLisenter.listener l) {
        if (codeOk(captchaId, captcha)) {
            newCode(target, l);
        } else {
            reply(l, DeviceWorld.ERR_ACCOUNT, null);
        }
    }
    public void dealGetCaptchaByEmail(String captchaId, String captcha, String target, String area, int language, int softType, int module, String webVersion, String imei, TDDataSDKLisenter.listener l) {
        dealGetCaptcha(captchaId, captcha, target, area, language, softType, module, null, webVersion, imei, null, l);
    }
    public void checkIdentityCode(String id, String code, String target, int language, String countryCode, TDDataSDKLisenter.listener l) {
        reply(l, codeOk(id, code) && (target == null || target.equals(DeviceWorld.get().system("codeTarget." + id))) ? 0 : DeviceWorld.ERR_ACCOUNT, null);
    }
    /** registers the account that the code was sent to */
    public void userRegiste(String codeId, String password, int type, String area, String domain, String countryCode, TDDataSDKLisenter.listener l) {
        Object target = DeviceWorld.get().system("codeTarget." + codeId);
        if (target == null) {
            reply(l, DeviceWorld.ERR_ACCOUNT, null);
            return;
        }
        DeviceWorld.get().register((String) target, password);
        try {
            reply(l, 0, new org.json.JSONObject(BusinessController.accountJson((String) target).toString()));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
    public void modifyUserPwd(String userId, String loginId, String oldPwd, String newPwd, TDDataSDKLisenter.listener l) {
        DeviceWorld w = DeviceWorld.get();
        String user = w.loggedUser();
        if (user == null || w.login(user, oldPwd) != DeviceWorld.OK) {
            reply(l, DeviceWorld.ERR_ACCOUNT, null);
            return;
        }
        w.register(user, newPwd);
        reply(l, 0, null);
    }
    /** binds the account to the phone or mail that the code was sent to */
    public void resetBindInfo(int type, String target, String countryCode, String codeId, String userId, TDDataSDKLisenter.listener l) {
        boolean ok = target != null && target.equals(DeviceWorld.get().system("codeTarget." + codeId)) && DeviceWorld.get().loggedUser() != null;
        if (ok) {
            DeviceWorld.get().putSystem("bind." + DeviceWorld.get().loggedUser(), target);
        }
        if (!ok) {
            reply(l, DeviceWorld.ERR_ACCOUNT, null);
            return;
        }
        try {
            org.json.JSONObject account = new org.json.JSONObject(BusinessController.accountJson(DeviceWorld.get().loggedUser()).toString());
            reply(l, 0, account.put(target.contains("@") ? "email" : "phoneNum", target));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
    /** keeps the feedback with the platform */
    public void addFeedback(String userId, String loginId, String title, String phone, String os, String module, String version, String model, String osVersion, int softType, int type, String extra, TDDataSDKLisenter.listener l) {
        DeviceWorld.get().putSystem("feedback." + DeviceWorld.get().newHandle(), title + "\n" + module + "\n" + extra);
        reply(l, 0, null);
    }
    /** a push message to other users: the platform keeps it for each of them */
    public void sendJPushMessage(List<String> users, int softType, String protocol, int code, String title, String content, int type, TDDataSDKLisenter.listener l) {
        for (String u : users) {
            DeviceWorld.get().putSystem("push." + u, protocol + ":" + code + ":" + content);
        }
        reply(l, 0, null);
    }

    /** logs on to the account: {"aliResult":"0" (the Ali side has nothing to refuse),"tdResult":<the account server's answer>} */
    public void userLogin(String user, String password, int language, int softType, Object uuid, Object phoneName, Object model,
                          Object sysVersion, Object appVersion, Object phoneType, String realCode, String domain, String countryCode,
                          boolean ali, boolean refreshToken, int loginType, TDDataSDKLisenter.loginListener l) {
        user = DeviceWorld.get().accountOf(user);
        final boolean ok = DeviceWorld.get().login(user, password) == DeviceWorld.OK;
        final String json;
        try {
            org.json.JSONObject td = new org.json.JSONObject().put("ret", ok ? 0 : DeviceWorld.ERR_ACCOUNT);
            if (ok) {
                td.put("content", new org.json.JSONObject(BusinessController.accountJson(user).toString()));
            }
            json = new org.json.JSONObject().put("aliResult", "0").put("tdResult", td.toString()).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        DeviceWorld.get().post(() -> {
            if (ok) {
                l.onSuccess(json);
            } else {
                l.onFailed("");
            }
        });
    }

    /** logs on with a verification code sent to the account */
    public void loginWithCaptcha(String user, String password, int language, String code, String codeId, Object uuid, Object phoneName,
                                 Object model, Object sysVersion, Object appVersion, Object phoneType, String realCode, String domain,
                                 String countryCode, boolean ali, boolean refreshToken, TDDataSDKLisenter.listener l) {
        boolean ok = codeOk(codeId, code) && DeviceWorld.get().login(user, password) == DeviceWorld.OK;
        if (!ok) {
            reply(l, DeviceWorld.ERR_ACCOUNT, null);
            return;
        }
        try {
            org.json.JSONObject td = new org.json.JSONObject().put("ret", 0).put("content", new org.json.JSONObject(BusinessController.accountJson(user).toString()));
            final String json = new org.json.JSONObject().put("aliResult", "").put("tdResult", td.toString()).toString();
            DeviceWorld.get().post(() -> l.onSuccess(json));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // hosts and channels


    public Host getHostByChannelId(String channelId) {
        DeviceWorld.WChannel c = DeviceWorld.get().channel(channelId);
        return c == null ? null : getHostById(c.hostId);
    }

    public void modifyHostShareStatus(String hostId, boolean share) {
        DeviceWorld.WHost h = DeviceWorld.get().host(hostId);
        if (h != null) {
            h.share = share;
        }
    }

    public int addChannels(String hostId, Channel[] channels) {
        DeviceWorld.WHost h = DeviceWorld.get().host(hostId);
        if (h == null) {
            return -1;
        }
        synchronized (DeviceWorld.get()) {
            for (Channel c : channels) {
                DeviceWorld.WChannel wc = new DeviceWorld.WChannel();
                wc.hostId = hostId;
                wc.num = c.getiNum();
                wc.id = c.getStrId() != null ? c.getStrId() : hostId + "_" + c.getiNum();
                wc.caption = c.getStrCaption();
                h.channels.removeIf(old -> old.num == wc.num);
                h.channels.add(wc);
            }
        }
        return 0;
    }

    /** moves a channel of a host to another number */
    public int updateChannelWithDeviceId(String hostId, int num, int newNum) {
        DeviceWorld.WHost h = DeviceWorld.get().host(hostId);
        if (h == null) {
            return -1;
        }
        for (DeviceWorld.WChannel c : h.channels) {
            if (c.num == num) {
                c.num = newNum;
                return 0;
            }
        }
        return -1;
    }

    public void updateChannelThumbnail(String hostId, int num, String path) {
        DeviceWorld.get().putSetting(hostId, "thumbnail/" + num, path);
    }

    /** takes the names that the platform holds for the channels */
    public void syncChannelName(String userId, List<Channel> channels) {
        for (Channel c : channels) {
            DeviceWorld.WChannel wc = DeviceWorld.get().channel(c.getStrId());
            if (wc != null && c.getStrCaption() != null) {
                wc.caption = c.getStrCaption();
            }
        }
    }

    public SystemConfig getSystemConfig() { return BusinessController.getInstance().getSystemConfig(); }

    public int addRecordFile(String name, String path, Client_DVR_TIME start, Client_DVR_TIME end, int size, String channelId, int type, String image) {
        java.util.Map<String, Object> f = new HashMap<>();
        f.put("name", name);
        f.put("path", path);
        f.put("start", start == null ? "" : start.client_DVR_TIME_To_String1());
        f.put("channelId", channelId);
        f.put("type", type);
        f.put("image", image);
        f.put("size", size);
        DeviceWorld.get().addLocalFile(f);
        return 0;
    }

    /** keeps the download's details under its file id (else a new id) */
    public void updateDownRecordCfg(DownloadRecordInfo info) {
        Object id = null;
        try {
            java.lang.reflect.Field f = DownloadRecordInfo.class.getDeclaredField("fileId");
            f.setAccessible(true);
            id = f.get(info);
        } catch (ReflectiveOperationException e) {
            id = null;
        }
        DeviceWorld.get().putSystem("download." + (id == null ? DeviceWorld.get().newHandle() : id), info);
    }

    /** the downloads kept for a user, in progress and done */
    public List<DownloadRecordInfo> getDownRecordCfgs(String userId) {
        List<DownloadRecordInfo> list = new ArrayList<>();
        for (Object o : DeviceWorld.get().systemValues("download.")) {
            DownloadRecordInfo info = (DownloadRecordInfo) o;
            if (userId != null && userId.equals(info.getUserId())) {
                list.add(info);
            }
        }
        return list;
    }

    // favourite groups: the world keeps a group's channel ids, its name and the account that made it with the phone settings

    private static GroupInfo group(String id) {
        List<String> ids = DeviceWorld.get().group(id, false);
        if (ids == null) {
            return null;
        }
        GroupInfo g = new GroupInfo();
        g.setGroup_id(id);
        g.setGroup_name((String) DeviceWorld.get().system("groupName." + id));
        ArrayList<GroupChannel> list = new ArrayList<>();
        for (String cid : ids) {
            DeviceWorld.WChannel c = DeviceWorld.get().channel(cid);
            if (c != null) {
                GroupChannel gc = new GroupChannel();
                gc.setHost_id(c.hostId);
                gc.setChannel_no(c.num);
                gc.setName(c.caption);
                gc.setIndex(list.size());
                list.add(gc);
            }
        }
        g.setGroup_channels(list);
        return g;
    }

    private static void saveGroup(String id, GroupInfo info) {
        List<String> ids = DeviceWorld.get().group(id, true);
        synchronized (DeviceWorld.get()) {
            ids.clear();
            if (info.getGroup_channels() != null) {
                for (GroupChannel gc : info.getGroup_channels()) {
                    DeviceWorld.WHost h = DeviceWorld.get().host(gc.getHost_id());
                    if (h != null) {
                        for (DeviceWorld.WChannel c : h.channels) {
                            if (c.num == gc.getChannel_no()) {
                                ids.add(c.id);
                            }
                        }
                    }
                }
            }
        }
        DeviceWorld.get().putSystem("groupName." + id, info.getGroup_name());
    }

    public void addGroup(String userId, String loginId, GroupInfo info, TDDataSDKLisenter.listener l) {
        String id = String.valueOf(DeviceWorld.get().newHandle());
        info.setGroup_id(id);
        saveGroup(id, info);
        DeviceWorld.get().putSystem("groupOwner." + id, userId);
        reply(l, 0, id);
    }

    public void updateGroup(String userId, String loginId, GroupInfo info, TDDataSDKLisenter.listener l) {
        if (info.getGroup_id() == null || !isOwner(userId, info.getGroup_id())) {
            reply(l, DeviceWorld.ERR_NO_HOST, null);
            return;
        }
        saveGroup(info.getGroup_id(), info);
        reply(l, 0, info.getGroup_id());
    }

    /** whether the group stands and the account made it */
    private static boolean isOwner(String userId, String groupId) {
        return userId != null && userId.equals(DeviceWorld.get().system("groupOwner." + groupId))
                && DeviceWorld.get().group(groupId, false) != null;
    }

    private static List<GroupInfo> groupsOf(String userId) {
        List<GroupInfo> out = new ArrayList<>();
        for (String id : DeviceWorld.get().groups().keySet()) {
            if (isOwner(userId, id)) {
                out.add(group(id));
            }
        }
        return out;
    }

    /** the groups of the account logged in; none while nobody is */
    public List<GroupInfo> getFavouriteGroupListFromDB(int sortType) {
        return groupsOf(DeviceWorld.get().loggedUser());
    }

    public void getGroupList(String userId, String loginId, int sortType, boolean fromWeb, TDDataSDKLisenter.GetFavoriteGroupListListener l) {
        final List<GroupInfo> list = groupsOf(userId);
        DeviceWorld.get().post(() -> l.onSuccess(list));
    }

    public ArrayList<GroupChannel> getGroupChannelListFromDB(String groupId) {
        GroupInfo g = group(groupId);
        return g == null ? new ArrayList<>() : g.getGroup_channels();
    }

    public ArrayList<Channel> getAllChannelsByGroupChannels(ArrayList<GroupChannel> groupChannels) {
        ArrayList<Channel> out = new ArrayList<>();
        for (GroupChannel gc : groupChannels) {
            DeviceWorld.WHost h = DeviceWorld.get().host(gc.getHost_id());
            if (h != null) {
                for (DeviceWorld.WChannel c : h.channels) {
                    if (c.num == gc.getChannel_no()) {
                        out.add(toChannel(c));
                    }
                }
            }
        }
        return out;
    }

    /**
     * the accounts that each channel of the host is shared with:
     * [{"channelId","channelNo","channelName","users":[{"userId","userName","phone","email","shareAuth","shareDay","shareTime"}]}]
     */
    public void getShareChannelsUser(String hostId, TDDataSDKLisenter.listener l) {
        DeviceWorld.WHost h = DeviceWorld.get().host(hostId);
        if (h == null) {
            reply(l, DeviceWorld.ERR_NO_HOST, null);
            return;
        }
        try {
            org.json.JSONArray channels = new org.json.JSONArray();
            for (DeviceWorld.WChannel c : h.channels) {
                org.json.JSONArray users = new org.json.JSONArray();
                for (java.util.Map.Entry<String, java.util.Map<String, Object>> e : DeviceWorld.get().shares(c.id).entrySet()) {
                    boolean mail = e.getKey().contains("@");
                    users.put(new org.json.JSONObject().put("userId", e.getKey()).put("userName", e.getKey())
                            .put("phone", mail ? "" : e.getKey()).put("email", mail ? e.getKey() : "")
                            .put("shareAuth", e.getValue().get("auth")).put("shareDay", e.getValue().get("day"))
                            .put("shareTime", e.getValue().get("time")));
                }
                channels.put(new org.json.JSONObject().put("channelId", c.id).put("channelNo", c.num)
                        .put("channelName", c.caption).put("users", users));
            }
            reply(l, 0, channels);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** shares the channels with an account, by its phone number or mail; an unknown account is refused */
    public void shareChannelsToUser(String account, List<String> channelIds, String shareAuth, int shareDay, String shareTime, TDDataSDKLisenter.listener l) {
        HashMap<String, Object> rights = new HashMap<>();
        rights.put("auth", shareAuth);
        rights.put("day", shareDay);
        rights.put("time", shareTime);
        boolean ok = DeviceWorld.get().hasAccount(account);
        for (String channelId : channelIds) {
            ok = ok && DeviceWorld.get().share(channelId, account, rights);
        }
        reply(l, ok ? 0 : DeviceWorld.ERR_ACCOUNT, null);
    }

    /** ends the shares of a channel with the given accounts */
    public void cancelShareChannel(String channelId, List<String> userIds, TDDataSDKLisenter.listener l) {
        boolean ok = true;
        for (String user : userIds) {
            ok &= DeviceWorld.get().unshare(channelId, user);
        }
        reply(l, ok ? 0 : -1, null);
    }

    /** the rights that a channel's share gives an account: {"shareAuth","shareDay","shareTime"} */
    public void getShareAuth(String channelId, String userId, TDDataSDKLisenter.listener l) {
        java.util.Map<String, Object> rights = DeviceWorld.get().shares(channelId).get(userId);
        try {
            reply(l, rights == null ? -1 : 0, rights == null ? null : new org.json.JSONObject().put("shareAuth", rights.get("auth"))
                    .put("shareDay", rights.get("day")).put("shareTime", rights.get("time")));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** turns the visitor account into one of the phone or mail that the code was sent to; the answer is the new account */
    public void visitorUpgrade(String userId, String account, String password, int accountType, String identifyCodeId, String phoneLocationCode,
                               TDDataSDKLisenter.VisitorUpgradeListener l) {
        DeviceWorld w = DeviceWorld.get();
        final boolean ok = account != null && account.equals(w.system("codeTarget." + identifyCodeId)) && !w.hasAccount(account);
        if (ok) {
            w.register(account, password);
            w.putSystem("phoneLocation." + account, phoneLocationCode == null ? "" : phoneLocationCode);
        }
        final String json = ok ? BusinessController.accountJson(account).toString() : null;
        w.post(() -> {
            if (ok) {
                l.onSuccess(json);
            } else {
                l.onFailed(DeviceWorld.ERR_ACCOUNT);
            }
        });
    }
    /** gives the logged-in account a new user name */
    public void modifyUserName(String userId, String userName, TDDataSDKLisenter.listener l) {
        DeviceWorld w = DeviceWorld.get();
        boolean ok = w.loggedUser() != null && userName != null && !userName.trim().isEmpty();
        if (ok) {
            w.putSystem("userName." + w.loggedUser(), userName);
        }
        reply(l, ok ? 0 : DeviceWorld.ERR_ACCOUNT, null);
    }
    /** keeps an entry of the account's operation log: {"createTime":<ms>,"title":..,"content":..} */
    public void addUserLog(String userId, String title, String content) {
        DeviceWorld w = DeviceWorld.get();
        synchronized (w) {
            Object old = w.system("userLogs." + userId);
            org.json.JSONArray logs;
            try {
                logs = old == null ? new org.json.JSONArray() : new org.json.JSONArray((String) old);
                logs.put(new org.json.JSONObject().put("createTime", String.valueOf(System.currentTimeMillis()))
                        .put("title", title).put("content", content));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            w.putSystem("userLogs." + userId, logs.toString());
        }
    }

    /** one page of the account's operation log, newest first: content {"list":[..]} */
    public void getUserLogs(String userId, int pageNo, int pageSize, TDDataSDKLisenter.listener l) {
        Object old = DeviceWorld.get().system("userLogs." + userId);
        try {
            org.json.JSONArray logs = old == null ? new org.json.JSONArray() : new org.json.JSONArray((String) old);
            org.json.JSONArray page = new org.json.JSONArray();
            for (int i = logs.length() - 1 - pageNo * pageSize, n = 0; i >= 0 && n < pageSize; i--, n++) {
                page.put(logs.get(i));
            }
            reply(l, 0, new org.json.JSONObject().put("list", page));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteUserLogs(String userId, TDDataSDKLisenter.listener l) {
        DeviceWorld.get().putSystem("userLogs." + userId, null);
        reply(l, 0, null);
    }

    public void deleteGroup(String userId, String loginId, String groupId, TDDataSDKLisenter.listener l) {
        if (groupId == null || !isOwner(userId, groupId) || !DeviceWorld.get().removeGroup(groupId)) {
            reply(l, DeviceWorld.ERR_NO_HOST, null);
            return;
        }
        DeviceWorld.get().putSystem("groupName." + groupId, null);
        DeviceWorld.get().putSystem("groupOwner." + groupId, null);
        reply(l, 0, groupId);
    }

    /** a code to register (phone module 0, mail module 1) is refused for an account that exists: ret -17 in the server's answer */
    private static boolean refuseUsed(String target, boolean register, TDDataSDKLisenter.listener l) {
        if (!register || !DeviceWorld.get().hasAccount(target)) {
            return false;
        }
        DeviceWorld.get().post(() -> l.onSuccess("{\"ret\":-17,\"content\":\"\"}"));
        return true;
    }
}
