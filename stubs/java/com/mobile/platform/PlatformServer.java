/*
 * Stand-in for the vendor's web services that the app calls over HTTP (sign-in checks, service
 * areas, public shares, push registration, device password reset, smart-camera lookup). It is
 * not the real service: a plain local server on 127.0.0.1, answering each path that the app's code
 * calls with the fields that its callers read, from one in-memory state (PlatformState) that the
 * calls change. Nothing is paid through it.
 *
 * Start it with PlatformServer.start(): it binds port 7000 (the port that the app appends to an
 * area's domain) on 127.0.0.1, or on the next loopback address (HOST, the areas' domain) where
 * another run holds it, else a free port, and points AppMacro.WEB_SERVICE_URL,
 * AppMacro.WEN_HTTPD_URL, the cloud host (PayConstant.setCloudHost) and the device SDK's server URL
 * (BusinessController.getServerUrl) at itself. PlatformServer.stop() frees the port.
 */
package com.mobile.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.common.macro.AppMacro;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public final class PlatformServer {
    /** The loopback address that the server binds, the domain of its areas. */
    public static String HOST = "127.0.0.1";
    /** The port that the app appends to an area's domain. */
    public static final int AREA_PORT = 7000;

    private static final String SHARE_IMAGE = "/wsp2p/rest/public/shareImage";

    interface Route {
        JsonElement answer(FormParams p) throws Exception;
    }

    private static HttpServer server;
    private static String baseUrl;
    private static PlatformState state;
    static final Map<String, Route> routes = new HashMap<>();

    private PlatformServer() {
    }

    /**
     * Starts the server once per process and points the app's service URLs at it.
     *
     * @return the base URL, such as http://127.0.0.1:7000
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                for (int i = 1; server == null && i <= 20; i++) {
                    try {
                        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0." + i), AREA_PORT), 0);
                        HOST = "127.0.0." + i;
                    } catch (BindException taken) {
                        // another run holds this address's port 7000
                    }
                }
                if (server == null) {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
                }
            } catch (IOException e) {
                throw new IllegalStateException("platform stand-in did not start", e);
            }
            state = new PlatformState(HOST);
            addRoutes();
            DeviceServiceRoutes.add(routes, state);
            CloudRoutes.add(routes, state);
            server.createContext("/", PlatformServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "platform-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            baseUrl = "http://" + HOST + ":" + server.getAddress().getPort();
        }
        AppMacro.WEB_SERVICE_URL = baseUrl;
        AppMacro.WEN_HTTPD_URL = baseUrl;
        PayConstant.setCloudHost(baseUrl);
        com.mobile.basesdk.world.DeviceWorld.get().putSystem("serverUrl", baseUrl + "/");
        return baseUrl;
    }

    /** Stops the server and frees its port; the next start begins with a fresh state. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            routes.clear();
        }
    }

    public static synchronized PlatformState state() {
        return state;
    }

    /**
     * For the device SDK stand-in, whose cloud calls go to this service: posts the form parameters
     * to a path (TDDataConstants) over HTTP and returns the JSON answer. Blocking: call it off the
     * main thread.
     */
    public static JsonObject post(String path, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=utf-8";
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath();
            FormParams p = new FormParams(ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody());
            Route route = routes.get(path);
            int last = path.lastIndexOf('/');
            if (route == null && last > 0 && routes.containsKey(path.substring(0, last + 1))) {
                // a path that ends in an id (".../cancel/{id}"): routed by what stands before it
                route = routes.get(path.substring(0, last + 1));
                p.put("pathId", path.substring(last + 1));
            }
            p.put("headerToken", ex.getRequestHeaders().getFirst("token"));
            if (SHARE_IMAGE.equals(path)) {
                synchronized (state) {
                    PlatformState.PublicShare s = state.publicShares.get(
                            PlatformState.shareKey(p.get("hostId"), p.getInt("channelNum", -1)));
                    out = s == null ? null : s.image;
                }
                type = "image/jpeg";
                if (out == null) {
                    out = new byte[0];
                    code = 404;
                }
            } else if (route == null) {
                out = "{\"ret\":-404}".getBytes(StandardCharsets.UTF_8);
                code = 404;
            } else {
                JsonElement answer;
                synchronized (state) {
                    answer = route.answer(p);
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            out = ("{\"ret\":-1,\"msg\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static JsonObject ret(int ret) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        return o;
    }

    static JsonObject ok(JsonObject content) {
        JsonObject o = ret(0);
        o.add("content", content);
        return o;
    }

    private static void addRoutes() {
        // Is this phone still allowed on the account (a sign-out from elsewhere says no)?
        routes.put("/wsp2p/rest/user/checkCanLogin", p -> {
            Set<String> removed = state.removedLoginDevices.get(p.get("userId"));
            boolean gone = removed != null && removed.contains(p.get("deviceUUID"));
            return ret(gone ? -1 : 0);
        });

        routes.put("/wsp2p/rest/system/getAreaConfig", p -> {
            JsonArray list = new JsonArray();
            for (PlatformState.Area a : state.areas) {
                JsonObject o = new JsonObject();
                o.addProperty("areaName", a.name);
                o.addProperty("domainName", a.domain);
                o.addProperty("tls", a.tls);
                o.addProperty("type", a.type);
                o.addProperty("p2pServerType", a.p2pServerType);
                list.add(o);
            }
            JsonObject c = new JsonObject();
            c.add("areaList", list);
            return ok(c);
        });

        // Push aliases: action 1 registers the user ids for the phone's token, 2 removes them.
        routes.put("/wsp2p/rest/alarm/registerPush", p -> {
            String phoneId = p.get("phoneId");
            int action = p.getInt("action", 0);
            if (phoneId.isEmpty() || (action != 1 && action != 2)) {
                return ret(-1);
            }
            Set<String> aliases = state.pushAliases.computeIfAbsent(phoneId, k -> new HashSet<>());
            for (String id : p.get("productIds").split(",")) {
                if (id.isEmpty()) {
                    continue;
                }
                if (action == 1) {
                    aliases.add(id);
                } else {
                    aliases.remove(id);
                }
            }
            return ret(0);
        });

        routes.put("/wsp2p/rest/device/getSmartCameraHost", p -> {
            PlatformState.SmartCamera cam = state.smartCameras.get(p.get("phoneId"));
            JsonObject c = new JsonObject();
            if (cam != null) {
                c.addProperty("qrCode", cam.qrCode);
                c.addProperty("devAddress", cam.devAddress);
                c.addProperty("port", cam.port);
            }
            return ok(c);
        });

        // A device's password reset: the code shown by the device is sent to the contact given.
        routes.put("/wsp2p/rest/resetPasswordForphone", p -> {
            if (p.get("seriaNumber").isEmpty()) {
                return ret(-36);
            }
            if (p.get("userInfo").isEmpty()) {
                return ret(-35);
            }
            state.resetRequests.add(new String[]{p.get("userInfo"), p.get("seriaNumber")});
            return ret(0);
        });

        routes.put("/wsp2p/rest/register/unRegisterTDUser", p -> {
            String user = p.get("userName");
            if (user.isEmpty() || !state.unregisteredUsers.add(user)) {
                return ret(-1);
            }
            return ret(0);
        });

        addShareRoutes();
    }

    private static void addShareRoutes() {
        routes.put("/wsp2p/rest/public/getShareTypeList", p -> {
            JsonArray types = new JsonArray();
            for (PlatformState.ShareType t : state.shareTypes) {
                JsonObject o = new JsonObject();
                o.addProperty("oid", t.oid);
                o.addProperty("name", t.name);
                o.addProperty("nameCN", t.nameCN);
                types.add(o);
            }
            JsonObject c = new JsonObject();
            c.add("types", types);
            return ok(c);
        });

        // Shares a channel for the given number of days; -10 when it is shared already.
        routes.put("/wsp2p/rest/public/shareChannelEx", p -> {
            long now = System.currentTimeMillis();
            state.dropExpiredShares(now);
            String hostId = p.get("hostId");
            int channelNum = p.getInt("channelNum", -1);
            if (!PlatformState.knownChannel(hostId, channelNum) || p.get("shareName").isEmpty()) {
                return ret(-1);
            }
            String key = PlatformState.shareKey(hostId, channelNum);
            if (state.publicShares.containsKey(key)) {
                return ret(-10);
            }
            PlatformState.PublicShare s = new PlatformState.PublicShare();
            s.hostId = hostId;
            s.channelNum = channelNum;
            s.shareName = p.get("shareName");
            s.username = p.get("username");
            s.password = p.get("password");
            s.typeId = p.get("typeId");
            s.shareEndTime = now + p.getInt("shareDuration", 3) * 24L * 3600 * 1000;
            s.image = p.file("file");
            // the SIP server that the host reports to reaches it for the public
            Object serverId = com.mobile.basesdk.world.DeviceWorld.get().host(hostId).attrs.get("serverId");
            s.sipServerId = serverId instanceof JsonElement ? ((JsonElement) serverId).getAsString() : serverId == null ? "" : serverId.toString();
            state.publicShares.put(key, s);
            return ret(0);
        });

        // The picture of a shared channel, taken when it is first watched.
        routes.put("/wsp2p/rest/public/shareChannelForPt", p -> {
            PlatformState.PublicShare s = state.publicShares.get(
                    PlatformState.shareKey(p.get("hostId"), p.getInt("channelNum", -1)));
            if (s == null || p.file("file") == null) {
                return ret(-1);
            }
            s.image = p.file("file");
            return ret(0);
        });

        routes.put("/wsp2p/rest/public/getShareHostsLimit", p -> {
            state.dropExpiredShares(System.currentTimeMillis());
            String typeId = p.get("typeId");
            int index = Math.max(0, p.getInt("index", 0));
            int limit = p.getInt("limit", Integer.MAX_VALUE);
            JsonArray channels = new JsonArray();
            int seen = 0;
            for (PlatformState.PublicShare s : state.publicShares.values()) {
                // the list's "All" page asks with the type "default"
                if (!typeId.isEmpty() && !"default".equals(typeId) && !typeId.equals(s.typeId)) {
                    continue;
                }
                if (seen++ < index || channels.size() >= limit) {
                    continue;
                }
                JsonObject o = shareJson(s);
                o.addProperty("password", s.password);
                o.addProperty("sipServerId", s.sipServerId);
                o.addProperty("imgUrl", s.image == null ? "" : baseUrl + SHARE_IMAGE + "?hostId="
                        + URLEncoder.encode(s.hostId, StandardCharsets.UTF_8) + "&channelNum=" + s.channelNum);
                channels.add(o);
            }
            JsonObject c = new JsonObject();
            c.add("channels", channels);
            return ok(c);
        });

        // The shares of the given hosts ("id1:id2:..."), host by host.
        routes.put("/wsp2p/rest/public/getShareStatusByHostIdList", p -> {
            state.dropExpiredShares(System.currentTimeMillis());
            JsonArray hosts = new JsonArray();
            for (String hostId : p.get("ids").split(":")) {
                if (hostId.isEmpty()) {
                    continue;
                }
                JsonArray channels = new JsonArray();
                for (PlatformState.PublicShare s : state.publicShares.values()) {
                    if (s.hostId.equals(hostId)) {
                        channels.add(shareJson(s));
                    }
                }
                JsonObject h = new JsonObject();
                h.addProperty("hostId", hostId);
                h.add("channels", channels);
                hosts.add(h);
            }
            JsonObject c = new JsonObject();
            c.add("hostList", hosts);
            return ok(c);
        });

        // channels: [{"hostId":..., "channels":[channel numbers]}]
        routes.put("/wsp2p/rest/public/shareChannelCancel", p -> {
            JsonElement list = JsonParser.parseString(p.get("channels"));
            int removed = 0;
            for (JsonElement host : list.getAsJsonArray()) {
                String hostId = host.getAsJsonObject().get("hostId").getAsString();
                for (JsonElement num : host.getAsJsonObject().getAsJsonArray("channels")) {
                    if (state.publicShares.remove(PlatformState.shareKey(hostId, num.getAsInt())) != null) {
                        removed++;
                    }
                }
            }
            return ret(removed > 0 ? 0 : -1);
        });

        routes.put("/wsp2p/rest/public/shareChannelModify", p -> {
            PlatformState.PublicShare s = state.publicShares.get(
                    PlatformState.shareKey(p.get("hostId"), p.getInt("channelNum", -1)));
            if (s == null || p.get("shareName").isEmpty()) {
                return ret(-1);
            }
            s.shareName = p.get("shareName");
            if (!p.get("typeId").isEmpty()) {
                s.typeId = p.get("typeId");
            }
            return ret(0);
        });
    }

    private static JsonObject shareJson(PlatformState.PublicShare s) {
        JsonObject o = new JsonObject();
        o.addProperty("hostId", s.hostId);
        o.addProperty("channelNum", s.channelNum);
        o.addProperty("shareName", s.shareName);
        o.addProperty("username", s.username);
        o.addProperty("shareEndTime", s.shareEndTime);
        o.addProperty("typeId", s.typeId);
        return o;
    }
}
