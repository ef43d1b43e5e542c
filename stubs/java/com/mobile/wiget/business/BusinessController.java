/*
 * Stand-in for the device SDK's app face (com.mobile.wiget.business.BusinessController): a plain
 * replacement, not the native SDK. It answers from the one in-memory DeviceWorld (hosts with their
 * channels, each host's settings, the account, local files): a call that takes a
 * MessageCallBackController returns a task handle, startTask answers it later on the main thread
 * with {"ret":…,"content":…}; logons, plays and talks answer through MainNotifyListener events
 * (3 logged on, 4 failed, 47 wrong password, 40 first frame, 14 play stopped, 17/18 talk). No device
 * or server is reached and no video is decoded: a play draws a plain frame.
 */
package com.mobile.wiget.business;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.basesdk.world.DeviceWorld;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.AlertConfig;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.po.TurnConfig;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SipInfo;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BusinessController {
    private static final BusinessController INSTANCE = new BusinessController();

    /** error codes that getLastErrorCode gives */
    public static final int ERR_NO_TASK = -10;
    public static final int ERR_NOT_LOGGED = -11;

    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // a host's channels and a channel's host are kept as the world's own lists
            return f.getDeclaredClass() == Host.class || List.class.isAssignableFrom(f.getDeclaredClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();

    private final DeviceWorld world = DeviceWorld.get();

    /** a task: its answer, worked out when it runs, and who hears it */
    private interface Answer {
        String get();
    }

    private static final class Task {
        final MessageCallBackController cb;
        final Answer answer;

        Task(MessageCallBackController cb, Answer answer) {
            this.cb = cb;
            this.answer = answer;
        }
    }

    private final Map<Long, Task> tasks = new ConcurrentHashMap<>();
    /** logon handle -> host id */
    private final Map<Integer, String> logons = new ConcurrentHashMap<>();
    /** logon handles that the device refused: they take a corrected login (changeLogonHostInfo), no command */
    private final Set<Integer> refused = ConcurrentHashMap.newKeySet();
    /** play handle -> logon handle */
    private final Map<Integer, Integer> plays = new ConcurrentHashMap<>();
    /** play handle -> file being recorded */
    private final Map<Integer, String> recordings = new ConcurrentHashMap<>();
    /** playback handle -> the time played to, in seconds */
    private final Map<Integer, Integer> hardPlayTimes = new ConcurrentHashMap<>();
    /** playback handle -> since when it plays on from that time; none while paused */
    private final Map<Integer, Long> hardPlaySince = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> talks = new ConcurrentHashMap<>();
    private final Map<Integer, SurfaceViewEx> surfaces = new ConcurrentHashMap<>();
    private MainNotifyListener listener;
    private MainNotifyListener logonListener;

    public static BusinessController getInstance() { return INSTANCE; }

    public interface MainNotifyListener {
        void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4);
    }

    // tasks and notifications

    private long task(MessageCallBackController cb, Answer answer) {
        long fd = world.newHandle();
        tasks.put(fd, new Task(cb, answer));
        return fd;
    }

    public int startTask(long fd) {
        final Task t = tasks.get(fd);
        if (t == null) {
            world.setLastError(ERR_NO_TASK);
            return -1;
        }
        world.post(() -> {
            if (tasks.remove(fd) != t) {
                return;
            }
            String json = t.answer.get();
            if (t.cb != null) {
                t.cb.MessageNotify(fd, json, 0, 0);
            }
        });
        return 0;
    }

    public int stopTask(long fd) { return tasks.remove(fd) == null ? -1 : 0; }

    public void stopTaskEx(long fd) { tasks.remove(fd); }

    public int getLastErrorCode() { return world.getLastError(); }

    public void setMainNotifyListener(MainNotifyListener l) { listener = l; }

    public void setMainNotifyListenerFromLogonController(MainNotifyListener l) {
        logonListener = l;
        // the SDK, started with the app, has its SIP side ready: event 65
        notifyMain(0, 65, "", 0);
    }

    private void notifyMain(int fd, int event, String text, int value) {
        world.post(() -> {
            if (logonListener != null) {
                logonListener.MainNotifyFun(fd, event, text, value, null);
            }
            if (listener != null && listener != logonListener) {
                listener.MainNotifyFun(fd, event, text, value, null);
            }
        });
    }

    private String ok(Object content) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        if (content != null) {
            o.add("content", content instanceof JsonElement ? (JsonElement) content : GSON.toJsonTree(content));
        }
        return o.toString();
    }

    private String fail(int code) {
        world.setLastError(code);
        JsonObject o = new JsonObject();
        o.addProperty("ret", code);
        return o.toString();
    }

    // hosts

    private static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    /** copies values onto the fields of the same names of target (the SDK fills the caller's structure) */
    private static void fill(Object target, JsonObject values) {
        for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || !values.has(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(target, GSON.fromJson(values.get(f.getName()), f.getGenericType()));
                } catch (Exception e) {
                    // a value of another shape stays unset
                }
            }
        }
    }

    private static String str(Object o) { return o == null ? null : o.toString(); }

    private static int num(Object o) { return o instanceof Number ? ((Number) o).intValue() : 0; }

    /** the world numbers a host's kind as the modules do (ALI 0, P2P 2), the app P2P 0, ALI 2: one swap either way */
    private static int appConnType(int t) { return t == 0 ? 2 : t == 2 ? 0 : t; }

    private DeviceWorld.WHost toWorld(Host host) {
        DeviceWorld.WHost w = new DeviceWorld.WHost();
        w.id = host.getStrId();
        w.caption = str(field(host, "strCaption"));
        w.address = str(field(host, "strAddress"));
        w.port = num(field(host, "iPort"));
        // the app writes a host's login as username/password (some screens as strUsername/strPassword)
        w.user = str(field(host, "username") != null ? field(host, "username") : field(host, "strUsername"));
        w.password = str(field(host, "password") != null ? field(host, "password") : field(host, "strPassword"));
        w.connType = appConnType(num(field(host, "iConnType")));
        w.subConnType = num(field(host, "iSubConnType"));
        w.devType = num(field(host, "iDevTypeId"));
        w.owner = str(field(host, "strOwnerId"));
        w.share = Boolean.TRUE.equals(field(host, "share"));
        w.productId = str(field(host, "strProductId"));
        w.qrcode = str(field(host, "strQrcode"));
        JsonObject attrs = GSON.toJsonTree(host).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : attrs.entrySet()) {
            w.attrs.put(e.getKey(), e.getValue());
        }
        List<?> channels = (List<?>) field(host, "channels");
        if (channels != null) {
            for (Object o : channels) {
                Channel c = (Channel) o;
                DeviceWorld.WChannel wc = new DeviceWorld.WChannel();
                wc.hostId = w.id;
                wc.id = c.getStrId() != null ? c.getStrId() : w.id + "_" + c.getiNum();
                wc.num = c.getiNum() + 1;
                wc.caption = c.getStrCaption();
                wc.status = c.getStatus();
                w.channels.add(wc);
            }
        }
        return w;
    }

    private Host toHost(DeviceWorld.WHost w) {
        JsonObject j = new JsonObject();
        for (Map.Entry<String, Object> e : w.attrs.entrySet()) {
            j.add(e.getKey(), (JsonElement) e.getValue());
        }
        j.addProperty("strId", w.id);
        j.addProperty("strCaption", w.caption);
        j.addProperty("strAddress", w.address);
        j.addProperty("iPort", w.port);
        // the login that the account's list holds for the device
        String[] login = world.heldLogin(w);
        j.addProperty("strUsername", login[0]);
        j.addProperty("strPassword", login[1]);
        // a device answers "" for what it has not been given
        for (String[] p : new String[][] {{"address", w.address}, {"username", login[0]}, {"password", login[1]}, {"strOwnerId", w.owner}, {"strProductId", w.productId}, {"strQrcode", w.qrcode}}) {
            if (p[1] != null || !j.has(p[0]) || j.get(p[0]).isJsonNull()) {
                j.addProperty(p[0], p[1] == null ? "" : p[1]);
            }
        }
        // the owner's name, as the account server names that account
        j.addProperty("ownerCaption", w.owner == null || w.owner.isEmpty() ? "" : accountJson(w.owner).get("SCaption").getAsString());
        j.addProperty("iConnType", appConnType(w.connType));
        j.addProperty("iSubConnType", w.subConnType);
        j.addProperty("iDevTypeId", w.devType);
        List<DeviceWorld.WChannel> given = world.channels(w);
        j.addProperty("iChannelCount", given.size());
        // shared to the account and bound to it: the account's, whatever a copy written back held
        j.addProperty("share", world.sharedToUser(w));
        j.addProperty("bindStatus", world.boundToUser(w) ? 1 : 0);
        Host host = GSON.fromJson(j, Host.class);
        List<Channel> channels = new ArrayList<>();
        for (DeviceWorld.WChannel wc : given) {
            Channel c = new Channel();
            c.setStrId(wc.id);
            c.setiNum(wc.num - 1);
            c.setIndex(wc.num - 1);
            c.setStrCaption(wc.caption);
            c.setStatus(wc.status);
            c.setHost(host);
            channels.add(c);
        }
        host.setChannels(channels);
        return host;
    }

    private int count(Host host) { return Math.max(num(field(host, "iChannelCount")), 1); }

    public List<Host> getAllHosts() {
        List<Host> out = new ArrayList<>();
        for (DeviceWorld.WHost w : world.hosts()) {
            out.add(toHost(w));
        }
        return out;
    }

    public List<Host> getLocalAllHosts() { return getAllHosts(); }

    public Host getHostById(String id) {
        DeviceWorld.WHost w = world.host(id);
        return w == null ? null : toHost(w);
    }

    /**
     * a host that the app adds, for the adder (an account, or the owner that the copy names): a device
     * that the world describes keeps its channels and login (DeviceWorld.take), else the copy makes it.
     * The app gives a host added by its id or address no sub-connection type (0, an AP device's to the
     * modules): it is reached over the network.
     */
    private void add(Host host, String adder) {
        DeviceWorld.WHost w = toWorld(host);
        if (w.subConnType == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            w.subConnType = com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue();
        }
        w.owner = adder;
        DeviceWorld.WHost held = world.host(w.id);
        if (held != null) {
            world.take(held, w, adder);
        } else {
            world.addHost(w, count(host));
        }
    }

    public int addLocalP2PHost(Host host) {
        if (host == null || host.getStrId() == null) {
            return -1;
        }
        add(host, host.getStrOwnerId());
        return 0;
    }

    public long addHostById(Host host, MessageCallBackController cb) {
        if (world.loggedUser() == null) {
            world.setLastError(ERR_NOT_LOGGED);
            return -1;
        }
        return task(cb, () -> {
            add(host, world.loggedUser());
            return ok(null);
        });
    }

    public long addDDNSHost(Host host, MessageCallBackController cb) {
        return task(cb, () -> {
            add(host, host.getStrOwnerId());
            return ok(null);
        });
    }

    /**
     * the app writes its copy of a host back: what it holds of the account's view (the channels given
     * to it, its share and bound marks, the login that its list holds) stays the account's; the device
     * keeps its channels, login, share and firmware (type and versions), and how it is reached
     * where the copy gives no sub-connection type (the app gives a P2P host 0)
     */
    public int modifyLocalP2PHostEx(Host host) {
        DeviceWorld.WHost before = world.host(host.getStrId());
        if (before == null) {
            world.setLastError(DeviceWorld.ERR_NO_HOST);
            return -1;
        }
        DeviceWorld.WHost w = toWorld(host);
        world.hold(before, w.user, w.password);
        w.user = before.user;
        w.password = before.password;
        w.share = before.share;
        w.listed = before.listed;
        for (String k : new String[] {"devPMValue", "strKernelVersion", "ieType", "strIeVersion", "uiType", "strUIVersion", "wgType", "wgVersion"}) {
            if (before.attrs.containsKey(k)) {
                w.attrs.put(k, before.attrs.get(k));
            }
        }
        if (w.subConnType == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            w.subConnType = before.subConnType;
        }
        w.channels.clear();
        w.channels.addAll(before.channels);
        world.addHost(w, count(host));
        return 0;
    }

    public long modifyLocalP2PHost(Host host, MessageCallBackController cb) {
        return task(cb, () -> modifyLocalP2PHostEx(host) == 0 ? ok(null) : fail(DeviceWorld.ERR_NO_HOST));
    }

    public int updateLocalP2pHostServerid(Host host) { return modifyLocalP2PHostEx(host); }

    public long deleteHost(String hostId, MessageCallBackController cb) {
        return task(cb, () -> world.removeHost(hostId) ? ok(null) : fail(DeviceWorld.ERR_NO_HOST));
    }

    public int addChannels(String hostId, Channel[] channels) {
        DeviceWorld.WHost w = world.host(hostId);
        if (w == null) {
            return -1;
        }
        synchronized (world) {
            for (Channel c : channels) {
                DeviceWorld.WChannel wc = new DeviceWorld.WChannel();
                wc.hostId = hostId;
                wc.num = c.getiNum() + 1;
                wc.id = c.getStrId() != null ? c.getStrId() : hostId + "_" + c.getiNum();
                wc.caption = c.getStrCaption();
                wc.status = c.getStatus();
                w.channels.removeIf(old -> old.num == wc.num);
                w.channels.add(wc);
            }
        }
        return 0;
    }

    public int modifyChannelCaption(String channelId, String caption) {
        DeviceWorld.WChannel c = world.channel(channelId);
        if (c == null) {
            return -1;
        }
        c.caption = caption;
        return 0;
    }

    public Channel getChannelId(String hostId, String channelId) {
        DeviceWorld.WHost w = world.host(hostId);
        if (w != null) {
            for (DeviceWorld.WChannel wc : w.channels) {
                if (wc.id.equals(channelId) || String.valueOf(wc.num - 1).equals(channelId)) {
                    for (Channel c : toHost(w).getChannels()) {
                        if (c.getStrId().equals(wc.id)) {
                            return c;
                        }
                    }
                }
            }
        }
        return null;
    }

    public String getIpByHostId(String key) {
        DeviceWorld.WHost w = world.find(key);
        return w == null ? null : w.address;
    }

    public long getHostinfo(String productId, MessageCallBackController cb) {
        return task(cb, () -> {
            DeviceWorld.WHost w = world.find(productId);
            if (w == null) {
                return fail(DeviceWorld.ERR_NO_HOST);
            }
            JsonObject c = new JsonObject();
            c.addProperty("ability", w.attr("strAblity", ""));
            // a device that holds a storage card can format it
            c.addProperty("sdFormatEnable", world.setting(w.id, "disk.size") instanceof Integer ? 1 : 0);
            c.addProperty("channelCount", w.channels.size());
            c.addProperty("alarmInCount", Integer.parseInt(w.attr("iAlarmInCount", "0")));
            c.addProperty("devPMValue", Integer.parseInt(w.attr("devPMValue", "0")));
            c.addProperty("devTypeId", w.devType);
            c.addProperty("ieType", Integer.parseInt(w.attr("ieType", "0")));
            c.addProperty("uiType", Integer.parseInt(w.attr("uiType", "0")));
            c.addProperty("wgType", Integer.parseInt(w.attr("wgType", "0")));
            c.addProperty("ieVersion", w.attr("strIeVersion", ""));
            c.addProperty("kernelVersion", w.attr("strKernelVersion", ""));
            c.addProperty("uiVersion", w.attr("strUIVersion", ""));
            c.addProperty("wgVersion", w.attr("wgVersion", ""));
            c.addProperty("sipServerId", w.attr("serverId", ""));
            return ok(c);
        });
    }


    public long getShareChannelList(String hostId, MessageCallBackController cb) {
        return task(cb, () -> {
            DeviceWorld.WHost w = world.host(hostId);
            if (w == null) {
                return fail(DeviceWorld.ERR_NO_HOST);
            }
            JsonObject c = new JsonObject();
            c.addProperty("hostId", w.id);
            JsonArray a = new JsonArray();
            for (DeviceWorld.WChannel ch : w.channels) {
                a.add(ch.num - 1);
            }
            c.add("channels", a);
            return ok(c);
        });
    }

    // logon to a device

    public int sdkLogonHostByType(int serverFd, String key, int connType, int subType, LogonHostInfo info) {
        DeviceWorld.WHost w = world.find(key);
        if (w == null && info != null) {
            // a logon by address (DDNS) names its own id
            w = world.atAddress(info.nvs_ip, info.port);
        }
        int fd = world.newHandle();
        logons.put(fd, w == null ? key : w.id);
        String user = info == null ? null : info.username;
        String password = info == null ? null : info.password;
        int code = w == null ? DeviceWorld.ERR_NO_HOST : world.logon(w.id, user, password);
        if (code != DeviceWorld.OK) {
            world.setLastError(code);
            refused.add(fd);
        }
        notifyAfterReturn(fd, code == DeviceWorld.OK ? 3 : code == DeviceWorld.ERR_PASSWORD ? 47 : 4);
        return fd;
    }

    /** the device's link drops (event 5, EVENT_LOGIN_DISCONNECT) or comes back (event 3) on each logon of it, as the SDK tells of a device going off and on */
    public void linkHost(String hostId, boolean up) {
        for (Map.Entry<Integer, String> e : logons.entrySet()) {
            if (e.getValue().equals(hostId) && !refused.contains(e.getKey())) {
                notifyMain(e.getKey(), up ? 3 : 5, "", 0);
            }
        }
    }

    public void sdkLogoffHost(int fd) {
        logons.remove(fd);
        refused.remove(fd);
    }

    public void changeLogonHostInfo(int fd, int connType, int subType, LogonHostInfo info) {
        String id = logons.get(fd);
        DeviceWorld.WHost w = world.host(id);
        if (w != null && info != null) {
            boolean ok = world.logon(w.id, info.username, info.password) == DeviceWorld.OK;
            if (ok) {
                refused.remove(fd);
            } else {
                refused.add(fd);
            }
            notifyMain(fd, ok ? 3 : 47, "", 0);
        }
    }

    /** the host of a logged-on handle, or null (and the error set) */
    private DeviceWorld.WHost logged(int fd) {
        String id = refused.contains(fd) ? null : logons.get(fd);
        DeviceWorld.WHost w = id == null ? null : world.host(id);
        if (w == null) {
            world.setLastError(DeviceWorld.ERR_NO_HOST);
        }
        return w;
    }

    // settings: each structure is kept per host, channel and type, as the device would keep it

    /** a setting written under one type is read under its pair (alarm push 1/2, common 17/18, time 11/12, record plan 31/32,
     *  users 35/36, IP filter 45/46, light 60/61, 13/14, system 0x5f/0x5e, alert switch 69/70,
     *  alert lines 74/73, an alarm's link 20 read in its alarm config 26): write type -> read type */
    private static final Map<Integer, Integer> READ_OF_WRITE = new HashMap<>();
    static {
        int[][] pairs = {{1, 2}, {11, 12}, {13, 14}, {17, 18}, {31, 32}, {35, 36}, {45, 46}, {60, 61}, {0x5f, 0x5e}, {69, 70}, {74, 73}, {20, 26}};
        for (int[] p : pairs) {
            READ_OF_WRITE.put(p[0], p[1]);
        }
    }

    private static String key(int channel, int type) { return "cfg." + type + "." + channel; }

    /** an alarm switch (ConfigAlarmEnable) is kept per alarm type too: push, channel alarm, alarm input;
     *  a common switch per command (3 video analysis, 4 alert), alert lines per alert type (line, rectangle),
     *  a common parameter (ConfigCommonPara) per para_type (7 infrared lamp, 8 alarm recording) */
    private static String key(int channel, int type, Object config) {
        if (config instanceof com.mobile.common.po.CommonSwitch) {
            return key(channel, type) + ".cmd" + field(config, "cmd");
        } else if (config instanceof com.mobile.common.po.VideoAlertLineConfig) {
            return key(channel, type) + ".alert" + field(config, "alertType");
        } else if (config instanceof com.mobile.common.po.ConfigCommonPara) {
            return key(channel, type) + ".para" + field(config, "para_type");
        }
        return config instanceof com.mobile.common.po.ConfigAlarmEnable
                ? key(channel, type) + "." + ((com.mobile.common.po.ConfigAlarmEnable) config).getType() : key(channel, type);
    }

    /** the host's alarm push (type 0 of the host, channel 0): the "alarmPush" setting that the other SDK face and the alarm service keep, on until set */
    private static boolean hostPush(int channel, Object config) {
        return channel == 0 && config instanceof com.mobile.common.po.ConfigAlarmEnable && ((com.mobile.common.po.ConfigAlarmEnable) config).getType() == 0;
    }

    private JsonObject stored(DeviceWorld.WHost w, int channel, int type, Object request) {
        JsonObject o = request == null ? new JsonObject() : GSON.toJsonTree(request).getAsJsonObject();
        Object s = world.setting(w.id, key(channel, type, request));
        if (s instanceof String) {
            for (Map.Entry<String, JsonElement> e : GSON.fromJson((String) s, JsonObject.class).entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        // the names the device answers under where they differ from the structure's fields
        if (type == 2 && o.has("enable")) {
            o.add("enabled", o.get("enable"));
        } else if (type == 70 && o.has("status")) {
            o.add("state", o.get("status"));
        } else if (type == 73 && o.has("linePoint")) {
            JsonArray points = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("linePoint")) {
                JsonObject p = new JsonObject();
                p.add("x", e.getAsJsonObject().get("XP"));
                p.add("y", e.getAsJsonObject().get("YP"));
                points.add(p);
            }
            o.add("alert_type", o.get("alertType"));
            o.add("point_info", points);
        } else if (type == 26) {
            // the alarm's links as the device lists them (the one written under 20), its time all day until set
            JsonArray links = new JsonArray();
            if (o.has("alarm_link_type")) {
                JsonObject link = new JsonObject();
                link.add("type", o.get("alarm_link_type"));
                link.add("id", o.get("edev_id"));
                link.add("enable", o.get("link_enable"));
                link.addProperty("name", o.has("recording_name") ? o.get("recording_name").getAsString() : "");
                links.add(link);
            }
            o.add("LinkInfo", links);
            if (!o.has("time_seg")) {
                o.add("time_seg", GSON.fromJson("{start_hour:0, start_minute:0, start_second:0, stop_hour:23, stop_minute:59, stop_second:59,"
                        + " day_list:[1, 1, 1, 1, 1, 1, 1]}", JsonObject.class));
            }
        } else if (type == 90 && !o.has("activation")) {
            Object a = world.setting(w.id, "activation");
            o.addProperty("activation", a instanceof Integer ? (Integer) a : 1);
        } else if (type == 61 && !o.has("ledvalue")) {
            // the device's one smart light, off (0) until set
            o.addProperty("ledcnt", 1);
            o.add("ledvalue", GSON.toJsonTree(new int[]{0}));
        } else if (type == 18 && s == null && request instanceof com.mobile.common.po.ConfigCommonPara
                && Integer.valueOf(7).equals(field(request, "para_type"))) {
            // the infrared lamp, off (0) until set
            o.addProperty("enable", 0);
        } else if (type == 0x5e) {
            // the device's services and whether each runs (written as cname/iState): P2P off until turned on
            o.add("name_list", o.has("cname") ? o.get("cname") : GSON.toJsonTree(new String[] {"p2p"}));
            o.add("state_list", o.has("iState") ? o.get("iState") : GSON.toJsonTree(new int[] {0}));
        } else if (type == 0x60) {
            // the factory id: "ID" and the id the cloud knows the device by
            o.addProperty("factory_id", "ID" + (w.productId != null ? w.productId : w.id));
        }
        // what the device knows of itself: its channel count and the channels' names
        if (type == 15) {
            o.addProperty("num", w.channels.size());
        } else if (type == 50 && !o.has("rmtRealplayAuth")) {
            // the logged-on user's rights on each channel (live, playback, PTZ): all, until set otherwise
            JsonArray all = new JsonArray();
            for (int i = 0; i < w.channels.size(); i++) {
                all.add(1);
            }
            o.add("rmtRealplayAuth", all);
            o.add("rmtHardplayAuth", all);
            o.add("rmtPtzcontrolAuth", all);
        } else if (type == 9) {
            for (DeviceWorld.WChannel c : w.channels) {
                if (c.num == channel && c.caption != null) {
                    o.add("captionByte", GSON.toJsonTree(c.caption.getBytes()));
                }
            }
        }
        return o;
    }

    public long sdkGetConfigEx(int fd, int channel, int type, Object config, MessageCallBackController cb) {
        DeviceWorld.WHost w = logged(fd);
        if (w == null) {
            return -1;
        }
        if (type == 75 && config instanceof com.mobile.common.po.RecordDaysConfig) {
            return task(cb, () -> ok(recordDays(w, (com.mobile.common.po.RecordDaysConfig) config)));
        }
        if (type == 36) {
            return task(cb, () -> ok(deviceUsers(w)));
        }
        if (type == 14) {
            return task(cb, () -> ok(upgradeStatus(w)));
        }
        if (type == 2 && hostPush(channel, config)) {
            return task(cb, () -> {
                JsonObject c = new JsonObject();
                c.addProperty("type", 0);
                c.addProperty("enabled", Boolean.FALSE.equals(world.setting(w.id, "alarmPush")) ? 0 : 1);
                return ok(c);
            });
        }
        if (type == 58) {
            return task(cb, () -> ok(disks(w)));
        }
        if (type == 63 && config instanceof com.mobile.common.po.AlertPlanChannelsStatus) {
            // each channel asked for (by number, from 1) is armed when its alert plan is on
            int[] asked = (int[]) field(config, "chn_list");
            return task(cb, () -> {
                JsonArray state = new JsonArray();
                for (int n : asked) {
                    state.add(alertPlan(w, n - 1).get("enable"));
                }
                JsonObject c = new JsonObject();
                c.add("statelist", state);
                return ok(c);
            });
        }
        if (type == -3) {
            // which channels can take an uploaded speech (all of this device's), and their audio and package formats
            return task(cb, () -> {
                JsonArray upload = new JsonArray();
                JsonArray format = new JsonArray();
                for (int i = 0; i < w.channels.size(); i++) {
                    upload.add(1);
                    format.add(0);
                }
                JsonObject c = new JsonObject();
                c.add("voice_upload", upload);
                c.add("audio_format", format);
                c.add("package_format", format);
                return ok(c);
            });
        }
        if (type == 51 || type == -1) {
            // the alert state of each channel (by channel number), and the channels that take alert plans (-1): all of this device's
            return task(cb, () -> {
                JsonArray state = new JsonArray();
                for (int i = 0; i < w.channels.size(); i++) {
                    state.add(1);
                }
                JsonObject c = new JsonObject();
                c.add("state", state);
                return ok(c);
            });
        }
        if (type == 52) {
            return alertPlanTask(fd, channel, null, cb);
        }
        return task(cb, () -> ok(stored(w, channel, type, config)));
    }

    /** the days of each month asked for that hold records of the channel: day_list[day] is 1 */
    private JsonObject recordDays(DeviceWorld.WHost w, com.mobile.common.po.RecordDaysConfig dc) {
        JsonObject c = new JsonObject();
        c.addProperty("count", dc.count);
        c.addProperty("chan_type", dc.chan_type);
        c.addProperty("channel", dc.channel);
        c.addProperty("file_type", dc.file_type);
        c.addProperty("record_type", dc.record_type);
        JsonArray infos = new JsonArray();
        for (com.mobile.common.po.RecordDaysInfo info : dc.recordDaysInfos) {
            java.util.Calendar from = java.util.Calendar.getInstance();
            from.clear();
            from.set(info.year, info.month - 1, 1);
            java.util.Calendar to = (java.util.Calendar) from.clone();
            to.add(java.util.Calendar.MONTH, 1);
            int[] days = new int[32];
            for (DeviceWorld.WRecord r : world.records(w.id, dc.channel, from.getTimeInMillis(), to.getTimeInMillis())) {
                java.util.Calendar d = java.util.Calendar.getInstance();
                for (long t = Math.max(r.start, from.getTimeInMillis()); t < Math.min(r.end, to.getTimeInMillis()); t += 3600_000L) {
                    d.setTimeInMillis(t);
                    days[d.get(java.util.Calendar.DAY_OF_MONTH)] = 1;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("year", info.year);
            o.addProperty("month", info.month);
            o.add("day_list", GSON.toJsonTree(days));
            infos.add(o);
        }
        c.add("record_days_info", infos);
        return c;
    }

    public long sdkSetconfigEx(int fd, int channel, int type, Object config, MessageCallBackController cb) {
        DeviceWorld.WHost w = logged(fd);
        if (w == null) {
            return -1;
        }
        if (type == 35 && config instanceof com.mobile.common.po.ConfigUserManagement) {
            return task(cb, () -> dealDeviceUsers(w, (com.mobile.common.po.ConfigUserManagement) config));
        }
        if (type == 1 && hostPush(channel, config)) {
            boolean on = ((com.mobile.common.po.ConfigAlarmEnable) config).getEnable() == 1;
            return task(cb, () -> world.putSetting(w.id, "alarmPush", on) ? ok(null) : fail(DeviceWorld.ERR_NO_HOST));
        }
        if (type == 62 && config instanceof com.mobile.common.po.ChannelProtectEnable) {
            // arm or disarm the channels given (by index, from 0): their alert plans on or off
            int[] chn = (int[]) field(config, "chn");
            int enable = (Integer) field(config, "enable");
            return task(cb, () -> {
                for (int n : chn) {
                    JsonObject plan = alertPlan(w, n);
                    plan.addProperty("enable", enable);
                    world.putSetting(w.id, "alertPlan." + n, GSON.toJson(plan));
                }
                return ok(null);
            });
        }
        if (type == 90 && config instanceof com.mobile.common.po.DeviceActivation) {
            // the activation gives the device its own password, which its logons then take, and its activation state
            w.password = ((com.mobile.common.po.DeviceActivation) config).password;
            world.putSetting(w.id, "activation", ((com.mobile.common.po.DeviceActivation) config).activation);
        }
        if (type == 57) {
            return task(cb, () -> formatDisk(w));
        }
        if (type == 19 && config instanceof com.mobile.common.po.ConfigCommonPara && Integer.valueOf(2).equals(field(config, "para_type"))) {
            return task(cb, () -> restore(w));
        }
        String value = GSON.toJson(config);
        return task(cb, () -> world.putSetting(w.id, key(channel, READ_OF_WRITE.getOrDefault(type, type), config), value) ? ok(null) : fail(DeviceWorld.ERR_NO_HOST));
    }

    public int sdkGetConfig(int fd, int channel, int type, Object config) {
        DeviceWorld.WHost w = logged(fd);
        if (w == null) {
            return -1;
        }
        fill(config, stored(w, channel, type, null));
        return 0;
    }

    public int sdkGetChannelConfig(int fd, int type, int[] result, int[] count, ChannelCaption[] captions) {
        DeviceWorld.WHost w = logged(fd);
        if (w == null) {
            return -1;
        }
        int n = 0;
        for (DeviceWorld.WChannel c : w.channels) {
            if (c.num <= captions.length && captions[c.num - 1] != null) {
                fill(captions[c.num - 1], stored(w, c.num, 9, null));
                n++;
            }
        }
        count[0] = n;
        return 0;
    }

    public long sdkGetAlertChannelList(int fd, MessageCallBackController cb) { return sdkGetConfigEx(fd, 0, -1, null, cb); }

    public long sdkGetAlertChannelConfig(int fd, int channel, MessageCallBackController cb) { return alertPlanTask(fd, channel, null, cb); }

    public long sdkUploadAlertChannelConfig(int fd, AlertConfig config, MessageCallBackController cb) { return alertPlanTask(fd, -1, config, cb); }

    public long sdkGetAudioChannelListEx(int fd, MessageCallBackController cb) { return sdkGetConfigEx(fd, 0, -3, null, cb); }

    public long sdkGetfaceLibConfig(int fd, int channel, int start, MessageCallBackController cb) { return sdkGetConfigEx(fd, channel, -4, null, cb); }

    // audio clips that a device keeps (alarm sounds): a list of names per host and channel

    private JsonArray clips(DeviceWorld.WHost w, int channel) {
        Object s = world.setting(w.id, "clips." + channel);
        return s instanceof String ? GSON.fromJson((String) s, JsonArray.class) : new JsonArray();
    }

    private long clipTask(int fd, int channel, MessageCallBackController cb, String add, String remove) {
        DeviceWorld.WHost w = logged(fd);
        if (w == null) {
            return -1;
        }
        return task(cb, () -> {
            JsonArray a = clips(w, channel);
            JsonArray out = new JsonArray();
            for (JsonElement e : a) {
                if (!e.getAsString().equals(remove) && !e.getAsString().equals(add)) {
                    out.add(e);
                }
            }
            if (add != null) {
                out.add(add);
            }
            world.putSetting(w.id, "clips." + channel, out.toString());
            // the names (the speech list reads them), and the records of the sound managers: the
            // device keeps recorded AMR sounds (type 1), numbered from 1
            JsonArray records = new JsonArray();
            for (JsonElement e : out) {
                JsonObject r = new JsonObject();
                r.add("audio_name", e);
                r.addProperty("recording_type", 1);
                r.addProperty("audio_id", records.size() + 1);
                records.add(r);
            }
            JsonObject c = new JsonObject();
            c.add("audio_name", out);
            c.addProperty("channel", channel);
            c.add("records", records);
            return ok(c);
        });
    }

    public long sdkGetAudioRecordingList(int fd, MessageCallBackController cb) { return clipTask(fd, 0, cb, null, null); }

    public long sdkGetAudioRecordingListEx(int fd, int channel, MessageCallBackController cb) { return clipTask(fd, channel, cb, null, null); }

    public long sdkDeleteAudioRecording(int fd, String name, MessageCallBackController cb) { return clipTask(fd, 0, cb, null, name); }

    public long sdkManageAudioRecording(int fd, int action, RecordingAudioEx audio, int channel, MessageCallBackController cb) {
        String name = str(field(audio, "audioName"));
        // 4 renames the sound to its new name; the other actions add it
        return action == 4 ? clipTask(fd, channel, cb, str(field(audio, "newName")), name) : clipTask(fd, channel, cb, name, null);
    }

    public long sdkPlayAudioRecording(int fd, String name, MessageCallBackController cb) { return sdkPlayAudioRecordingEx(fd, 0, name, cb); }

    public long sdkPlayAudioRecordingEx(int fd, int channel, String name, MessageCallBackController cb) {
        DeviceWorld.WHost w = logged(fd);
        if (w == null) {
            return -1;
        }
        return task(cb, () -> clips(w, channel).contains(GSON.toJsonTree(name)) ? ok(null) : fail(DeviceWorld.ERR_NO_HOST));
    }

    // offline alarm and cloud storage of a host, kept with the host

    /** the host's offline alarm switch, as both the read and the write answer it */
    private String offlineAlarm(String hostId) {
        if (world.host(hostId) == null) {
            return fail(DeviceWorld.ERR_NO_HOST);
        }
        JsonObject c = new JsonObject();
        c.addProperty("offlineAlarmEnable", Boolean.TRUE.equals(world.setting(hostId, "offLineAlarm")) ? 1 : 0);
        return ok(c);
    }

    public long getOfflineAlarmEnable(String hostId, MessageCallBackController cb) { return task(cb, () -> offlineAlarm(hostId)); }

    public long setOfflineAlarmEnable(int enable, String hostId, MessageCallBackController cb) {
        return task(cb, () -> world.putSetting(hostId, "offLineAlarm", enable == 1) ? offlineAlarm(hostId) : fail(DeviceWorld.ERR_NO_HOST));
    }

    public CloudAccount getHostCloudInfo(String hostId) {
        DeviceWorld.WHost w = world.find(hostId);
        Object id = w == null ? null : world.setting(w.id, "cloudId");
        if (id == null) {
            return null;
        }
        CloudAccount a = new CloudAccount();
        a.setHostId(w.id);
        a.setCloudId((String) id);
        return a;
    }

    public long setHostCloudInfo(String hostId, String cloudId, MessageCallBackController cb) {
        return task(cb, () -> world.putSetting(hostId, "cloudId", cloudId) ? ok(null) : fail(DeviceWorld.ERR_NO_HOST));
    }

    // live view, talk, sound, snapshot and recording

    public SurfaceViewEx getSurfaceViewEx(int id) { return surfaces.get(id); }

    public void setSurfaceView(int id, SurfaceViewEx surface) { surfaces.put(id, surface); }

    public boolean isMaxHwSurfaceView() { return false; }

    /** event: 40 when a live view shows its first frame, 41 when a playback is connected */
    private int startPlay(int logonFd, SurfaceView surface, int event) {
        if (logged(logonFd) == null) {
            return -1;
        }
        int fd = world.newHandle();
        plays.put(fd, logonFd);
        drawFrame(surface);
        notifyMain(fd, event, "", 0);
        return fd;
    }

    /** a plain frame where the video would be */
    private static void drawFrame(SurfaceView surface) {
        if (surface == null) {
            return;
        }
        SurfaceHolder holder = surface.getHolder();
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.DKGRAY);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /** a device with a video password sends its video encrypted (26) in place of the first frame (40); an offline channel no video (21) */
    public int sdkRealplayStart(int logonFd, RealPlayInfo info, SurfaceView surface) {
        DeviceWorld.WHost w = logged(logonFd);
        boolean off = w != null && info != null && w.channels.stream().anyMatch(c -> c.num == info.m_iChannel + 1 && c.status != 1);
        int fd = startPlay(logonFd, surface, off ? 21 : w != null && world.setting(w.id, "videoPassword") != null ? 26 : 40);
        if (fd != -1 && info != null) {
            playChannels.put(fd, info.m_iChannel);
        }
        return fd;
    }

    /** a playback of the device's records: it starts at the time asked for */
    public int sdkHardplayStart(int logonFd, HardPlayInfo info, SurfaceView surface) {
        int fd = startPlay(logonFd, surface, 41);
        if (fd != -1 && info != null) {
            // the device counts local time as seconds, as the readers take off the zone's offset
            long start = millis(info.m_iStarttime);
            hardPlayTimes.put(fd, (int) ((start + java.util.TimeZone.getDefault().getOffset(start)) / 1000));
            hardPlaySince.put(fd, System.currentTimeMillis());
        }
        return fd;
    }

    public void sdkRealplayStop(int fd) {
        sdkStopRecord(fd);
        hardPlayTimes.remove(fd);
        hardPlaySince.remove(fd);
        playChannels.remove(fd);
        if (plays.remove(fd) != null) {
            notifyMain(fd, 14, "", 0);
        }
    }

    /** a command to a playback; where out is given, out[0] is the time played to, in seconds */
    public int sdkHardplayControl(int fd, int command, Object in, int inLength, int[] out) {
        if (!plays.containsKey(fd)) {
            return -1;
        }
        Integer t = hardPlayTimes.get(fd);
        Long since = hardPlaySince.get(fd);
        int playedTo = t == null ? 0 : since == null ? t : t + (int) ((System.currentTimeMillis() - since) / 1000);
        // a pause or a step holds the playback where it is, resuming plays on from there
        if (t != null && (command == SDKMacro.PLAYER_PAUSE || command == SDKMacro.PLAYER_STEP)) {
            hardPlayTimes.put(fd, playedTo);
            hardPlaySince.remove(fd);
        } else if (t != null && command == SDKMacro.PLAYER_RESUME && since == null) {
            hardPlaySince.put(fd, System.currentTimeMillis());
        }
        if (out != null && out.length > 0) {
            out[0] = playedTo;
        }
        return 0;
    }

    public int sdkRealplayOpenSound(int fd) { return plays.containsKey(fd) ? 0 : -1; }

    public int sdkRealplayCloseSound(int fd) { return plays.containsKey(fd) ? 0 : -1; }

    /** each PTZ command (and its preset number) is kept with the played channel's settings, as the device would act on it */
    public int sdkPTZControlEx2(int fd, Client_PTZ_Command command, int value) {
        Integer logonFd = plays.get(fd);
        DeviceWorld.WHost w = logonFd == null ? null : logged(logonFd);
        if (w == null || command == null) {
            return -1;
        }
        world.putSetting(w.id, "ptz/" + playChannels.get(fd) + "/param", command.param);
        return world.putSetting(w.id, "ptz/" + playChannels.get(fd) + "/command", command.cmd) ? 0 : -1;
    }

    public int sdkVideoDecrypt(int fd, String password) {
        Integer logonFd = plays.get(fd);
        DeviceWorld.WHost w = logonFd == null ? null : logged(logonFd);
        if (w == null) {
            return -1;
        }
        Object key = world.setting(w.id, "videoPassword");
        if (key != null && key.equals(password)) {
            // the right password decrypts the video: its first frame comes
            notifyMain(fd, 40, "", 0);
        }
        return key == null || key.equals(password) ? 0 : -1;
    }

    public String getVideoDecrypt(int type, String id) { return (String) world.system("decrypt." + type + "." + id); }

    public void setVideoDecrypt(int type, String id, String value) { world.putSystem("decrypt." + type + "." + id, value); }

    /** writes a small picture to path, as a snapshot of the plain frame */
    private static int writePicture(String path) {
        if (path == null) {
            return -1;
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        Bitmap b = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public int sdkRealplayCapturePic(int fd, int type, String path) { return plays.containsKey(fd) ? writePicture(path) : -1; }

    public int sdkHardplayCapturePic(int fd, int type, String path) { return sdkRealplayCapturePic(fd, type, path); }

    public int sdkStartRecord(int fd, String path) {
        if (!plays.containsKey(fd) || path == null) {
            return -1;
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[0]);
        } catch (Exception e) {
            return -1;
        }
        recordings.put(fd, path);
        return 0;
    }

    public int sdkStopRecord(int fd) { return recordings.remove(fd) == null ? -1 : 0; }

    public int sdkStartTalkByType(int logonFd, int channel, TalkInfo info, int type, MessageCallBackController cb) {
        int fd = world.newHandle();
        boolean ok = logged(logonFd) != null;
        if (ok) {
            talks.put(fd, logonFd);
        }
        notifyMain(fd, ok ? 17 : 18, "", 0);
        return ok ? fd : -1;
    }

    public void sdkTalkControl(int fd, int mode, int value) { }

    public void sdkStopTalk(int fd) { talks.remove(fd); }

    // sounds recorded and played on the phone (AMR files)

    public int sdkStartRecordAMR(int type, String path) {
        int fd = world.newHandle();
        recordings.put(fd, path);
        if (new File(path).getParentFile() != null) {
            new File(path).getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write("#!AMR\n".getBytes());
        } catch (Exception e) {
            recordings.remove(fd);
            return -1;
        }
        return fd;
    }

    public int sdkStopRecordAMR(int fd) { return recordings.remove(fd) == null ? -1 : 0; }

    public long sdkStartAudioAMRPlay(int type, String path) {
        if (path == null || !new File(path).exists()) {
            return -1;
        }
        int fd = world.newHandle();
        recordings.put(fd, path);
        return fd;
    }

    public int sdkStopAudioAMRPlay(long fd) { return recordings.remove((int) fd) == null ? -1 : 0; }

    // remote files and pictures

    public long sdkFindFile(int fd, int channel, int type, Object filter, Client_DVR_TIME start, Client_DVR_TIME end, MessageCallBackController cb) {
        DeviceWorld.WHost w = logged(fd);
        if (w == null) {
            return -1;
        }
        // the channel comes as the device's number (the app's + 1), the sub stream in bit 16; the files as the readers parse them
        int num = channel & 0xffff;
        return task(cb, () -> {
            JsonArray a = new JsonArray();
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
            for (DeviceWorld.WRecord r : world.records(w.id, num, millis(start), millis(end))) {
                JsonObject o = new JsonObject();
                o.addProperty("filename", w.id + "_" + num + "_" + r.start);
                o.addProperty("size", (int) Math.min(Integer.MAX_VALUE, (r.end - r.start) / 1000 * 64 * 1024));
                o.addProperty("filetype", r.type);
                o.addProperty("ch", num);
                o.addProperty("starttime", f.format(new java.util.Date(r.start)));
                o.addProperty("endtime", f.format(new java.util.Date(r.end)));
                a.add(o);
            }
            return a.toString();
        });
    }

    private static long millis(Client_DVR_TIME t) {
        if (t == null) {
            return 0;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(t.year, t.month - 1, t.day, t.hour, t.minute, t.second);
        return c.getTimeInMillis();
    }

    public long sdkGetPicture(String path, String name, String hostId, int channel, int type, Client_DVR_TIME time, int timeout, int tcp, MessageCallBackController cb) {
        return task(cb, () -> {
            if (world.host(hostId) == null) {
                return fail(DeviceWorld.ERR_NO_HOST);
            }
            // name is the device's file; the picture is saved at path
            if (writePicture(path) != 0) {
                return fail(-1);
            }
            JsonObject c = new JsonObject();
            c.addProperty("pic_path", path);
            return ok(c);
        });
    }

    // files saved on the phone

    public int addRecordFile(String name, String path, Client_DVR_TIME start, Client_DVR_TIME end, int size, String channelId, int type, String image) {
        Map<String, Object> f = new java.util.HashMap<>();
        f.put("name", name);
        f.put("path", path);
        f.put("start", start == null ? "" : start.client_DVR_TIME_To_String());
        f.put("channelId", channelId);
        f.put("type", type);
        f.put("image", image);
        f.put("size", size);
        world.addLocalFile(f);
        return 0;
    }

    public ArrayList<RecodeFile> getAllRecordFiles() {
        ArrayList<RecodeFile> out = new ArrayList<>();
        for (Map<String, Object> f : world.localFiles()) {
            RecodeFile r = new RecodeFile();
            r.setStrId(String.valueOf(f.get("id")));
            r.setStrFileName((String) f.get("path"));
            r.setStrSavePath((String) f.get("path"));
            r.setStrChannelId((String) f.get("channelId"));
            r.setiFileType((Integer) f.get("type"));
            r.setStrImage((String) f.get("image"));
            String start = (String) f.get("start");
            r.setStrStartDate(start.length() >= 10 ? start.substring(0, 10) : start);
            r.setStrStartTime(start);
            out.add(r);
        }
        return out;
    }

    /** the files saved from..to whose channel id holds one of the parts given ("_" holds every id "host_channel") */
    public ArrayList<RecodeFile> getSeniorSearch(String from, String to, String[] channelIds) {
        ArrayList<RecodeFile> out = new ArrayList<>();
        for (RecodeFile r : getAllRecordFiles()) {
            String t = r.getStrStartTime();
            boolean inTime = (from == null || t.compareTo(from) >= 0) && (to == null || t.compareTo(to) <= 0);
            boolean inChannel = channelIds == null || channelIds.length == 0
                    || java.util.Arrays.stream(channelIds).anyMatch(part -> r.getStrChannelId() != null && r.getStrChannelId().contains(part));
            if (inTime && inChannel) {
                out.add(r);
            }
        }
        return out;
    }

    public int deleteRecordFile(int id) { return world.removeLocalFile("id", id) ? 0 : -1; }

    // favourite groups

    public FavouriteGroup getFavoriteGroupByGroupId(String groupId) {
        List<String> ids = world.group(groupId, false);
        if (ids == null) {
            return null;
        }
        FavouriteGroup g = new FavouriteGroup();
        g.setGroupId(groupId);
        List<Channel> channels = new ArrayList<>();
        for (String id : ids) {
            DeviceWorld.WChannel wc = world.channel(id);
            if (wc != null) {
                Channel c = new Channel();
                c.setStrId(wc.id);
                c.setiNum(wc.num - 1);
                c.setStrCaption(wc.caption);
                channels.add(c);
            }
        }
        g.setChannels(channels);
        return g;
    }

    public FavouriteGroup getFavoriteGroupByGroupIdEx(String groupId) { return getFavoriteGroupByGroupId(groupId); }

    public int addFavoriteGroupChannel(String groupId, String channelId) {
        if (world.channel(channelId) == null) {
            return -1;
        }
        List<String> g = world.group(groupId, true);
        synchronized (world) {
            if (!g.contains(channelId)) {
                g.add(channelId);
            }
        }
        return 0;
    }

    public int deleteFavoriteGroupChannel(String groupId, String channelId) {
        List<String> g = world.group(groupId, false);
        synchronized (world) {
            return g != null && g.remove(channelId) ? 0 : -1;
        }
    }

    // the account and its server

    /** the account as the server describes it after a login: its name is the one kept by modifyUserName, else the account */
    public static JsonObject accountJson(String user) {
        JsonObject c = new JsonObject();
        c.addProperty("SId", user);
        c.addProperty("loginId", user);
        Object name = DeviceWorld.get().system("userName." + user);
        c.addProperty("SCaption", name == null ? user : name.toString());
        // the phone or mail bound last (resetBindInfo) in place of the account's own of that kind
        Object bound = DeviceWorld.get().system("bind." + user);
        String mail = bound != null && bound.toString().contains("@") ? bound.toString() : user.contains("@") ? user : "";
        String phone = bound != null && !bound.toString().contains("@") ? bound.toString() : user.contains("@") ? "" : user;
        c.addProperty("email", mail);
        c.addProperty("phoneNum", phone);
        Object area = DeviceWorld.get().system("phoneLocation." + user);
        c.addProperty("phoneLocationCode", area == null ? "" : area.toString());
        c.addProperty("aliPlatformEnable", 0);
        return c;
    }

    /** logs on to the account server; the phone's details (model, versions …) are not kept */
    public long loginEx(String user, String password, int type, int softType, Object uuid, Object phoneName, Object model,
                        Object sysVersion, Object appVersion, Object phoneType, MessageCallBackController cb) {
        // the account comes URL-encoded, as the server takes it; -11 no such account, -12 wrong password,
        // -14 the account is marked ("verify." + account) to be verified by a code before it logs in
        String name = world.accountOf(decodeUser(user));
        return task(cb, () -> !world.hasAccount(name) ? fail(-11)
                : world.system("verify." + name) != null && password != null && password.equals(world.password(name)) ? fail(-14)
                : world.login(name, password) == DeviceWorld.OK ? ok(accountJson(name)) : fail(-12));
    }

    /** shares channels of a host (their numbers, a JSON array) with another account: the platform keeps the share */
    public long shareHostChannelToUser(String userId, String hostId, String channels, MessageCallBackController cb) {
        return task(cb, () -> {
            DeviceWorld.WHost h = world.host(hostId);
            if (h == null) {
                return fail(DeviceWorld.ERR_NO_HOST);
            }
            JsonArray nums = com.google.gson.JsonParser.parseString(channels).getAsJsonArray();
            for (DeviceWorld.WChannel c : h.channels) {
                if (nums.contains(new com.google.gson.JsonPrimitive(c.num - 1)) && !world.share(c.id, userId, new java.util.HashMap<>())) {
                    return fail(DeviceWorld.ERR_ACCOUNT);
                }
            }
            return ok(null);
        });
    }

    public int islogin() { return world.loggedUser() != null ? 0 : -1; }

    /** registers the account that the code (its id) was sent to */
    public long userRegiste(String codeId, String password, int type, MessageCallBackController cb) {
        return task(cb, () -> {
            Object target = world.system("codeTarget." + codeId);
            if (target == null) {
                return fail(DeviceWorld.ERR_ACCOUNT);
            }
            world.register((String) target, password);
            return ok(null);
        });
    }

    public int userRegisteEx() { return world.loggedUser() != null ? 0 : -1; }

    /** sets a new password on the account that the code (its id) was sent to */
    public long resetPassword(String codeId, String password, MessageCallBackController cb) {
        return task(cb, () -> {
            Object target = world.system("codeTarget." + codeId);
            if (target == null || !world.hasAccount((String) target)) {
                return fail(-11);
            }
            world.register((String) target, password);
            return ok(null);
        });
    }

    /** the code typed in against the one sent (-23 when it differs) to that phone or mail */
    public long checkIdentityCodeForEasyLive(String id, String code, String phone, MessageCallBackController cb) {
        return task(cb, () -> {
            if (code == null || !code.equals(world.system("code." + id)) || phone != null && !phone.equals(world.system("codeTarget." + id))) {
                return fail(-23);
            }
            // the account that the code was sent to is verified
            world.putSystem("verify." + world.system("codeTarget." + id), null);
            return ok(null);
        });
    }

    /** sends a verification code to the phone (or mail); the account server keeps it under the id it answers */
    public long getIdentifycodeByPhone(String phone, String area, int language, int softType, int module, MessageCallBackController cb) {
        return newCode(phone, module == 0, cb);
    }

    /** a register code (module 0 by phone, 1 by mail) for a used account is refused (-17) */
    private long newCode(String phone, boolean register, MessageCallBackController cb) {
        return task(cb, () -> {
            if (register && world.hasAccount(phone)) {
                return fail(-17);
            }
            String id = "code" + world.newHandle();
            world.putSystem("codeTarget." + id, phone);
            world.putSystem("code." + id, String.format(java.util.Locale.US, "%06d", new java.util.Random().nextInt(1000000)));
            JsonObject c = new JsonObject();
            c.addProperty("SIdentidyCode", id);
            return ok(c);
        });
    }

    public long getCloudSynIdentifycodeByEmail(String email, String area, int language, int softType, int module, MessageCallBackController cb) {
        return newCode(email, module == 1, cb);
    }

    /** the account typed (a phone number or a mail address) among the world's accounts; -11 when there is none */
    public long getPersonInfoByConnectInfo(int type, String connInfo, MessageCallBackController cb) {
        return task(cb, () -> {
            if (world.loggedUser() == null) {
                return fail(ERR_NOT_LOGGED);
            }
            if (connInfo == null || !world.hasAccount(connInfo)) {
                return fail(-11);
            }
            boolean mail = connInfo.contains("@");
            JsonObject c = new JsonObject();
            c.addProperty("username", connInfo);
            c.addProperty("sId", connInfo);
            c.addProperty("sCaption", connInfo);
            c.addProperty("phoneNum", mail ? "" : connInfo);
            c.addProperty("email", mail ? connInfo : "");
            return ok(c);
        });
    }

    public long testOnline(MessageCallBackController cb) { return task(cb, () -> world.loggedUser() != null ? ok(null) : fail(ERR_NOT_LOGGED)); }

    public long addUserToServer(MessageCallBackController cb) { return task(cb, this::sipServers); }

    public long synchronizedAndBindDevice(MessageCallBackController cb) { return hostsTask(cb); }

    public long getAllDeiviceForSync(String user, String password, MessageCallBackController cb) {
        return task(cb, () -> world.login(user, password) != DeviceWorld.OK ? fail(DeviceWorld.ERR_ACCOUNT) : hostsJson());
    }

    /**
     * the cloud copy of the phone's device list, behind a code sent to the account (-23 when it
     * differs): type 1 keeps the hosts sent (a URL-encoded JSON list), 2 answers the kept ones, 0 clears them
     */
    public long synchronizeHostForEasylive(String account, String codeId, String code, int type, String hosts, MessageCallBackController cb) {
        return task(cb, () -> {
            if (code == null || !code.equals(world.system("code." + codeId)) || !account.equals(world.system("codeTarget." + codeId))) {
                return fail(-23);
            }
            String key = "cloudHosts." + account;
            if (type != 2) {
                world.putSystem(key, type == 1 ? decodeUser(hosts) : null);
                return ok(null);
            }
            JsonArray list = new JsonArray();
            if (world.system(key) != null) {
                for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString((String) world.system(key)).getAsJsonArray()) {
                    JsonObject h = e.getAsJsonObject();
                    h.add("connectType", h.remove("connType"));
                    list.add(h);
                }
            }
            JsonObject c = new JsonObject();
            c.add("hostList", list);
            return ok(c);
        });
    }

    private long hostsTask(MessageCallBackController cb) {
        return task(cb, () -> world.loggedUser() == null ? fail(ERR_NOT_LOGGED) : hostsJson());
    }

    private String hostsJson() {
        JsonArray a = new JsonArray();
        for (DeviceWorld.WHost w : world.hosts()) {
            JsonObject o = new JsonObject();
            o.addProperty("hostId", w.id);
            o.addProperty("caption", w.caption);
            o.addProperty("channelCount", w.channels.size());
            a.add(o);
        }
        return ok(a);
    }

    public long getAlarmInfoByHostList(List<Host> hosts, int type, String from, int start, int count, String begin, String end, MessageCallBackController cb) {
        return task(cb, () -> {
            // type -1 is every type; begin and end ("yyyy-MM-dd HH:mm:ss", empty for no bound)
            // hold the alarm's dtTime; start skips that many matching alarms
            JsonArray a = new JsonArray();
            int skip = start;
            for (Host h : hosts) {
                for (Map<String, Object> alarm : world.alarms(h.getStrId())) {
                    String time = String.valueOf(alarm.get("dtTime"));
                    if (type != -1 && !String.valueOf(type).equals(String.valueOf(alarm.get("alarmTypeId")))
                            || begin != null && !begin.isEmpty() && time.compareTo(begin) < 0
                            || end != null && !end.isEmpty() && time.compareTo(end) > 0) {
                        continue;
                    }
                    if (skip > 0) {
                        skip--;
                    } else if (a.size() < count) {
                        a.add(GSON.toJsonTree(alarm));
                    }
                }
            }
            return ok(a);
        });
    }

    public long getAlarmInfoByAlarmId(String alarmId, MessageCallBackController cb) {
        return task(cb, () -> {
            for (Map<String, Object> alarm : world.alarms(null)) {
                if (alarmId != null && alarmId.equals(alarm.get("id"))) {
                    return ok(GSON.toJsonTree(alarm));
                }
            }
            return fail(-1);
        });
    }

    // the phone's own settings that the SDK keeps

    public SystemConfig getSystemConfig() {
        Object s = world.system("systemConfig");
        if (s == null) {
            // before any setting: one picture a snapshot, as the settings screen shows it
            SystemConfig c = new SystemConfig();
            c.setScreenshots_number(1);
            return c;
        }
        return GSON.fromJson((String) s, SystemConfig.class);
    }

    public long setTurnConfig(TurnConfig config) {
        world.putSystem("turnConfig", GSON.toJson(config));
        return 0;
    }

    public long getTurnConfig(MessageCallBackController cb) {
        return task(cb, () -> {
            Object s = world.system("turnConfig");
            return s == null ? fail(-1) : ok(GSON.fromJson((String) s, JsonObject.class));
        });
    }

    public void updateDirectoryServerInfo(DirectoryServerCfg cfg) { world.putSystem("directoryServer", GSON.toJson(cfg)); }

    @SuppressWarnings("unchecked")
    public ArrayList<SipInfo> getSipListCfg() {
        Object s = world.system("sipList");
        return s == null ? new ArrayList<>() : new ArrayList<>((List<SipInfo>) s);
    }

    public String getServerUrl() { return (String) world.system("serverUrl"); }

    public void changeAreaIp(int port, String ip) { world.putSystem("serverUrl", ip + ":" + port); }

    public int setWiFiInfo(String ssid, String password, Boolean save) {
        world.putSystem("wifi." + ssid, Boolean.TRUE.equals(save) ? password : null);
        return 0;
    }

    public String getWiFiInfo(String ssid) { return (String) world.system("wifi." + ssid); }

    public long getLastestVersion(int platform, int type, MessageCallBackController cb) {
        return task(cb, () -> {
            Object v = world.system("latestVersion." + platform);
            return v == null ? fail(-1) : ok(GSON.fromJson((String) v, JsonObject.class));
        });
    }

    public long getDownLoadurl(int type, int softType, MessageCallBackController cb) {
        return task(cb, () -> {
            Object v = world.system("downloadUrl." + softType);
            JsonObject c = new JsonObject();
            c.addProperty("url", (String) v);
            return v == null ? fail(-1) : ok(c);
        });
    }

    public long getMaintenance(MessageCallBackController cb) {
        return task(cb, () -> {
            // the notice is answered as it stands (status, title, info), not in a ret/content envelope
            Object v = world.system("maintenance");
            JsonObject notice = v == null ? new JsonObject() : GSON.fromJson((String) v, JsonObject.class);
            if (!notice.has("status")) {
                notice.addProperty("status", 0);
            }
            return notice.toString();
        });
    }

    /** the cloud's check: the newest firmware of the device type, "update" 1 when its version differs from the device's */
    public long haveNewVersion(int pm, String kernel, int ieType, String ie, int wgType, String wg, int uiType, String ui, MessageCallBackController cb) {
        return task(cb, () -> {
            Map<String, Object> newest = world.firmware(pm);
            JsonObject c = newest == null ? new JsonObject() : GSON.toJsonTree(newest).getAsJsonObject();
            c.addProperty("update", newest != null && !String.valueOf(newest.get("version")).equals(kernel) ? 1 : 0);
            return ok(c);
        });
    }

    public long modifyDeviceVersionEx(String hostId, int devType, String kernel, int ieType, String ie, int wgType, String wg, int uiType, String ui, MessageCallBackController cb) {
        return task(cb, () -> {
            DeviceWorld.WHost w = world.host(hostId);
            if (w == null) {
                return fail(DeviceWorld.ERR_NO_HOST);
            }
            w.attrs.put("strIeVersion", GSON.toJsonTree(ie));
            w.attrs.put("strUIVersion", GSON.toJsonTree(ui));
            w.attrs.put("strKernelVersion", GSON.toJsonTree(kernel));
            w.attrs.put("wgVersion", GSON.toJsonTree(wg));
            return ok(null);
        });
    }

    // codes made on the phone

    public String md5ToBase64Code(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return android.util.Base64.encodeToString(md5, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public String getQrCodeEx(String ssid, String password, String ip, String uuid) {
        JsonObject o = new JsonObject();
        o.addProperty("s", ssid);
        o.addProperty("p", password);
        o.addProperty("i", ip);
        o.addProperty("u", uuid);
        return o.toString();
    }

    /** the server's DES text: no decoder here, as no key is had */
    public String buss_decode_base64_to_des_to_src(String text) { return null; }

    public int sdkMakeQrcodePicture(String text, String path) { return writeQrCode(text, path); }

    // the search for cameras on the local network: no camera answers here

    /** starts the search for a camera joining the Wi-Fi by its code; no camera joins here, so none is reported */
    public int startSearchSmartIPCByDeviceCodeEx(int type, String ssid, String password, String code, String mac, String ip, Object progressView) {
        int fd = world.newHandle();
        tasks.put((long) fd, new Task(null, () -> null));
        return fd;
    }

    public int stopSearchSmartIPC(int fd) { return tasks.remove((long) fd) == null ? -1 : 0; }

    public void searchFinishedResponse(SmartIpcInfo info) { }

    // the alarm list's changes: alarms are named by their "sid"

    public long setAlarmHaveRead(String sids, MessageCallBackController cb) {
        return task(cb, () -> {
            List<String> ids = java.util.Arrays.asList(sids.split(","));
            for (Map<String, Object> alarm : world.alarms(null)) {
                if (ids.contains(alarm.get("sid"))) {
                    alarm.put("haveRead", 1);
                }
            }
            return ok(null);
        });
    }

    public long deleteAlarmByIds(String[] sids, MessageCallBackController cb) {
        return task(cb, () -> world.removeAlarms(java.util.Arrays.asList(sids)) > 0 ? ok(null) : fail(-1));
    }
    public void setSystemConfig(SystemConfig config) { world.putSystem("systemConfig", GSON.toJson(config)); }

    /** the account name as the app sends it, URL-encoded, decoded the way a server does */
    private static String decodeUser(String user) {
        try {
            return user == null ? null : java.net.URLDecoder.decode(user, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return user;
        }
    }

    /** the coding of a recording on the phone: -1 when there is none; the stand-in's recorder writes no coded video, 0 */
    public int getVideoTypeWithPath(String path) {
        return path != null && new File(path).isFile() ? 0 : -1;
    }

    /** the text as a QR code (zxing), written as a 24-bit BMP picture: 0, or -1 when it cannot be made */
    private static int writeQrCode(String text, String path) {
        if (text == null || text.isEmpty() || path == null) {
            return -1;
        }
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 256, 256);
            int w = m.getWidth(), h = m.getHeight(), row = (w * 3 + 3) & ~3;
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(54 + row * h).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            b.put((byte) 'B').put((byte) 'M').putInt(54 + row * h).putInt(0).putInt(54);
            b.putInt(40).putInt(w).putInt(h).putShort((short) 1).putShort((short) 24).putInt(0).putInt(row * h).putInt(2835).putInt(2835).putInt(0).putInt(0);
            for (int y = h - 1; y >= 0; y--) {
                for (int x = 0; x < w; x++) {
                    byte v = m.get(x, y) ? 0 : (byte) 255;
                    b.put(v).put(v).put(v);
                }
                b.position(b.position() + row - w * 3);
            }
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(b.array());
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** play handle -> the channel it plays */
    private final Map<Integer, Integer> playChannels = new ConcurrentHashMap<>();
    // the device's own users (config 36 reads them, 35 adds, deletes or modifies them: deal 0, 1, 2)

    private JsonObject deviceUsers(DeviceWorld.WHost w) {
        Object s = world.setting(w.id, "users");
        JsonArray users;
        if (s instanceof String) {
            users = GSON.fromJson((String) s, JsonArray.class);
        } else {
            users = new JsonArray();
            JsonObject admin = new JsonObject();
            admin.addProperty("name", w.user == null ? "admin" : w.user);
            admin.addProperty("password", w.password == null ? "" : w.password);
            admin.addProperty("auth", 0);
            users.add(admin);
        }
        JsonObject c = new JsonObject();
        c.add("UserInfo", users);
        return c;
    }

    /** a device's storage card, when it holds one: its size ("disk.size", MB), the space used ("disk.used"), its state ("disk.state": 0 not formatted, 1 formatted) */
    private JsonObject disks(DeviceWorld.WHost w) {
        JsonArray list = new JsonArray();
        Object size = world.setting(w.id, "disk.size");
        if (size instanceof Integer) {
            Object used = world.setting(w.id, "disk.used");
            JsonObject d = new JsonObject();
            d.addProperty("disk_id", 1);
            d.addProperty("diskname", "sd1");
            d.addProperty("disk_size", (Integer) size);
            d.addProperty("disk_used", used instanceof Integer ? (Integer) used : 0);
            d.addProperty("disk_free", (Integer) size - (used instanceof Integer ? (Integer) used : 0));
            Object state = world.setting(w.id, "disk.state");
            d.addProperty("formatstate", state instanceof Integer ? (Integer) state : 0);
            list.add(d);
        }
        JsonObject c = new JsonObject();
        c.addProperty("diskcnt", list.size());
        c.add("disk_info", list);
        return c;
    }

    /** formatting the card frees it and empties the device's records */
    private String formatDisk(DeviceWorld.WHost w) {
        if (!(world.setting(w.id, "disk.size") instanceof Integer)) {
            return fail(-1);
        }
        world.putSetting(w.id, "disk.used", 0);
        world.putSetting(w.id, "disk.state", 1);
        for (DeviceWorld.WChannel c : w.channels) {
            for (DeviceWorld.WRecord r : world.records(w.id, c.num, Long.MIN_VALUE, Long.MAX_VALUE)) {
                world.removeRecord(r);
            }
        }
        return ok(null);
    }

    /** system control 19, para_type 2: the factory settings again; what was written under a write/read pair is dropped
     *  (the clock runs on); a reboot (para_type 1) keeps everything */
    private String restore(DeviceWorld.WHost w) {
        synchronized (world) {
            for (int read : READ_OF_WRITE.values()) {
                if (read != 12) {
                    w.settings.keySet().removeIf(k -> k.startsWith("cfg." + read + "."));
                }
            }
        }
        return ok(null);
    }

    private String dealDeviceUsers(DeviceWorld.WHost w, com.mobile.common.po.ConfigUserManagement config) {
        JsonArray users = deviceUsers(w).getAsJsonArray("UserInfo");
        for (com.mobile.common.po.UserManagementParam p : config.userManagementParamArray) {
            JsonObject found = null;
            for (JsonElement e : users) {
                if (e.getAsJsonObject().get("name").getAsString().equals(p.getUsername())) {
                    found = e.getAsJsonObject();
                }
            }
            if (config.deal == 0 && found == null) {
                found = new JsonObject();
                found.addProperty("name", p.getUsername());
                users.add(found);
            } else if (config.deal == 0 || found == null) {
                return fail(-1);
            } else if (config.deal == 1) {
                users.remove(found);
                continue;
            }
            found.addProperty("password", p.password == null ? "" : p.password);
            found.addProperty("auth", p.getAuth());
        }
        world.putSetting(w.id, "users", GSON.toJson(users));
        return ok(null);
    }

    /** a device's upgrade: once the upgrade (type 13) was sent, the device reports it done */
    private JsonObject upgradeStatus(DeviceWorld.WHost w) {
        boolean sent = world.setting(w.id, key(0, 14)) != null;
        JsonObject c = new JsonObject();
        c.addProperty("update", sent ? 1 : 0);
        c.addProperty("percent", sent ? 100 : 0);
        return c;
    }

    // P2P logon: addUserToServer adds the account to the platform's SIP servers and lists them;
    // the app logs on to each (BusinessControllerEx.sdkLoginSipServer), which registers (event 0)

    /** the SIP servers that the logged-on account is added to: one, on this machine */
    private String sipServers() {
        if (world.loggedUser() == null) {
            return fail(ERR_NOT_LOGGED);
        }
        JsonObject server = new JsonObject();
        server.addProperty("sId", "sip-1");
        server.addProperty("sipIp", "127.0.0.1");
        server.addProperty("sipPort", 5060);
        server.addProperty("stunIp", "127.0.0.1");
        server.addProperty("stunPort", 3478);
        JsonArray list = new JsonArray();
        list.add(server);
        JsonObject c = new JsonObject();
        c.add("sipServerList", list);
        return ok(c);
    }

    /** a SIP server logged on to registers: event 0 with its handle */
    void sipRegistered(int serverFd) {
        notifyAfterReturn(serverFd, 0);
    }

    /**
     * A logon's answer comes over the network after the call has returned its handle. Asked off the
     * main thread (the logon loop), it comes once that thread has stored the handle and waits or
     * sleeps again (5 s at most); a busy machine can't hand it over before the handle is known.
     */
    private void notifyAfterReturn(int fd, int event) {
        Thread caller = Thread.currentThread();
        if (caller == android.os.Looper.getMainLooper().getThread()) {
            notifyMain(fd, event, "", 0);
            return;
        }
        new Thread(() -> {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end
                    && (caller.getState() == Thread.State.RUNNABLE || caller.getState() == Thread.State.BLOCKED)) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    break;
                }
            }
            notifyMain(fd, event, "", 0);
        }).start();
    }

    // the cloud drive's recording plan of a host's channel (weekly periods, storage days), kept with the host

    public long getHostCloudRecordPlan(String hostId, int channel, MessageCallBackController cb) {
        return task(cb, () -> {
            if (world.host(hostId) == null) {
                return fail(DeviceWorld.ERR_NO_HOST);
            }
            Object plan = world.setting(hostId, "cloudRecordPlan/" + channel);
            return ok(plan == null ? new JsonObject() : GSON.fromJson((String) plan, JsonObject.class));
        });
    }

    public long setHostCloudRecordPlan(String hostId, int channel, com.mobile.common.po.ServerTimeRecordEnable plan, MessageCallBackController cb) {
        String value = GSON.toJson(plan);
        return task(cb, () -> world.putSetting(hostId, "cloudRecordPlan/" + channel, value) ? ok(null) : fail(DeviceWorld.ERR_NO_HOST));
    }

    // a channel's alarm plan: the plans the device offers (plan_list), the chosen one (select_index,
    // from 1), each plan's guard model (model_type), which plans may be set (setenable) and the switch

    private static final int ALERT_PLAN_COUNT = 8;

    private long alertPlanTask(int fd, int channel, AlertConfig set, MessageCallBackController cb) {
        DeviceWorld.WHost w = logged(fd);
        if (w == null) {
            return -1;
        }
        if (set == null) {
            return task(cb, () -> ok(alertPlan(w, channel)));
        }
        JsonObject c = GSON.toJsonTree(set).getAsJsonObject();
        JsonObject plan = new JsonObject();
        plan.add("enable", c.get("enable"));
        plan.add("select_index", c.get("selectIndex"));
        plan.add("count", c.get("planCount"));
        plan.add("plan_list", c.get("planList"));
        plan.add("model_type", c.get("modelType"));
        plan.add("setenable", c.get("setEnable"));
        String key = "alertPlan." + c.get("chanNo").getAsInt();
        return task(cb, () -> world.putSetting(w.id, key, GSON.toJson(plan)) ? ok(null) : fail(DeviceWorld.ERR_NO_HOST));
    }

    /** a channel's alert plans as the device keeps them (from 0), the default until written */
    private JsonObject alertPlan(DeviceWorld.WHost w, int channel) {
        Object s = world.setting(w.id, "alertPlan." + channel);
        return s instanceof String ? GSON.fromJson((String) s, JsonObject.class) : defaultAlertPlan();
    }

    private static JsonObject defaultAlertPlan() {
        JsonObject plan = new JsonObject();
        JsonArray types = new JsonArray();
        JsonArray models = new JsonArray();
        JsonArray settable = new JsonArray();
        for (int i = 0; i < ALERT_PLAN_COUNT; i++) {
            types.add(i);
            models.add(0);
            settable.add(1);
        }
        plan.addProperty("enable", 0);
        plan.addProperty("select_index", 1);
        plan.addProperty("count", ALERT_PLAN_COUNT);
        plan.add("plan_list", types);
        plan.add("model_type", models);
        plan.add("setenable", settable);
        return plan;
    }
}
