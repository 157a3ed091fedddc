/*
 * Stand-in for the app's backend, user centre: how complete a profile is, the super membership,
 * profile and avatar changes, feedback, the user's invoice titles and the invoices applied for on
 * their orders (applied "10", issued "1", cancelled "2"). All from the user's record.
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
    /**
     * With the eight profile fields, an empty profile shows 80 bonus points and a full one shows
     * 0.
     */
    static final int POINTS_PER_FIELD = 10;
    /** The fields a user may change through the profile form. */
    private static final String[] EDITABLE = {"nickName", "realName", "userGender", "birthday", "email", "cityName", "provinceName"};

    MineApi(Store store) {
        super(store);
    }

    @Override
    void register(StubServer server) {
        // A UserApi over the same store, used here only to wrap handlers so they receive the
        // user's record.
        UserApi users = new UserApi(store);
        server.route(users.withUser((r, u) -> ok(completion(u))), "api.com.user.getCompletionPercent");
        server.route(users.withUser((r, u) -> ok(superMember(u))), "api.com.user.superMember.getMemberInfo");
        server.route(users.withUser(this::updateProfile), "api.com.user.updateUserInfo");
        server.route(users.withUser(this::updateImage), "api.com.user.updateImage");
        // Not wrapped with withUser, so feedback is also accepted without a signed-in user.
        server.route(this::feedback, "api.com.other.subSuggest");
        server.route(users.withUser((r, u) -> ok(obj("userInvoiceList", titles(u)))), "api.com.user.getInvoiceTitle");
        // Adding and updating share saveTitle, which tells them apart by whether an id matches a
        // stored title.
        server.route(users.withUser(this::saveTitle), "api.com.user.addInvoiceTitle", "api.com.user.updateInvoiceTitle");
        server.route(users.withUser(this::removeTitle), "api.com.user.removeInvoiceTitle");
        server.route(users.withUser(this::invoices), "api.com.invoice.queryInvoiceList");
        server.route(users.withUser(this::applyInfo), "api.com.invoice.getInvoiceApplyInfo");
        server.route(users.withUser(this::applyInvoice), "api.com.invoice.saveInvoiceForApp");
        server.route(users.withUser(this::updateInvoice), "api.com.invoice.updateInvoiceInfo");
        // A missing invoice gives a -1 error rather than empty data; invoiceOf also creates an
        // empty invoices array on a record that has none.
        server.route(users.withUser((r, u) -> invoiceOf(u, r.get("invoiceId")) == null ? fail(-1, "发票不存在")
                : ok(invoiceOf(u, r.get("invoiceId")))), "api.com.invoice.queryInvoiceDetails");
        server.route(users.withUser(this::cancelInvoice), "api.com.invoice.cancelInvoice");
    }

    /** "75%" of the profile is filled in; the missing fields would earn bonusPoint points. */
    static JsonObject completion(JsonObject u) {
        // Example: six of eight fields filled gives 6*100/8 = 75, so "75%", bonus "20" and send
        // false; the integer division truncates, so five of eight shows "62%".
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
        // When the store has no superMember offer, s and d read an empty string and 0, so the
        // price shows as "0".
        JsonObject offer = store.data.getAsJsonObject("superMember");
        String until = s(u, "superMemberUntil");
        // The end day must be ISO yyyy-MM-dd; the day equal to today still counts as bought, and a
        // malformed value makes parse throw.
        boolean bought = !until.isEmpty() && !LocalDate.parse(until).isBefore(LocalDate.now());
        return obj("bought", bought, "status", bought ? "VALID" : "NONE", "endExpiredDate", bought ? until : "",
                "salesPrice", yuan(d(offer, "salesPrice")), "purchasedUrl", s(offer, "purchasedUrl"),
                "notPurchasedUrl", s(offer, "notPurchasedUrl"), "isValidatedPayMember", bought);
    }

    private JsonObject updateProfile(StubServer.Req r, JsonObject u) {
        int changed = 0;
        // Empty values are skipped, so this form cannot clear a field. An error returns mid-loop,
        // after the fields earlier in EDITABLE order have already been written to the record.
        for (String f : EDITABLE) {
            String v = r.get(f);
            if (!v.isEmpty()) {
                // Gender is stored only as "M" or "F".
                if ("userGender".equals(f) && !v.equals("M") && !v.equals("F")) {
                    return fail(-1, "性别不正确");
                }
                if ("birthday".equals(f)) {
                    // the profile's picker sends the day unpadded (1990-5-1); it is kept as a date
                    if (!v.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                        return fail(-1, "生日格式不正确");
                    }
                    // Example: "1990-5-1" is parsed with yyyy-M-d and stored as "1990-05-01". A
                    // month such as 13 passes the pattern but makes parse throw.
                    v = LocalDate.parse(v, java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d")).toString();
                }
                u.addProperty(f, v);
                changed++;
            }
        }
        // On success the login data is rebuilt from the changed record and the request's session,
        // so the app receives the updated user.
        return changed == 0 ? fail(-1, "没有要修改的资料") : ok(UserApi.loginData(u, r.session));
    }

    /** Keeps the uploaded picture's address (the file itself isn't stored). */
    private JsonObject updateImage(StubServer.Req r, JsonObject u) {
        // Either an uploaded file or a fileName parameter is enough; only the address is kept.
        if (r.files.isEmpty() && r.get("fileName").isEmpty()) {
            return fail(-1, "请选择头像图片");
        }
        String name = r.get("fileName").isEmpty() ? "avatar.jpg" : r.get("fileName");
        // The user id and the current milliseconds go into the address, so repeated uploads of the
        // same name still get distinct addresses.
        String url = "http://pics.travel.example/img/u" + s(u, "userId") + "_" + System.currentTimeMillis() + "_" + name;
        u.addProperty("imageUrl", url);
        return ok(obj("imageUrl", url));
    }

    private JsonObject feedback(StubServer.Req r) {
        String content = r.any("content", "suggest", "suggestContent");
        // Text made only of whitespace is refused as well.
        if (content.trim().isEmpty()) {
            return fail(-1, "请填写反馈内容");
        }
        // With no user, the feedback is kept with an empty userId.
        JsonObject u = store.userOf(r);
        JsonObject item = obj("content", content, "contact", r.any("mobile", "contact", "email"),
                "userId", u == null ? "" : s(u, "userId"), "createdTime", now());
        // This writes to the store's shared data rather than the user's record, so it locks
        // store.data, and it creates the feedback array on first use.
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
                // An empty invoiceTabFlag shows every application; otherwise only those whose
                // tourType equals the flag are shown.
                if (r.get("invoiceTabFlag").isEmpty() || r.get("invoiceTabFlag").equals(s(i, "tourType"))) list.add(i);
            }
        }
        JsonObject d = pageData(list, r);
        // The same page is repeated under the names this list's model reads. Example: 12 matches
        // on page 2 of size 10 give 2 items, and hasNextPage is false because 2*10 < 12 fails.
        d.add("invoiceVOList", d.get("list"));
        d.addProperty("hasNextPage", d.get("hasNext").getAsBoolean());
        return ok(d);
    }

    /**
     * APPLIED is the only state in which updateInvoice and cancelInvoice change an application.
     */
    static final String APPLIED = "10", CANCELLED = "2";

    private static JsonArray invoicesOf(JsonObject u) {
        // Even a read adds an empty invoices array to a record that lacks one.
        if (!u.has("invoices")) u.add("invoices", new JsonArray());
        return u.getAsJsonArray("invoices");
    }

    private static JsonObject invoiceOf(JsonObject u, String invoiceId) {
        for (JsonElement e : invoicesOf(u)) {
            if (s(e.getAsJsonObject(), "invoiceId").equals(invoiceId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean onOrder(JsonObject invoice, String orderId) {
        // orderId is stored as a JSON array of string primitives, so the id must match as a
        // string.
        return invoice.getAsJsonArray("orderId").contains(new com.google.gson.JsonPrimitive(orderId));
    }

    /**
     * What is still to be invoiced on the user's order, in fen: its amount (a booked order's, or for
     * an order of the data set the largest invoice made on it) less its invoices not cancelled,
     * leaving out the one being changed. -1 when the order isn't the user's.
     */
    private long remaining(JsonObject u, String orderId, String changing) {
        // A value of -1 means no order of this user was found.
        long amount = -1;
        for (JsonObject o : store.orders) {
            if (s(o, "orderId").equals(orderId) && s(o, "userId").equals(s(u, "userId"))) {
                // The yuan amount becomes fen, for example 99.5 becomes 9950.
                amount = Math.round(d(o, "oughtAmount") * 100);
            }
        }
        long invoiced = 0;
        for (JsonElement e : invoicesOf(u)) {
            JsonObject i = e.getAsJsonObject();
            if (onOrder(i, orderId)) {
                // Only when no order in the store has this id does the largest balance among the
                // user's invoices on it become the amount. An order that belongs to another user
                // stays at -1.
                if (!store.orders.stream().anyMatch(o -> s(o, "orderId").equals(orderId))) {
                    amount = Math.max(amount, Long.parseLong(s(i, "balance")));
                }
                // Example: an amount of 12000 with a 5000 application and a cancelled 3000 one
                // leaves 7000; the application being changed is not counted.
                if (!CANCELLED.equals(s(i, "invoiceStatusCode")) && !s(i, "invoiceId").equals(changing)) {
                    invoiced += Long.parseLong(s(i, "balance"));
                }
            }
        }
        // The result is clamped at 0, so earlier invoices above the amount give 0 rather than a
        // negative figure.
        return amount < 0 ? -1 : Math.max(0, amount - invoiced);
    }

    private JsonObject applyInfo(StubServer.Req r, JsonObject u) {
        long left = remaining(u, r.get("orderId"), "");
        if (left < 0) return fail(-1, "订单不存在");
        // balance is returned in fen, as a string.
        return ok(obj("balance", String.valueOf(left), "invoiceTypeList", store.data.get("invoiceContents")));
    }

    /** A new application for what is left on the order. */
    private JsonObject applyInvoice(StubServer.Req r, JsonObject u) {
        long left = remaining(u, r.get("orderId"), "");
        // Zero left and an unknown order get different messages.
        if (left <= 0) return fail(-1, left < 0 ? "订单不存在" : "该订单已无可开票金额");
        // Each new application takes the whole remaining amount. Its id comes from the store's
        // shared counter, and orderId is kept as a one-element array so onOrder can match it.
        JsonObject invoice = obj("invoiceId", String.valueOf(store.seq.incrementAndGet()), "orderId", arr(List.of(tree(r.get("orderId")))),
                "categoryId", r.get("categoryId"), "balance", String.valueOf(left), "invoiceCreateTime", now(), "tourType", tourType(u, r.get("orderId")));
        // A refused form returns before the add, so nothing is stored. Here the tax id is read
        // from taxNumber, while updates read it from taxNum.
        String error = fill(invoice, r, "taxNumber");
        if (error != null) return fail(-1, error);
        invoicesOf(u).add(invoice);
        return ok(obj("success", true, "invoiceOrderId", ""));
    }

    /** Changes an application not yet issued. */
    private JsonObject updateInvoice(StubServer.Req r, JsonObject u) {
        JsonObject invoice = invoiceOf(u, r.get("invoiceId"));
        if (invoice == null) return fail(-1, "发票不存在");
        // An application in any other state answers success false rather than an error.
        if (!APPLIED.equals(s(invoice, "invoiceStatusCode"))) return ok(obj("success", false));
        // The first call only checks, since its writes go to a copy that is dropped; the second
        // writes into the stored application.
        String error = fill(invoice.deepCopy(), r, "taxNum");
        if (error != null) return fail(-1, error);
        fill(invoice, r, "taxNum");
        return ok(obj("success", true, "invoiceOrderId", ""));
    }

    private JsonObject cancelInvoice(StubServer.Req r, JsonObject u) {
        JsonObject invoice = invoiceOf(u, r.get("invoiceId"));
        if (invoice == null) return fail(-1, "发票不存在");
        // Only an applied invoice can be cancelled; once cancelled, it stops counting in
        // remaining.
        boolean applied = APPLIED.equals(s(invoice, "invoiceStatusCode"));
        if (applied) {
            invoice.addProperty("invoiceStatusCode", CANCELLED);
            invoice.addProperty("invoiceStatusDesc", "已取消");
            invoice.addProperty("operatorStrategy", "2");
        }
        return ok(obj("success", applied));
    }

    /** The trip's tab: that of the order's earlier invoices, else travelled once its visit day is past. */
    private String tourType(JsonObject u, String orderId) {
        for (JsonElement e : invoicesOf(u)) {
            // The first earlier application on the order decides, which keeps every application on
            // one order on the same tab.
            if (onOrder(e.getAsJsonObject(), orderId)) return s(e.getAsJsonObject(), "tourType");
        }
        for (JsonObject o : store.orders) {
            // The first ten characters of visitTime are parsed as an ISO date. A visit before
            // today gives "1"; a visit today or later, or no visit time, gives "2".
            if (s(o, "orderId").equals(orderId) && !s(o, "visitTime").isEmpty()
                    && LocalDate.parse(s(o, "visitTime").substring(0, 10)).isBefore(LocalDate.now())) return "1";
        }
        return "2";
    }

    /**
     * The application's content, title (titleNum 1 a person, 2 a company), issue type (1 paper by
     * post to the address, 2 electronic to the mail) into the invoice; the error when one is missing.
     */
    private static String fill(JsonObject invoice, StubServer.Req r, String taxKey) {
        String type = r.get("invoiceType"), titleNum = r.get("titleNum");
        String title = "2".equals(titleNum) ? r.get("companyName") : r.get("personName");
        // Reads as (neither 1 nor 2) or an empty title. Title checks come before the issue-type
        // checks, so with both wrong the title error is returned.
        if (!"1".equals(titleNum) && !"2".equals(titleNum) || title.isEmpty()) return "请填写发票抬头";
        if ("2".equals(titleNum) && r.get(taxKey).isEmpty()) return "请填写纳税人识别号";
        if ("1".equals(type) && (r.get("receiverName").isEmpty() || r.get("street").isEmpty())) return "请填写收件地址";
        if ("2".equals(type) && !r.get("email").contains("@")) return "请填写正确的邮箱";
        // An unknown type such as "3" is refused only after the title checks pass; all checks run
        // before any field is written.
        if (!"1".equals(type) && !"2".equals(type)) return "请选择开票方式";
        invoice.addProperty("invoiceProject", r.get("content"));
        // Every fill sets the status back to applied.
        invoice.addProperty("invoiceStatusCode", APPLIED);
        invoice.addProperty("invoiceStatusDesc", "已申请");
        invoice.addProperty("operatorStrategy", "1");
        invoice.add("title", "2".equals(titleNum)
                ? obj("titleNum", "2", "companyName", title, "taxNum", r.get(taxKey))
                : obj("titleNum", "1", "personName", title));
        invoice.add("invoiceTypeVo", obj("invoiceTypeCode", type, "invoiceTypeName", "1".equals(type) ? "纸质普通发票" : "电子普通发票",
                "invoiceMail", "2".equals(type) ? r.get("email") : ""));
        // For an electronic invoice the address is stored as JSON null, which replaces any earlier
        // address.
        invoice.add("invoiceAddress", "1".equals(type) ? obj("province", r.get("province"), "city", r.get("city"),
                "district", r.get("district"), "street", r.get("street"), "postCode", r.get("postCode"),
                "receiverName", r.get("receiverName"), "receiverPhone", r.get("receiverPhone")) : null);
        invoice.add("bankAccountVo", obj("registryAddress", r.get("registryAddress"), "registryPhone", r.get("registryPhone"),
                "bankAccount", r.get("bankAccount"), "accountBankAccount", r.get("accountBankAccount")));
        return null;
    }

    // ---- invoice titles kept per user

    private static JsonArray titlesOf(JsonObject u) {
        // The titles array is created on the record at first access.
        if (!u.has("invoiceTitles")) u.add("invoiceTitles", new JsonArray());
        return u.getAsJsonArray("invoiceTitles");
    }

    private static List<JsonObject> titles(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        // The list holds the stored objects themselves, so changes made to them through saveTitle
        // reach the record.
        for (JsonElement e : titlesOf(u)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject saveTitle(StubServer.Req r, JsonObject u) {
        String title = r.get("title");
        String type = r.any("titleType", "type");
        if (title.isEmpty()) return fail(-1, "请填写发票抬头");
        // the title's type as the app codes it: "0" a company's, "2" a person's
        if ("0".equals(type) && r.get("taxNumber").isEmpty()) return fail(-1, "请填写纳税人识别号");
        JsonObject t = null;
        for (JsonObject o : titles(u)) {
            // Matches on invoiceId or id; when several titles match, the last one wins. With no
            // match, or with no id sent, a new title is created.
            if (!r.any("invoiceId", "id").isEmpty() && r.any("invoiceId", "id").equals(s(o, "invoiceId"))) t = o;
        }
        if (t == null) {
            t = obj("invoiceId", String.valueOf(store.seq.incrementAndGet()));
            titlesOf(u).add(t);
        }
        // Every field is overwritten with what the request sends, so a field left out of the
        // request is emptied.
        for (String f : new String[]{"title", "taxNumber", "registerAddress", "registerPhone", "bank", "account"}) {
            t.addProperty(f, r.get(f));
        }
        // With no type sent, the title counts as a person's.
        t.addProperty("titleType", type.isEmpty() ? "2" : type);
        return ok(t);
    }

    private JsonObject removeTitle(StubServer.Req r, JsonObject u) {
        JsonArray all = titlesOf(u);
        for (int i = 0; i < all.size(); i++) {
            // Only the first title with that id is removed.
            if (r.get("invoiceId").equals(s(all.get(i).getAsJsonObject(), "invoiceId"))) {
                all.remove(i);
                return ok(obj("invoiceId", r.get("invoiceId")));
            }
        }
        return fail(-1, "发票抬头不存在");
    }
}
