package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * The older visa screens' calls: a visa's detail (its properties and the documents each kind of
 * applicant hands in), its dates (from its days ahead on), the order form's contact, price and
 * check, and the e-mail of its documents. A visa is named by its goods (goodsId) or its product;
 * the order itself is OrderApi's (api.com.visa.order.createOrder).
 */
final class VisaApi extends Api {
    private final OrderApi orders;
    private final UserApi users;

    VisaApi(Store store) {
        super(store);
        orders = new OrderApi(store);
        users = new UserApi(store);
    }

    @Override
    void register(StubServer server) {
        server.route(this::detail, "api.com.visa.product.getVisaDetails");
        server.route(this::dates, "api.com.visa.product.getVisaGroupDate");
        server.route(this::mail, "api.com.visa.product.mail");
        server.route(this::provinces, "api.com.visa.product.province");
        server.route(users.withUser(this::input), "api.com.visa.order.input");
        server.route(this::price, "api.com.visa.order.countVisaPrice");
        server.route(this::check, "api.com.visa.order.check");
    }

    private JsonObject visaOf(StubServer.Req r) {
        String id = r.any("goodsId", "productId");
        JsonObject p = store.productOfGoods(id);
        p = p == null ? store.product(id) : p;
        return p != null && "VISA".equals(s(p, "kind")) && p.has("visa") ? p : null;
    }

    private JsonObject detail(StubServer.Req r) {
        JsonObject p = visaOf(r);
        if (p == null) {
            return fail(-1, "签证产品不存在");
        }
        JsonObject v = p.getAsJsonObject("visa");
        JsonObject goods = p.getAsJsonArray("goods").get(0).getAsJsonObject();
        JsonObject map = obj("visa_type", s(v, "type"), "visa_validity", s(v, "validity"), "visa_stay_days", s(v, "stayDays"),
                "visa_arrival_count", s(v, "arrivals"), "visa_handle_length", s(v, "handleLength"), "visa_ahead_days", s(v, "aheadDays"),
                "visa_face_pass", s(v, "facePass"), "visa_range", s(p, "address"), "visa_address", s(p, "address"),
                "visa_price_include", "签证费、服务费", "visa_note", s(p, "intro"));
        // each kind of applicant's documents, one numbered entry each
        JsonObject docs = new JsonObject();
        JsonArray occupations = new JsonArray();
        for (Map.Entry<String, com.google.gson.JsonElement> kind : v.getAsJsonObject("docs").entrySet()) {
            JsonArray list = new JsonArray();
            int seq = 0;
            for (com.google.gson.JsonElement doc : kind.getValue().getAsJsonArray()) {
                seq++;
                // a document's title comes after its bullet, as the materials page reads it
                list.add(obj("docId", kind.getKey(), "occupId", kind.getKey(), "detailId", kind.getKey() + "-" + seq, "seq", seq,
                        "title", "·" + doc.getAsString(), "content", doc.getAsString() + "，按使馆要求准备"));
            }
            docs.add(kind.getKey(), list);
            occupations.add(obj("occupId", kind.getKey(), "occupType", kind.getKey(), "docId", kind.getKey()));
        }
        JsonObject u = store.userOf(r);
        JsonObject d = obj("productId", s(p, "productId"), "productName", s(p, "productName"), "goodsId", s(goods, "goodsId"),
                "productBranchId", s(goods, "goodsId"), "price", yuan(d(goods, "price")), "dailyLowestPrice", yuan(d(goods, "price")),
                "imageUrl", s(p, "image"), "bizCategoryId", s(p, "categoryId"), "mobileRebate", "0", "bu", "OUTBOUND_BU", "buName", "出境游",
                "shareTitle", s(p, "productName"), "hasIn", u != null && store.favourites.get(s(u, "userId")).contains(s(p, "productId")),
                "vstProductNotices", List.of(s(p, "intro"), "请至少提前" + s(v, "aheadDays") + "天预订"),
                "map", map, "visaDoc", docs, "occupList", occupations);
        return ok(d);
    }

