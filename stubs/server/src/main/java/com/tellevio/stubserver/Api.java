/*
 * Stand-in for the app's backend: the reply envelope the app parses ({code, message, errorMessage,
 * data | datas, version}; code 1 = success, -1/-2 = error with a message, -3 with TO_LOGIN = log in
 * again) and small JSON helpers shared by the handler classes.
 */
package com.tellevio.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

abstract class Api {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store;

    Api(Store store) {
        this.store = store;
    }

    abstract void register(StubServer server);

    static JsonObject envelope(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("errorMessage", code == 1 ? "" : message);
        o.addProperty("version", Store.DATA_VERSION);
        return o;
    }

    /** Success with a single object (or list) in "data". */
    static JsonObject ok(Object data) {
        JsonObject o = envelope(1, "");
        o.add("data", tree(data));
        return o;
    }

    /** Success with a list in "datas", the form the CMS-style models read. */
    static JsonObject okDatas(Object datas) {
        JsonObject o = envelope(1, "");
        o.add("datas", tree(datas));
        return o;
    }

    static JsonObject fail(int code, String message) {
        return envelope(code, message);
    }

    /** The reply that makes the app log the user out and ask for a new login. */
    static JsonObject toLogin() {
        JsonObject o = envelope(-3, "登录失效，请重新登录");
        o.addProperty("errorMessage", "TO_LOGIN");
        return o;
    }

    static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** Object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], tree(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** Money as the app shows it: "120" or "99.5". */
    static String yuan(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The digits of a value as a number ("5A" is 5), 0 when it has none. */
    static int digits(String v) {
        String n = v.replaceAll("\\D", "");
        return n.isEmpty() ? 0 : Integer.parseInt(n);
    }

    /** A day's week day as the app names it ("周五"). */
    static String weekDay(java.time.LocalDate day) {
        return day.getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.CHINA);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A page of a list: page is 1-based. */
    static <T> java.util.List<T> page(java.util.List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new java.util.ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** The data of a paged list in the shape the list models read (list, hasNext, lastPage, counts). */
    static JsonObject pageData(java.util.List<JsonObject> all, StubServer.Req r) {
        int page = r.num("page", r.num("pageIndex", r.num("pageNum", r.num("currentPage", 1))));
        int size = Math.max(1, r.num("pageSize", 10));
        java.util.List<JsonObject> items = page(all, page, size);
        boolean next = page * size < all.size();
        return obj("list", arr(items), "hasNext", next, "isLastPage", !next, "lastPage", !next,
                "totalCount", all.size(), "count", all.size(), "page", page, "pageSize", size);
    }
}
