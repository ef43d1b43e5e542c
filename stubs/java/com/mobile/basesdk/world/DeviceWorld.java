/*
 * Stand-in for the recorders, cameras and cloud platform that the device SDK reaches: one in-memory
 * world of accounts, hosts with their channels, each host's settings, records by day and alarms.
 * Both SDK faces (BusinessController and TDDataSDK / TDEasySDK) read and change it; no device or
 * server is reached.
 */
package com.mobile.basesdk.world;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceWorld {

    public static final int OK = 0;
    /** no host of that id */
    public static final int ERR_NO_HOST = -1;
    /** the device refused the user name or password */
    public static final int ERR_PASSWORD = -2;
    /** the account server refused the account or password */
    public static final int ERR_ACCOUNT = -3;

    /** a device: its id, how it is reached, its login and its channels and settings */
    public static final class WHost {
        public String id;
        public String caption;
        public String address;
        public int port;
        public String user;
        public String password;
        public int connType;
        public int subConnType;
        public int devType;
        public String owner;
        public boolean share;
        public String productId;
        public String qrcode;
        /** false for a device reached on its hotspot or through the cloud that is in no device list yet (a new camera) */
        public boolean listed = true;
        /** the other accounts that added this device to their lists (by its shared code's id) */
        public final java.util.Set<String> addedBy = new java.util.HashSet<>();
        /** the login (user, password) that an account's list holds for the device, by account ("null" for none signed in) */
        public final Map<String, String[]> logins = new HashMap<>();
        /** what else the app stores with the host (ability, versions, server ids …), by field name */
        public final Map<String, Object> attrs = new HashMap<>();
        public final List<WChannel> channels = new ArrayList<>();
        public final Map<String, Object> settings = new HashMap<>();

        /** the field that the app stored with the host, as text; dflt when it stored none */
        public String attr(String name, String dflt) {
            Object v = attrs.get(name);
            return v instanceof com.google.gson.JsonElement && ((com.google.gson.JsonElement) v).isJsonPrimitive() ? ((com.google.gson.JsonElement) v).getAsString() : dflt;
        }

        /** the host reads online while one of its channels is online */
        public boolean online() {
            return channels.stream().anyMatch(c -> c.status == 1);
        }
    }

    /** a channel of a host */
    public static final class WChannel {
        public String id;
        public String hostId;
        /** the device's number of the channel, from 1 */
        public int num;
        public String caption;
        public int status = 1;
    }

    /** a recorded file of a channel */
    public static final class WRecord {
        public String hostId;
        public int channel;
        public long start;
        public long end;
        public int type;
    }

    private static final DeviceWorld INSTANCE = new DeviceWorld();

    private final Map<String, WHost> hosts = new LinkedHashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final List<WRecord> records = new ArrayList<>();
    private final List<Map<String, Object>> alarms = new ArrayList<>();
    private final List<Map<String, Object>> localFiles = new ArrayList<>();
    private final Map<String, List<String>> groups = new LinkedHashMap<>();
    private final Map<String, Object> system = new HashMap<>();
    private String loggedUser;
    private int lastError;
    private int nextHandle = 1;
    private Handler main;

    private DeviceWorld() {
    }

    public static DeviceWorld get() {
        return INSTANCE;
    }

    /** runs r on the main thread, after the caller's turn, as the SDK's callbacks come */
    public void post(Runnable r) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }

    public synchronized int newHandle() {
        return nextHandle++;
    }

    public synchronized int getLastError() {
        return lastError;
    }

    public synchronized void setLastError(int code) {
        lastError = code;
    }

    // accounts

    public synchronized void register(String user, String password) {
        accounts.put(user, password);
    }

    public synchronized String password(String user) {
        return accounts.get(user);
    }

    public synchronized boolean hasAccount(String user) {
        return accounts.containsKey(user);
    }

    public synchronized void removeAccount(String user) {
        accounts.remove(user);
    }

    /**
     * the account that a name signs in to: the account of that name, else the one that bound it as
     * its phone or mail last (system "bind.<account>")
     */
    public synchronized String accountOf(String name) {
        if (accounts.containsKey(name)) {
            return name;
        }
        for (Map.Entry<String, Object> e : system.entrySet()) {
            if (e.getKey().startsWith("bind.") && name.equals(e.getValue())) {
                return e.getKey().substring("bind.".length());
            }
        }
        return name;
    }

    public synchronized int login(String user, String password) {
        String known = accounts.get(user);
        if (known == null || !known.equals(password)) {
            return ERR_ACCOUNT;
        }
        loggedUser = user;
        loggedApp = android.app.ActivityThread.currentApplication();
        return OK;
    }

    public synchronized void logout() {
        loggedUser = null;
    }

    /** the account logged on in the running app; an app started afresh (its saved user gone with its data) finds none */
    public synchronized String loggedUser() {
        if (loggedUser != null && loggedApp != android.app.ActivityThread.currentApplication()) {
            loggedUser = null;
        }
        return loggedUser;
    }

    // hosts

    /** adds (or replaces) a host with channelCount channels numbered from 1, as the device numbers them */
    public synchronized WHost addHost(WHost h, int channelCount) {
        if (h.channels.isEmpty()) {
            for (int i = 0; i < Math.max(channelCount, 1); i++) {
                WChannel c = new WChannel();
                c.hostId = h.id;
                c.num = i + 1;
                c.id = h.id + "_" + i;
                c.caption = (h.caption == null ? h.id : h.caption) + "-" + (i + 1);
                h.channels.add(c);
            }
        }
        WHost old = hosts.get(h.id);
        if (old != null) {
            h.settings.putAll(old.settings);
            h.addedBy.addAll(old.addedBy);
            h.logins.putAll(old.logins);
        }
        hosts.put(h.id, h);
        return h;
    }

    /**
     * a list adds a device that the world describes: the device keeps its channels, login and
     * settings. One in no list yet becomes the adder's (an account, or the phone's id), named and
     * reached as given; another's is listed to the adder too. The login given is the list's (held).
     */
    public synchronized void take(WHost h, WHost given, String adder) {
        if (!h.listed) {
            h.listed = true;
            h.owner = adder;
            h.caption = given.caption;
            h.connType = given.connType;
            h.subConnType = given.subConnType;
        } else if (adder != null && !adder.equals(h.owner)) {
            h.addedBy.add(adder);
        }
        if (h.productId == null) {
            h.productId = given.productId;
        }
        hold(h, given.user, given.password);
    }

    /** the list of the account signed in holds that login for the device; the device's own stays */
    public synchronized void hold(WHost h, String user, String password) {
        h.logins.put(String.valueOf(loggedUser()), new String[] {user, password});
    }

    /** the login that the list of the account signed in holds for the device: the one given at its add or edit, else the device's own */
    public synchronized String[] heldLogin(WHost h) {
        String[] held = h.logins.get(String.valueOf(loggedUser()));
        return held != null ? held : new String[] {h.user, h.password};
    }

    public synchronized boolean removeHost(String id) {
        records.removeIf(r -> r.hostId.equals(id));
        return hosts.remove(id) != null;
    }

    public synchronized WHost host(String id) {
        return id == null ? null : hosts.get(id);
    }

    /** the host that a logon names: by id, by product id, or "ID" and its QR code */
    public synchronized WHost find(String key) {
        if (key == null) {
            return null;
        }
        for (WHost h : hosts.values()) {
            if (key.equals(h.id) || key.equals(h.productId) || h.qrcode != null && key.equals("ID" + h.qrcode)) {
                return h;
            }
        }
        return null;
    }

    /** the host at that address and port of the local network (a logon by address), or null */
    public synchronized WHost atAddress(String address, int port) {
        for (WHost h : hosts.values()) {
            if (address != null && address.equals(h.address) && h.port == port) {
                return h;
            }
        }
        return null;
    }

    /**
     * the devices of the list (not those that are only on the network, unlisted): of the account
     * logged on, its own, those shared to it, those it added and those of no account; those of no
     * account (kept on the phone among them) alone while none is logged on
     */
    public synchronized List<WHost> hosts() {
        String user = loggedUser();
        List<WHost> out = new ArrayList<>();
        for (WHost h : hosts.values()) {
            if (h.listed && (noAccount(h) || user != null && (h.owner.equals(user) || sharedToUser(h) || h.addedBy.contains(user)))) {
                out.add(h);
            }
        }
        return out;
    }

    /** whether the host is another account's with a channel shared to the account logged on */
    public synchronized boolean sharedToUser(WHost h) {
        String user = loggedUser();
        if (user == null || noAccount(h) || h.owner.equals(user)) {
            return false;
        }
        for (WChannel c : h.channels) {
            if (shares(c.id).containsKey(user)) {
                return true;
            }
        }
        return false;
    }

    /** whether the host is the account's logged on, which added it: bound (1) to it */
    public synchronized boolean boundToUser(WHost h) {
        return h.owner != null && h.owner.equals(loggedUser());
    }

    /** a host of no account: given no owner, or kept on the phone (the app gives it the phone's id as its owner) */
    private static boolean noAccount(WHost h) {
        return h.owner == null || h.owner.isEmpty() || h.owner.equals(android.os.Build.SERIAL);
    }

    /** the channels of a host given to the account logged on: of another's host shared to it, those shared to it alone */
    public synchronized List<WChannel> channels(WHost h) {
        if (!sharedToUser(h)) {
            return h.channels;
        }
        List<WChannel> out = new ArrayList<>();
        for (WChannel c : h.channels) {
            if (shares(c.id).containsKey(loggedUser())) {
                out.add(c);
            }
        }
        return out;
    }

    public synchronized WChannel channel(String channelId) {
        for (WHost h : hosts.values()) {
            for (WChannel c : h.channels) {
                if (c.id.equals(channelId)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** a channel goes online (1) or offline (0) as its device reports it; the SDK tells the app when that changes its host's logon status */
    public void setStatus(WChannel c, int status) {
        boolean was = host(c.hostId).online();
        c.status = status;
        if (was != host(c.hostId).online()) {
            com.mobile.easysdk.sdk.TDEasySDK.getInstance().sendLogonStatus(c.hostId);
        }
    }

    /** the device's answer to a logon: OK, ERR_NO_HOST or ERR_PASSWORD */
    public synchronized int logon(String id, String user, String password) {
        WHost h = hosts.get(id);
        if (h == null) {
            return ERR_NO_HOST;
        }
        if ((h.user != null && !h.user.equals(user) || h.password != null && !h.password.equals(password)) && !deviceUser(h, user, password)) {
            return ERR_PASSWORD;
        }
        return OK;
    }

    /** whether the login is one of the users that the device was given (setting "users", as config 35 writes them) */
    private static boolean deviceUser(WHost h, String user, String password) {
        try {
            org.json.JSONArray users = new org.json.JSONArray(h.settings.get("users") instanceof String ? (String) h.settings.get("users") : "[]");
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).optString("name").equals(user) && users.getJSONObject(i).optString("password").equals(password)) {
                    return true;
                }
            }
        } catch (org.json.JSONException e) {
            // no users given
        }
        return false;
    }

    // settings: one value a key per host (and channel, where the key names it)

    public synchronized Object setting(String hostId, String key) {
        WHost h = hosts.get(hostId);
        return h == null ? null : h.settings.get(key);
    }

    public synchronized boolean putSetting(String hostId, String key, Object value) {
        WHost h = hosts.get(hostId);
        if (h == null) {
            return false;
        }
        h.settings.put(key, value);
        return true;
    }

    // records and alarms

    public synchronized void addRecord(WRecord r) {
        records.add(r);
    }

    public synchronized List<WRecord> records(String hostId, int channel, long from, long to) {
        List<WRecord> out = new ArrayList<>();
        for (WRecord r : records) {
            if (r.hostId.equals(hostId) && r.channel == channel && r.end > from && r.start < to) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized void removeRecord(WRecord r) {
        records.remove(r);
    }

    public synchronized void addAlarm(Map<String, Object> alarm) {
        alarms.add(alarm);
    }

    public synchronized List<Map<String, Object>> alarms(String hostId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : alarms) {
            if (hostId == null || hostId.equals(a.get("hostId"))) {
                out.add(a);
            }
        }
        return out;
    }

    // files saved on the phone (recordings and snapshots), numbered from 1

    public synchronized int addLocalFile(Map<String, Object> file) {
        int id = localFiles.isEmpty() ? 1 : ((Integer) localFiles.get(localFiles.size() - 1).get("id")) + 1;
        file.put("id", id);
        localFiles.add(file);
        return id;
    }

    public synchronized List<Map<String, Object>> localFiles() {
        return new ArrayList<>(localFiles);
    }

    public synchronized boolean removeLocalFile(String key, Object value) {
        return localFiles.removeIf(f -> value.equals(f.get(key)));
    }

    // favourite groups: a group id and the ids of its channels

    public synchronized List<String> group(String groupId, boolean create) {
        List<String> g = groups.get(groupId);
        if (g == null && create) {
            g = new ArrayList<>();
            groups.put(groupId, g);
        }
        return g;
    }

    public synchronized Map<String, List<String>> groups() {
        return new LinkedHashMap<>(groups);
    }

    // the phone's own settings that the SDK keeps (system config, turn server, Wi-Fi passwords …)

    public synchronized Object system(String key) {
        return system.get(key);
    }

    public synchronized void putSystem(String key, Object value) {
        system.put(key, value);
    }

    /** the values kept under the keys that start with prefix */
    public synchronized List<Object> systemValues(String prefix) {
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> e : system.entrySet()) {
            if (e.getKey().startsWith(prefix) && e.getValue() != null) {
                values.add(e.getValue());
            }
        }
        return values;
    }

    /** removes the alarms whose "sid" is one of sids; the count removed */
    public synchronized int removeAlarms(java.util.Collection<String> sids) {
        int before = alarms.size();
        alarms.removeIf(a -> sids.contains(a.get("sid")));
        return before - alarms.size();
    }

    // shares of channels with other accounts: channel id -> account -> its rights
    // ("auth": the granted right ids, "day": days the share lasts, 0 for ever, "time": hours of the day)

    private final Map<String, Map<String, Map<String, Object>>> shares = new HashMap<>();

    /** shares a channel with an account (or renews its rights); false when no such account exists */
    public synchronized boolean share(String channelId, String user, Map<String, Object> rights) {
        if (!accounts.containsKey(user)) {
            return false;
        }
        Map<String, Map<String, Object>> users = shares.get(channelId);
        if (users == null) {
            users = new LinkedHashMap<>();
            shares.put(channelId, users);
        }
        users.put(user, new HashMap<>(rights));
        return true;
    }

    /** the accounts that a channel is shared with, in the order they were added, with their rights */
    public synchronized Map<String, Map<String, Object>> shares(String channelId) {
        Map<String, Map<String, Object>> users = shares.get(channelId);
        return users == null ? new LinkedHashMap<>() : new LinkedHashMap<>(users);
    }

    public synchronized boolean unshare(String channelId, String user) {
        Map<String, Map<String, Object>> users = shares.get(channelId);
        return users != null && users.remove(user) != null;
    }

    /** the app that the account was logged on in */
    private Object loggedApp;

    /** deletes a favourite group with its channel list; false when there is no such group */
    public synchronized boolean removeGroup(String groupId) {
        return groups.remove(groupId) != null;
    }

    // the cloud's newest firmware a device type (dev_type): version, ieVersion, wgVersion, uiVersion ...

    private final Map<Integer, Map<String, Object>> firmware = new HashMap<>();

    public synchronized void putFirmware(int devType, Map<String, Object> version) {
        firmware.put(devType, new HashMap<>(version));
    }

    public synchronized Map<String, Object> firmware(int devType) {
        Map<String, Object> f = firmware.get(devType);
        return f == null ? null : new HashMap<>(f);
    }
}