    /** The days the visa can be booked for: its sale days from its days ahead on, each with its price and what is left. */
    private JsonObject dates(StubServer.Req r) {
        JsonObject p = visaOf(r);
        if (p == null) {
            return fail(-1, "签证产品不存在");
        }
        JsonObject goods = p.getAsJsonArray("goods").get(0).getAsJsonObject();
        LocalDate first = LocalDate.now().plusDays((long) d(p.getAsJsonObject("visa"), "aheadDays"));
        JsonArray list = new JsonArray();
        for (LocalDate day : store.saleDays(p)) {
            if (!day.isBefore(first) && store.free(goods, day) > 0) {
                list.add(obj("specDate", day.toString(), "departureDate", day.toString(), "productId", s(p, "productId"),
                        "sellPrice", yuan(store.price(p, goods, day)), "marketPrice", yuan(d(goods, "marketPrice")),
                        "stock", String.valueOf(store.free(goods, day))));
            }
        }
        return ok(obj("list", list, "count", String.valueOf(list.size()), "hasNext", false, "minQuantity", "1", "maxQuantity", "9"));
    }

    /** Where visas are applied from: the home country's stations, each with its code and pinyin. */
    private JsonObject provinces(StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : store.list("cities")) {
            if ("N".equals(s(c, "is_foreign"))) {
                list.add(obj("station_name", s(c, "station_name"), "station_code", s(c, "station_code"), "pinyin", s(c, "cityPinYin"),
                        "is_hot", s(c, "is_hot"), "is_sub", "N", "is_hide", "N", "parent_id", "0"));
            }
        }
        return ok(list);
    }

    /** Mails the visa's documents to the address given, or to the logged-in user's (printed, as the server's mail). */
    private JsonObject mail(StubServer.Req r) {
        JsonObject p = visaOf(r);
        JsonObject u = store.userOf(r);
        String mail = r.any("emailAddress", "email").isEmpty() && u != null ? s(u, "email") : r.any("emailAddress", "email");
        if (p == null) {
            return fail(-1, "签证产品不存在");
        }
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail(-1, "请输入正确的邮箱");
        }
        System.out.println("[stub-server] mail to " + mail + ": " + s(p, "productName") + " " + p.getAsJsonObject("visa").get("docs"));
        return ok(obj("result", "true", "email", mail));
    }

    /** The order form's start: the user as its contact, for the visa, day and copies asked. */
    private JsonObject input(StubServer.Req r, JsonObject u) {
        JsonObject p = visaOf(r);
        if (p == null) {
            return fail(-1, "签证产品不存在");
        }
        return ok(obj("productId", s(p, "productId"), "goodsId", r.get("goodsId"), "productName", s(p, "productName"),
                "visitDate", r.get("visitDate"), "baseAdultQuantity", r.get("quantity"), "baseChildQuantity", "0",
                "contactName", s(u, "realName"), "contactMobile", s(u, "mobileNumber"), "contactEmail", s(u, "email")));
    }

    /** The copies on the day at its price, as OrderApi prices an order; the total also in yuan as the form shows it. */
    private JsonObject price(StubServer.Req r) {
        List<OrderApi.Line> lines = orders.lines(r);
        String why = orders.unavailable(lines);
        if (why != null) {
            return fail(-1, why);
        }
        JsonObject price = orders.price(r, lines);
        if (price.get("code").getAsInt() == 1) {
            JsonObject d = price.getAsJsonObject("data");
            d.addProperty("oughtPayToYuan", s(d, "oughtPay"));
            d.addProperty("orderQuantity", String.valueOf(lines.stream().mapToInt(l -> l.qty).sum()));
            d.addProperty("expressPrice", "0");
            d.addProperty("expressPriceToYuan", "0");
        }
        return price;
    }

    /** Whether the copies can be had on the day and the materials be sent back; each copy's applicant named with a passport. */
    private JsonObject check(StubServer.Req r) {
        List<OrderApi.Line> lines = orders.lines(r);
        String why = orders.unavailable(lines);
        if (why == null && r.get("address").trim().isEmpty()) {
            why = "请填写收件地址";
        }
        JsonArray travellers = new JsonArray();
        for (OrderApi.Line l : why == null ? lines : List.<OrderApi.Line>of()) {
            for (int i = 0; i < l.qty; i++) {
                // no cabin or room: the contact page groups a visa's travellers under none
                travellers.add(obj("peopleType", "ADULT", "fullNameFlag", true, "passportFlag", true, "mobileFlag", travellers.size() == 0));
            }
        }
        return ok(obj("successful", why == null, "errorMessageList", why == null ? List.of() : List.of(why),
                "needTravellerFlag", true, "travellers", travellers));
    }
}
