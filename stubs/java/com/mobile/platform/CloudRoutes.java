/*
 * Part of the stand-in for the vendor's web services (see PlatformServer): the cloud-storage
 * (paid services) server that the app's cloud screens call under /cloud/app (PayConstant's host):
 * the packages on sale, orders made, paid, cancelled, deleted and listed, recharge cards, the
 * packages in force on devices, the paid state of channels and the transfers made. It is not a
 * billing service: an order is made unpaid and stays so (a pay request goes to the pay SDK
 * stand-in, which answers unpaid). A recharge card is accepted only when it stands among the
 * issued cards, and none is issued here: only a test puts one there, as it puts the transfers.
 */
package com.mobile.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class CloudRoutes {
    /** Order states that the app reads: 0 waiting for payment, 1 paid, 10 cancelled. */
    static final int WAIT_PAY = 0;
    static final int PAID = 1;
    static final int CANCELLED = 10;
    private static final long DAY = 24L * 3600 * 1000;

    /** The packages on sale: id, kind, name, price, sale price, days, record days, users. */
    private static final Object[][] PACKAGES = {
            {"cd-7-30", "CLOUD_DISK", "7-day records, 30 days", 30f, 15f, 30, 7, 0},
            {"cd-30-90", "CLOUD_DISK", "30-day records, 90 days", 180f, 120f, 90, 30, 0},
            {"sc-5-30", "SHARE_CHANNEL", "5 users, 30 days", 20f, 10f, 30, 0, 5},
            {"sc-5-90", "SHARE_CHANNEL", "5 users, 90 days", 60f, 25f, 90, 0, 5},
            {"sc-10-30", "SHARE_CHANNEL", "10 users, 30 days", 35f, 18f, 30, 0, 10},
            {"vv-30", "VIDEO_VIP", "Video VIP, 30 days", 15f, 10f, 30, 0, 0},
    };

    /** One order of the cloud, of one customer (the token of the account that made it). */
    static final class Order {
        String orderId;
        String token;
        String packageId;
        String pkuType;
        String name;
        String hostId;
        String deviceId;
        String channel;
        float price;
        float priceSale;
        int days;
        int lifeCycle;
        int maxUser;
        int status;
        long createTime;
    }

    /** The cloud's data, kept with the platform's state. */
    public static final class Cloud {
        /** Orders by id, in the order made. */
        final Map<String, Order> orders = new LinkedHashMap<>();
        /** Recharge cards that were issued, number to secret; none is issued by the stand-in. */
        public final Map<String, String> issuedCards = new HashMap<>();
        /** Card numbers already used. */
        final Set<String> usedCards = new HashSet<>();
        /** Packages moved from one device to another; none is moved by the stand-in: only a test puts one. */
        public final List<Transfer> transfers = new ArrayList<>();
    }

    /** A package in force moved from a device to another, of one customer (a token). */
    public static final class Transfer {
        public String token;
        public String hostId;
        public String deviceId;
        public String dstId;
        public int days;
        public long createTime;
    }

    private CloudRoutes() {
    }

    private static Object[] pkg(String id) {
        for (Object[] p : PACKAGES) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The frame of a cloud answer: its code, success, and the content. */
    private static JsonObject answer(JsonElement content) {
        JsonObject o = PlatformServer.ret(0);
        o.addProperty("success", true);
        o.add("content", content);
        return o;
    }

    private static JsonObject refused(int ret) {
        JsonObject o = PlatformServer.ret(ret);
        o.addProperty("success", false);
        return o;
    }

    /** When a paid order's package ends. */
    private static long end(Order o) {
        return o.createTime + o.days * DAY;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    /** The customer's order of the given id, or null. */
    private static Order own(Cloud cloud, FormParams p, String orderId) {
        Order o = cloud.orders.get(orderId);
        return o != null && o.token.equals(p.get("headerToken")) ? o : null;
    }

    private static Order newOrder(Cloud cloud, FormParams p, Object[] pkg, String channel, int status) {
        Order o = new Order();
        o.orderId = UUID.randomUUID().toString().replace("-", "");
        o.token = p.get("headerToken");
        o.packageId = (String) pkg[0];
        o.pkuType = (String) pkg[1];
        o.name = (String) pkg[2];
        o.price = (Float) pkg[3];
        o.priceSale = (Float) pkg[4];
        o.days = (Integer) pkg[5];
        o.lifeCycle = (Integer) pkg[6];
        o.maxUser = (Integer) pkg[7];
        o.hostId = p.get("hostId");
        o.deviceId = p.get("deviceId");
        o.channel = channel;
        o.status = status;
        o.createTime = System.currentTimeMillis();
        cloud.orders.put(o.orderId, o);
        return o;
    }

    /**
     * The answer to a pay request: the order and what the pay SDK is handed, in the form of the pay
     * way (2 WeChat: a JSON object; else Alipay's order string).
     */
    private static JsonObject payRequest(Order o, FormParams p) {
        JsonObject c = new JsonObject();
        c.addProperty("orderId", o.orderId);
        if ("2".equals(p.get("payType"))) {
            JsonObject wx = new JsonObject();
            wx.addProperty("orderId", o.orderId);
            wx.addProperty("payType", p.get("payType"));
            wx.addProperty("amount", o.priceSale);
            c.addProperty("payParam", wx.toString());
        } else {
            c.addProperty("payParam", "orderId=" + o.orderId + "&payType=" + p.get("payType") + "&amount=" + o.priceSale);
        }
        return answer(c);
    }

    /** A recharge card pays a package of the kind: only an issued card, once. */
    private static JsonObject activateCard(Cloud cloud, FormParams p, String pkuType) {
        JsonObject card = JsonParser.parseString(p.get("param").isEmpty() ? "{}" : p.get("param")).getAsJsonObject();
        String sn = card.has("cardSN") ? card.get("cardSN").getAsString() : "";
        String secret = card.has("cardSecret") ? card.get("cardSecret").getAsString() : "";
        List<Object[]> kind = new ArrayList<>();
        for (Object[] pkg : PACKAGES) {
            if (pkg[1].equals(pkuType)) {
                kind.add(pkg);
            }
        }
        if (!secret.equals(cloud.issuedCards.get(sn)) || cloud.usedCards.contains(sn) || kind.isEmpty()
                || p.get("headerToken").isEmpty()) {
            return refused(-2);
        }
        cloud.usedCards.add(sn);
        Order o = newOrder(cloud, p, kind.get(0), "CARD_APP", PAID);
        o.priceSale = 0;
        return answer(new com.google.gson.JsonPrimitive(o.orderId));
    }

    private static JsonObject orderJson(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.orderId);
        j.addProperty("name", o.name);
        j.addProperty("pkuType", o.pkuType);
        j.addProperty("pkuId", o.packageId);
        j.addProperty("status", o.status);
        j.addProperty("price", o.price);
        j.addProperty("priceSale", o.priceSale);
        j.addProperty("channel", o.channel);
        j.addProperty("client", "APP");
        j.addProperty("copys", 1);
        j.addProperty("months", Math.max(1, o.days / 30));
        j.addProperty("videoVipMonths", Math.max(1, o.days / 30));
        j.addProperty("serviceCycle", o.days);
        j.addProperty("saveCycle", o.lifeCycle);
        j.addProperty("videoType", 1);
        j.addProperty("maxUser", o.maxUser);
        j.addProperty("createTime", time(o.createTime));
        // an unpaid order may be paid within a day
        j.addProperty("endTime", time(o.createTime + 24L * 3600 * 1000));
        j.addProperty("imgUrl", "");
        return j;
    }

    /**
     * For the device SDK stand-in's cloud search: from when the cloud keeps a channel's records,
     * since a paid cloud-storage package of it in force began, at most its record days back;
     * Long.MAX_VALUE while none is in force.
     */
    public static long keptSince(String channelId) {
        PlatformState state = PlatformServer.state();
        long since = Long.MAX_VALUE;
        long now = System.currentTimeMillis();
        if (state != null) {
            synchronized (state) {
                for (Order o : state.cloud.orders.values()) {
                    if (o.status == PAID && "CLOUD_DISK".equals(o.pkuType) && channelId.equals(o.deviceId) && end(o) > now) {
                        since = Math.min(since, Math.max(o.createTime, now - o.lifeCycle * DAY));
                    }
                }
            }
        }
        return since;
    }

    static void add(Map<String, PlatformServer.Route> routes, PlatformState state) {
        Cloud cloud = state.cloud;

        // The packages on sale of a kind (cloud storage, share extension, video VIP).
        routes.put("/cloud/app/commodity/packages", p -> {
            JsonArray list = new JsonArray();
            for (Object[] pkg : PACKAGES) {
                if (pkg[1].equals(p.get("pkuType"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", (String) pkg[0]);
                    o.addProperty("name", (String) pkg[2]);
                    o.addProperty("specification", "CLOUD_NORMAL");
                    o.addProperty("price", (Float) pkg[3]);
                    o.addProperty("priceSale", (Float) pkg[4]);
                    o.addProperty("duration", (Integer) pkg[5]);
                    o.addProperty("maxUser", (Integer) pkg[7]);
                    list.add(o);
                }
            }
            return answer(list);
        });

        // An order of a package for a device, made unpaid; its pay request goes to the pay SDK.
        routes.put("/cloud/app/order/create", p -> {
            Object[] pkg = pkg(p.get("packageId"));
            if (pkg == null || p.get("headerToken").isEmpty()) {
                return refused(-1);
            }
            return payRequest(newOrder(cloud, p, pkg, "APP", WAIT_PAY), p);
        });

        // The pay request of an order made before, while it waits for payment.
        routes.put("/cloud/app/order/pay", p -> {
            Order o = own(cloud, p, p.get("orderId"));
            if (o == null || o.status != WAIT_PAY) {
                return refused(-1);
            }
            return payRequest(o, p);
        });

        // A recharge card pays a package for the device.
        routes.put("/cloud/app/card/activate", p -> activateCard(cloud, p, p.get("pkuType")));
        // A video VIP card pays the account's video VIP, from the same issued cards.
        routes.put("/cloud/app/card/activateVideoVip", p -> activateCard(cloud, p, "VIDEO_VIP"));

        routes.put("/cloud/app/order/cancel/", p -> {
            Order o = own(cloud, p, p.get("pathId"));
            if (o == null || o.status != WAIT_PAY) {
                return refused(-1);
            }
            o.status = CANCELLED;
            return answer(new JsonObject());
        });

        routes.put("/cloud/app/order/delete/", p -> {
            Order o = own(cloud, p, p.get("pathId"));
            if (o == null) {
                return refused(-1);
            }
            cloud.orders.remove(o.orderId);
            return answer(new JsonObject());
        });

        // The customer's orders of the given states (a JSON array), newest first, a page at a time.
        routes.put("/cloud/app/order/list", p -> {
            Set<Integer> states = new HashSet<>();
            if (!p.get("status").isEmpty()) {
                for (JsonElement s : JsonParser.parseString(p.get("status")).getAsJsonArray()) {
                    states.add(s.getAsInt());
                }
            }
            List<Order> mine = new ArrayList<>();
            for (Order o : cloud.orders.values()) {
                if (o.token.equals(p.get("headerToken")) && (states.isEmpty() || states.contains(o.status))) {
                    mine.add(0, o);
                }
            }
            int size = Math.max(1, p.getInt("pageSize", 10));
            int from = "false".equals(p.get("needPage")) ? 0 : (Math.max(1, p.getInt("pageNum", 1)) - 1) * size;
            int to = "false".equals(p.get("needPage")) ? mine.size() : Math.min(mine.size(), from + size);
            JsonArray list = new JsonArray();
            for (int i = from; i < to; i++) {
                JsonObject j = orderJson(mine.get(i));
                JsonObject ext = new JsonObject();
                ext.addProperty("hostId", mine.get(i).hostId);
                ext.addProperty("deviceId", mine.get(i).deviceId);
                j.add("extendedFields", ext);
                list.add(j);
            }
            return answer(list);
        });

        routes.put("/cloud/app/order/detail/", p -> {
            Order o = own(cloud, p, p.get("pathId"));
            if (o == null) {
                return refused(-1);
            }
            JsonObject info = orderJson(o);
            JsonObject params = new JsonObject();
            params.addProperty("hostId", o.hostId);
            params.addProperty("deviceId", o.deviceId);
            info.add("params", params);
            JsonObject c = new JsonObject();
            c.add("orderInfo", info);
            return answer(c);
        });

        // The paid packages in force on the given devices (a JSON array of ids) of a kind.
        routes.put("/cloud/app/order/active", p -> {
            Set<String> devices = new HashSet<>();
            if (!p.get("deviceIds").isEmpty()) {
                for (JsonElement d : JsonParser.parseString(p.get("deviceIds")).getAsJsonArray()) {
                    devices.add(d.getAsString());
                }
            }
            long now = System.currentTimeMillis();
            JsonArray list = new JsonArray();
            for (Order o : cloud.orders.values()) {
                if (o.status != PAID || !o.token.equals(p.get("headerToken")) || !o.pkuType.equals(p.get("productType"))
                        || !devices.contains(o.deviceId)) {
                    continue;
                }
                long end = o.createTime + o.days * 24L * 3600 * 1000;
                JsonObject ext = new JsonObject();
                ext.addProperty("hostId", o.hostId);
                ext.addProperty("deviceId", o.deviceId);
                ext.addProperty("startTime", time(o.createTime));
                ext.addProperty("endTime", time(end));
                ext.addProperty("expired", end < now ? 0 : 1); // 1 while in force, 0 once ended, as the app reads it (packageState 1: in force)
                ext.addProperty("lifeCycle", o.lifeCycle);
                ext.addProperty("maxUser", o.maxUser);
                JsonObject j = new JsonObject();
                j.addProperty("id", o.orderId);
                j.addProperty("orderId", o.orderId);
                j.addProperty("specification", "CLOUD_NORMAL");
                // the package's channel and end, read at the top by the playback (CloudRecordInfo), in ext by the others
                j.addProperty("hostId", o.hostId);
                j.addProperty("deviceId", o.deviceId);
                j.addProperty("endTime", time(end));
                j.add("ext", ext);
                list.add(j);
            }
            return answer(list);
        });

        // The customer's transfers, by month, then by the device that the package left.
        routes.put("/cloud/app/transfer/list", p -> {
            JsonObject months = new JsonObject();
            for (Transfer t : cloud.transfers) {
                if (!t.token.equals(p.get("headerToken"))) {
                    continue;
                }
                String month = time(t.createTime).substring(0, 7);
                if (!months.has(month)) {
                    months.add(month, new JsonObject());
                }
                JsonObject devices = months.getAsJsonObject(month);
                if (!devices.has(t.deviceId)) {
                    devices.add(t.deviceId, new JsonArray());
                }
                JsonObject j = new JsonObject();
                j.addProperty("hostId", t.hostId);
                j.addProperty("iotId", t.deviceId);
                j.addProperty("dstId", t.dstId);
                j.addProperty("days", t.days);
                j.addProperty("createTime", time(t.createTime));
                devices.getAsJsonArray(t.deviceId).add(j);
            }
            return answer(months);
        });

        // The cloud state of channels (a JSON array of ids) of a kind, as a plain list: one entry
        // a channel with a paid order, its latest end and the days left (negative once ended).
        routes.put("/cloud/app/order/channelPayState", p -> {
            Set<String> channels = new HashSet<>();
            if (!p.get("channelIds").isEmpty()) {
                for (JsonElement c : JsonParser.parseString(p.get("channelIds")).getAsJsonArray()) {
                    channels.add(c.getAsString());
                }
            }
            Map<String, Order> latest = new LinkedHashMap<>();
            for (Order o : cloud.orders.values()) {
                Order before = latest.get(o.deviceId);
                if (o.status == PAID && o.token.equals(p.get("headerToken")) && o.pkuType.equals(p.get("pkuType"))
                        && channels.contains(o.deviceId) && (before == null || end(before) < end(o))) {
                    latest.put(o.deviceId, o);
                }
            }
            JsonArray list = new JsonArray();
            for (Order o : latest.values()) {
                long end = end(o);
                JsonObject j = new JsonObject();
                j.addProperty("deviceId", o.deviceId);
                j.addProperty("hostId", o.hostId);
                j.addProperty("startTime", time(o.createTime));
                j.addProperty("endTime", time(end));
                j.addProperty("days", Math.floorDiv(end - System.currentTimeMillis(), DAY));
                list.add(j);
            }
            return list;
        });
    }
}
