/*
 * Stand-in for the app's backend, user centre: how complete a profile is, the super membership,
 * profile and avatar changes, feedback, and the user's invoice titles. All from the user's record.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class MineApi extends Api {

    /** The profile fields counted for completeness; each missing one is worth POINTS_PER_FIELD points. */
    static final String[] PROFILE_FIELDS = {"nickName", "realName", "userGender", "birthday", "email", "mobileNumber", "cityName", "imageUrl"};
    static final int POINTS_PER_FIELD = 10;
    /** The fields a user may change through the profile form. */
    private static final String[] EDITABLE = {"nickName", "realName", "userGender", "birthday", "email", "cityName", "provinceName"};

    MineApi(Store store) {
        super(store);
    }

    @Override
    void register(StubServer server) {
        UserApi users = new UserApi(store);
        server.route(users.withUser((r, u) -> ok(completion(u))), "api.com.user.getCompletionPercent");
        server.route(users.withUser((r, u) -> ok(superMember(u))), "api.com.user.superMember.getMemberInfo");
        server.route(users.withUser(this::updateProfile), "api.com.user.updateUserInfo");
        server.route(users.withUser(this::updateImage), "api.com.user.updateImage");
        server.route(this::feedback, "api.com.other.subSuggest");
        server.route(users.withUser((r, u) -> ok(obj("userInvoiceList", titles(u)))), "api.com.user.getInvoiceTitle");
        server.route(users.withUser(this::saveTitle), "api.com.user.addInvoiceTitle", "api.com.user.updateInvoiceTitle");
        server.route(users.withUser(this::removeTitle), "api.com.user.removeInvoiceTitle");
        server.route(users.withUser(this::invoices), "api.com.invoice.queryInvoiceList");
    }

    /** "75%" of the profile is filled in; the missing fields would earn bonusPoint points. */
    static JsonObject completion(JsonObject u) {
        int filled = 0;
        for (String f : PROFILE_FIELDS) {
            if (!s(u, f).isEmpty()) filled++;
        }
        int missing = PROFILE_FIELDS.length - filled;
        return obj("completion", (filled * 100 / PROFILE_FIELDS.length) + "%",
                "bonusPoint", String.valueOf(missing * POINTS_PER_FIELD), "send", missing == 0);
    }

    /** Bought while superMemberUntil is today or later. */
    private JsonObject superMember(JsonObject u) {
        JsonObject offer = store.data.getAsJsonObject("superMember");
        String until = s(u, "superMemberUntil");
        boolean bought = !until.isEmpty() && !LocalDate.parse(until).isBefore(LocalDate.now());
        return obj("bought", bought, "status", bought ? "VALID" : "NONE", "endExpiredDate", bought ? until : "",
                "salesPrice", yuan(d(offer, "salesPrice")), "purchasedUrl", s(offer, "purchasedUrl"),
                "notPurchasedUrl", s(offer, "notPurchasedUrl"), "isValidatedPayMember", bought);
    }

    private JsonObject updateProfile(StubServer.Req r, JsonObject u) {
        int changed = 0;
        for (String f : EDITABLE) {
            String v = r.get(f);
            if (!v.isEmpty()) {
                if ("userGender".equals(f) && !v.equals("M") && !v.equals("F")) {
                    return fail(-1, "性别不正确");
                }
                if ("birthday".equals(f) && !v.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    return fail(-1, "生日格式不正确");
                }
                u.addProperty(f, v);
                changed++;
            }
        }
        return changed == 0 ? fail(-1, "没有要修改的资料") : ok(UserApi.loginData(u, r.session));
    }

    /** Keeps the uploaded picture's address (the file itself isn't stored). */
    private JsonObject updateImage(StubServer.Req r, JsonObject u) {
        if (r.files.isEmpty() && r.get("fileName").isEmpty()) {
            return fail(-1, "请选择头像图片");
        }
        String name = r.get("fileName").isEmpty() ? "avatar.jpg" : r.get("fileName");
        String url = "http://pics.travel.example/img/u" + s(u, "userId") + "_" + System.currentTimeMillis() + "_" + name;
        u.addProperty("imageUrl", url);
        return ok(obj("imageUrl", url));
    }

    private JsonObject feedback(StubServer.Req r) {
        String content = r.any("content", "suggest", "suggestContent");
        if (content.trim().isEmpty()) {
            return fail(-1, "请填写反馈内容");
        }
        JsonObject u = store.userOf(r);
        JsonObject item = obj("content", content, "contact", r.any("mobile", "contact", "email"),
                "userId", u == null ? "" : s(u, "userId"), "createdTime", now());
        synchronized (store.data) {
            if (!store.data.has("feedback")) store.data.add("feedback", new JsonArray());
            store.data.getAsJsonArray("feedback").add(item);
        }
        return ok(obj("success", true));
    }

    // ---- invoices applied for: the user's, on the tab of their trip (invoiceTabFlag "1" travelled, "2" not yet)

    private JsonObject invoices(StubServer.Req r, JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        if (u.has("invoices")) {
            for (JsonElement e : u.getAsJsonArray("invoices")) {
                JsonObject i = e.getAsJsonObject();
                if (r.get("invoiceTabFlag").isEmpty() || r.get("invoiceTabFlag").equals(s(i, "tourType"))) list.add(i);
            }
        }
        JsonObject d = pageData(list, r);
        d.add("invoiceVOList", d.get("list"));
        d.addProperty("hasNextPage", d.get("hasNext").getAsBoolean());
        return ok(d);
    }

    // ---- invoice titles kept per user

    private static JsonArray titlesOf(JsonObject u) {
        if (!u.has("invoiceTitles")) u.add("invoiceTitles", new JsonArray());
        return u.getAsJsonArray("invoiceTitles");
    }

    private static List<JsonObject> titles(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : titlesOf(u)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject saveTitle(StubServer.Req r, JsonObject u) {
        String title = r.get("title");
        String type = r.any("titleType", "type");
        if (title.isEmpty()) return fail(-1, "请填写发票抬头");
        if ("COMPANY".equals(type) && r.get("taxNumber").isEmpty()) return fail(-1, "请填写纳税人识别号");
        JsonObject t = null;
        for (JsonObject o : titles(u)) {
            if (!r.get("invoiceId").isEmpty() && r.get("invoiceId").equals(s(o, "invoiceId"))) t = o;
        }
        if (t == null) {
            t = obj("invoiceId", String.valueOf(store.seq.incrementAndGet()));
            titlesOf(u).add(t);
        }
        for (String f : new String[]{"title", "taxNumber", "registerAddress", "registerPhone", "bank", "account"}) {
            t.addProperty(f, r.get(f));
        }
        t.addProperty("titleType", type.isEmpty() ? "PERSONAL" : type);
        return ok(t);
    }

    private JsonObject removeTitle(StubServer.Req r, JsonObject u) {
        JsonArray all = titlesOf(u);
        for (int i = 0; i < all.size(); i++) {
            if (r.get("invoiceId").equals(s(all.get(i).getAsJsonObject(), "invoiceId"))) {
                all.remove(i);
                return ok(obj("invoiceId", r.get("invoiceId")));
            }
        }
        return fail(-1, "发票抬头不存在");
    }
}
