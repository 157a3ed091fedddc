/*
 * Stand-in for the app's backend: its data set (resources/stubserver/data.json: cities, stations,
 * products with goods and prices, users, home content, coupons, comments, travel notes) and the
 * state that requests change (sessions, SMS codes, users, orders, payments, favourites, contacts).
 * Everything is kept in memory for the life of the server.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Store {

    static final String DATA_VERSION = "1.0.0";

    final JsonObject data;
    /** session id to user id; "" for a session that isn't logged in */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<>());
    final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<>());
    final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> contacts = new ConcurrentHashMap<>();
    final Map<String, List<JsonObject>> addresses = new ConcurrentHashMap<>();
    final Map<String, Set<String>> reminders = new ConcurrentHashMap<>();
    final Map<String, Set<String>> liked = new ConcurrentHashMap<>();
    /** the deposit's recharges by their key: user, amount, gateway transaction number, whether paid */
    final Map<String, JsonObject> recharges = new ConcurrentHashMap<>();
    /** the network statistics uploads the monitor received, each as the app sent it (device facts and request records) */
    final List<JsonObject> netStats = Collections.synchronizedList(new ArrayList<>());
    /** hotel+scenic bookings kept by their code until their order form submits them (createTempOrder) */
    final Map<String, JsonObject> tempOrders = new ConcurrentHashMap<>();
    final AtomicInteger seq = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stub server data set missing", e);
        }
        for (JsonObject u : list("users")) {
            contacts.put(Api.s(u, "userId"), new ArrayList<>(list(u.getAsJsonArray("contacts"))));
            // each traveller's mobile also under the name a saved one keeps it by, which the booking forms read
            contacts.get(Api.s(u, "userId")).forEach(c -> c.addProperty("mobileNumber", Api.s(c, "mobile")));
            Set<String> fav = new LinkedHashSet<>();
            u.getAsJsonArray("favourites").forEach(e -> fav.add(e.getAsString()));
            favourites.put(Api.s(u, "userId"), fav);
            // the pushes already sent to the user, unread
            for (JsonObject m : list(u.getAsJsonArray("messages"))) {
                JsonObject msg = m.deepCopy();
                msg.addProperty("msgId", String.valueOf(seq.incrementAndGet()));
                msg.addProperty("userId", Api.s(u, "userId"));
                msg.addProperty("orderId", "");
                msg.addProperty("read", false);
                messages.add(msg);
            }
        }
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) {
            a.forEach(e -> l.add(e.getAsJsonObject()));
        }
        return l;
    }

    List<JsonObject> list(String name) {
        return list(data.getAsJsonArray(name));
    }

    JsonObject find(String listName, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject o : list(listName)) {
            if (value.equals(Api.s(o, key))) {
                return o;
            }
        }
        return null;
    }

    // ---- sessions and users

    String newSession() {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, "");
        return id;
    }

    /** The logged-in user of the request's session, or null. */
    JsonObject userOf(StubServer.Req r) {
        String uid = sessions.get(r.session);
        return uid == null || uid.isEmpty() ? null : find("users", "userId", uid);
    }

    /** Binds the user to the request's session (a new one when it has none) and returns its id. */
    String login(StubServer.Req r, JsonObject user) {
        String sid = sessions.containsKey(r.session) ? r.session : newSession();
        sessions.put(sid, Api.s(user, "userId"));
        return sid;
    }

    /** A user by user name, mobile number or e-mail. */
    JsonObject userByLogin(String name) {
        for (JsonObject u : list("users")) {
            if (!name.isEmpty() && (name.equals(Api.s(u, "userName")) || name.equals(Api.s(u, "mobileNumber"))
                    || name.equals(Api.s(u, "email")))) {
                return u;
            }
        }
        return null;
    }

    JsonObject addUser(String mobile, String password) {
        String id;
        do { // a number no user of the data set holds
            id = String.valueOf(seq.incrementAndGet());
        } while (find("users", "userId", id) != null);
        JsonObject u = Api.obj("userId", id, "userName", "u" + mobile,
                "nickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "mobileNumber", mobile,
                "password", password, "email", "", "cashBalance", 0, "awardBalance", 0, "point", 0,
                "level", "普通会员", "coupons", new JsonArray(), "contacts", new JsonArray(), "favourites", new JsonArray());
        synchronized (data) {
            data.getAsJsonArray("users").add(u);
        }
        contacts.put(Api.s(u, "userId"), new ArrayList<>());
        favourites.put(Api.s(u, "userId"), new LinkedHashSet<>());
        return u;
    }

    /** Generates a 6-digit SMS code for the number, keeps it and prints it (the "SMS"). */
    String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("[stub-server] SMS to " + mobile + ": code " + code);
        return code;
    }

    boolean checkSms(String mobile, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    // ---- products, goods, calendars

    JsonObject product(String id) {
        return find("products", "productId", id);
    }

    /** The goods (ticket type, package, room, cabin) with this id, in any product. */
    JsonObject goods(String goodsId) {
        for (JsonObject p : list("products")) {
            for (JsonObject g : list(p.getAsJsonArray("goods"))) {
                if (goodsId.equals(Api.s(g, "goodsId"))) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The brand whose hall holds this product, or null. */
    JsonObject brandOf(String productId) {
        return list("brands").stream().filter(b -> b.getAsJsonArray("productIds").contains(new JsonPrimitive(productId)))
                .findFirst().orElse(null);
    }

    JsonObject productOfGoods(String goodsId) {
        for (JsonObject p : list("products")) {
            for (JsonObject g : list(p.getAsJsonArray("goods"))) {
                if (goodsId.equals(Api.s(g, "goodsId"))) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Price of the goods on a date: its base price, plus the product's weekend rise on Fri/Sat. */
    double price(JsonObject product, JsonObject goods, LocalDate date) {
        DayOfWeek dow = date.getDayOfWeek();
        boolean weekend = dow == DayOfWeek.FRIDAY || dow == DayOfWeek.SATURDAY;
        return Api.d(goods, "price") + (weekend ? Api.d(product, "weekendRise") : 0);
    }

    /** Units of the goods still free on the date: its daily stock less what live orders hold. */
    int free(JsonObject goods, LocalDate date) {
        int used = 0;
        synchronized (orders) {
            for (JsonObject o : orders) {
                if ("CANCEL".equals(Api.s(o, "orderStatus"))) {
                    continue;
                }
                for (JsonObject item : list(o.getAsJsonArray("orderItemList"))) {
                    if (Api.s(goods, "goodsId").equals(Api.s(item, "suppGoodsId"))
                            && date.toString().equals(Api.s(item, "visitTime"))) {
                        used += (int) Api.d(item, "quantity");
                    }
                }
            }
        }
        return (int) Api.d(goods, "stock") - used;
    }

    /** The days a product sells: from tomorrow (a hotel from tonight) for its "days" days. */
    List<LocalDate> saleDays(JsonObject product) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate first = LocalDate.now().plusDays("HOTEL".equals(Api.s(product, "kind")) ? 0 : 1);
        for (int i = 0; i < (int) Api.d(product, "days"); i++) {
            days.add(first.plusDays(i));
        }
        return days;
    }
}
