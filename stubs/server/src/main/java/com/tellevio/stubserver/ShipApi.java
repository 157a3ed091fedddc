/*
 * Stand-in for the app's backend, cruises: a cruise product's detail (its sailings, ship and
 * facilities), the cabins on sale for one sailing with their prices, the check of the cabins
 * chosen, the order form, its price and check, and a ship's introduction, computed from the data set.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class ShipApi extends Api {

    ShipApi(Store store) {
        super(store);
    }

    @Override
    void register(StubServer server) {
        server.route(this::detail, "api.com.csa.ship.getProductDetail", "api.com.ship.getProductDetail");
        server.route(this::cabins, "api.com.csa.ship.getShipGoods", "api.com.ship.getShipGoods");
        server.route(this::introduction, "api.com.csa.ship.getShipIntroduction", "api.com.ship.getShipIntroduction");
        server.route(this::checkCabins, "api.com.ship.computeRoomsAndPriceByBatch");
        server.route(this::orderForm, "api.com.ship.getShipGoodsAddition");
        server.route(this::countPrice, "api.com.ship.countPrice");
        server.route(this::checkOrder, "api.com.ship.checkTimePrice");
    }

    /** The sale days a cruise sails on: every sailEveryDays-th day from the first (every day without it). */
    List<LocalDate> sailings(JsonObject p) {
        int every = Math.max(1, (int) d(p, "sailEveryDays"));
        List<LocalDate> days = store.saleDays(p);
        List<LocalDate> out = new ArrayList<>();
        for (int i = 0; i < days.size(); i += every) {
            out.add(days.get(i));
        }
        return out;
    }

    /** The lowest cabin price of a sailing. */
    private double lowest(JsonObject p, LocalDate day) {
        double min = Double.MAX_VALUE;
        for (JsonObject g : Store.list(p.getAsJsonArray("goods"))) {
            min = Math.min(min, store.price(p, g, day));
        }
        return min;
    }

    private JsonObject ship(StubServer.Req r) {
        JsonObject p = store.product(r.any("productId", "shipId"));
        return p != null && "SHIP".equals(s(p, "kind")) ? p : null;
    }

    private JsonObject detail(StubServer.Req r) {
        JsonObject p = ship(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        int nights = Math.max(0, (int) d(p, "routeDays") - 1);
        List<LocalDate> sailings = sailings(p);
        JsonArray dates = new JsonArray();
        JsonArray backs = new JsonArray();
        JsonArray groups = new JsonArray();
        for (LocalDate day : sailings) {
            dates.add(day.toString());
            backs.add(day.plusDays(nights).toString());
            groups.add(obj("specDate", day.toString(), "groupName", s(p, "productName"), "lowestSaledPrice", (int) lowest(p, day)));
        }
        LocalDate first = sailings.isEmpty() ? LocalDate.now() : sailings.get(0);
        JsonArray images = new JsonArray();
        images.add(obj("photoUrl", s(p, "image"), "compressPicUrl", s(p, "image")));
        JsonArray facilities = new JsonArray();
        for (JsonObject f : Store.list(p.getAsJsonArray("recommendFacilities"))) {
            facilities.add(obj("branchName", s(f, "branchName"), "image", obj("photoUrl", s(f, "image"), "compressPicUrl", s(f, "image"))));
        }
        String url = "http://m.travel.example/ship/" + s(p, "productId");
        JsonObject d = obj("productId", s(p, "productId"), "productName", s(p, "productName"), "productType", "SHIP",
                "bizCategoryId", s(p, "categoryId"), "priceYuan", yuan(lowest(p, first)),
                "marketPriceYuan", yuan(d(Store.list(p.getAsJsonArray("goods")).get(0), "marketPrice")),
                "fromCity", s(p, "cityName"), "shipName", s(p, "shipName"), "shipProductId", s(p, "shipProductId"),
                "cruiseCompany", s(p, "company"), "lineRouteDaysDesc", d(p, "routeDays") > 0 ? (nights + 1) + "天" + nights + "晚" : "",
                "departureDate", first.toString(), "backTime", first.plusDays(nights).toString(), "departureDates", dates,
                "backTimes", backs, "prodGroupDates", groups, "clientImageBaseVos", images, "recommendFacilities", facilities,
                "perFacilityTotalNum", p.get("facilities"), "listNotice", p.get("notices"), "recommend", s(p, "intro"),
                "shareTitle", s(p, "productName"), "shareImageUrl", s(p, "image"), "wapUrl", url,
                "chooseRoomUrl", url + "/chooseRoom");
        JsonObject u = store.userOf(r);
        d.addProperty("hasIn", u != null && store.favourites.get(s(u, "userId")).contains(s(p, "productId")));
        return ok(d);
    }

    /**
     * A ship's introduction (shipProductId): its name, pictures, figures and the restaurants,
     * shops and entertainment on board, each with its properties, from the first cruise on it.
     */
    private JsonObject introduction(StubServer.Req r) {
        // asked for by the ship (shipProductId) or, from a cruise special, by the cruise product whose ship it is
        String shipId = r.any("shipProductId", "productId");
        for (JsonObject p : store.list("products")) {
            if ("SHIP".equals(s(p, "kind")) && (shipId.equals(s(p, "shipProductId")) || shipId.equals(s(p, "productId")))) {
                JsonObject ship = p.getAsJsonObject("ship");
                JsonArray images = new JsonArray();
                images.add(obj("photoUrl", s(p, "image"), "compressPicUrl", s(p, "image")));
                JsonObject d = obj("productId", shipId, "productName", s(p, "shipName"), "bizCategoryId", s(p, "categoryId"),
                        "commentGood", s(p, "commentGood"), "clientImageBaseVos", images,
                        "clientProdProductPropBaseVos", props(ship.getAsJsonObject("props")));
                for (String kind : new String[]{"restaurants", "shoppings", "entertainments"}) {
                    JsonArray branches = new JsonArray();
                    for (JsonObject b : Store.list(ship.getAsJsonArray(kind))) {
                        branches.add(obj("branchName", s(b, "branchName"), "productBranchPropList", props(b.getAsJsonObject("props"))));
                    }
                    d.add(kind, branches);
                }
                return ok(d);
            }
        }
        return fail(-1, "邮轮不存在");
    }

    /**
     * A cabin's price for its guests on a day (yuan): in each room the first two guests pay the
     * day's price, further adults its second price, further children its child price, and a room
     * of one guest the single supplement; adults take the first beds.
     */
    static double cabinPrice(Store store, JsonObject p, JsonObject g, LocalDate day, int adults, int children) {
        int occupants = Math.max(1, (int) d(g, "occupants"));
        int rooms = (adults + children + occupants - 1) / occupants;
        int firstAdults = Math.min(adults, 2 * rooms);
        int firstChildren = Math.min(children, 2 * rooms - firstAdults);
        int singles = adults + children == 0 ? 0 : Math.max(0, 2 * rooms - adults - children);
        return (firstAdults + firstChildren) * store.price(p, g, day) + (adults - firstAdults) * d(g, "secPrice")
                + (children - firstChildren) * d(g, "childPrice") + singles * d(g, "gapPrice");
    }

    /**
     * A cruise's order form for its sailing: the user's contact, the product's notes (what to
     * know), travellers named later ("N": on the form's next page), its add-ons (data: additions,
     * each priced for an adult and a child on the day, to be ticked) and its insurances (data:
     * insurances) as relation sales; no coupons are on sale with the data's cruises.
     */
    private JsonObject orderForm(StubServer.Req r) {
        JsonObject p = ship(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonObject u = store.userOf(r);
        StringBuilder notes = new StringBuilder();
        for (JsonObject n : Store.list(p.getAsJsonArray("notices"))) {
            notes.append(notes.length() == 0 ? "" : "\n").append(s(n, "name")).append("：").append(s(n, "value"));
        }
        String day = r.any("specDate", "visitTime");
        JsonArray additions = new JsonArray();
        for (JsonObject a : Store.list(p.getAsJsonArray("additions"))) {
            JsonObject price = obj("specDate", day, "suppGoodsId", s(a, "goodsId"), "auditPriceYuan", yuan(d(a, "price")),
                    "priceYuan", yuan(d(a, "price")), "childPriceYuan", yuan(d(a, "childPrice")));
            JsonObject goods = obj("suppGoodsId", s(a, "goodsId"), "goodsName", s(a, "goodsName"), "productId", s(p, "productId"),
                    "goodsSingleTimePriceList", arr(List.of(price)));
            additions.add(obj("productId", s(p, "productId"), "productName", s(a, "goodsName"), "goodsType", "ADDITION",
                    "combType", "NONE", "saleFlag", "Y", "goodsList", arr(List.of(goods))));
        }
        // each insurance also as the branch the cruise form names and shows
        JsonArray insurances = p.has("insurances") ? new OrderApi(store).insuranceSales(p.getAsJsonArray("insurances")) : new JsonArray();
        for (JsonObject relation : Store.list(insurances)) {
            for (JsonObject sale : Store.list(relation.getAsJsonArray("suppGoodsSaleReVos"))) {
                sale.add("reProductBranchBaseVo", obj("productBranchId", s(sale, "reId"), "branchName", s(sale.getAsJsonObject("reProduct"), "productName")));
            }
        }
        return ok(obj("productName", s(p, "productName"), "contactName", s(u, "realName"), "contactMobile", s(u, "mobileNumber"),
                "contactEmail", s(u, "email"), "travellerDelayFlag", "N", "canUseCoupon", false,
                "productPropMap", obj("pro_attention", notes.toString()), "ropVisaProductBranchList", new JsonArray(),
                "ropAdditionProductBranchList", additions, "ropSightSeeingProductBranchList", new JsonArray(),
                "clientRelationSales", insurances));
    }

    /**
     * What a cruise order's items add to its cabins: each insurance (data: insurances) at its price
     * for the copies asked (itemQuantity), each add-on of the cruise (data: additions) for its
     * adults and children; -1 for an item that is neither a cabin nor one of these.
     */
    static double extras(Store store, StubServer.Req r) {
        List<String> goods = r.all("itemGoodsIds");
        List<String> qty = r.all("itemQuantity");
        List<String> adults = r.all("itemAdultQuantity");
        List<String> children = r.all("itemChildQuantity");
        double sum = 0;
        for (int i = 0; i < goods.size(); i++) {
            JsonObject extra = extra(store, r, goods.get(i));
            JsonObject cabin = store.productOfGoods(goods.get(i));
            if (extra != null && extra.has("type")) {
                sum += d(extra, "price") * Integer.parseInt(i < qty.size() ? qty.get(i) : "1");
            } else if (extra != null) {
                sum += d(extra, "price") * Integer.parseInt(adults.get(i)) + d(extra, "childPrice") * Integer.parseInt(children.get(i));
            } else if (cabin == null || !"SHIP".equals(s(cabin, "kind"))) {
                return -1;
            }
        }
        return sum;
    }

    /** The insurance (data: insurances, with its type) or the add-on of the cruise asked for (productId) with this id, or null. */
    private static JsonObject extra(Store store, StubServer.Req r, String id) {
        JsonObject p = store.product(r.get("productId"));
        for (JsonObject a : p == null ? List.<JsonObject>of() : Store.list(p.getAsJsonArray("additions"))) {
            if (id.equals(s(a, "goodsId"))) {
                return a;
            }
        }
        return store.find("insurances", "suppGoodsId", id);
    }

    /** The order's items (goods, adults, children) on the sailing day, each cabin a stand-alone price. */
    private JsonObject countPrice(StubServer.Req r) {
        List<String> goods = r.all("itemGoodsIds");
        List<String> adults = r.all("itemAdultQuantity");
        List<String> children = r.all("itemChildQuantity");
        if (goods.isEmpty() || adults.size() < goods.size() || children.size() < goods.size()) {
            return fail(-1, "请选择舱房");
        }
        LocalDate day = LocalDate.parse(r.get("visitTime").substring(0, 10));
        double total = extras(store, r);
        if (total < 0) {
            return fail(-1, "商品不存在");
        }
        for (int i = 0; i < goods.size(); i++) {
            JsonObject g = store.goods(goods.get(i));
            JsonObject p = store.productOfGoods(goods.get(i));
            if (g != null && "SHIP".equals(s(p, "kind"))) {
                total += cabinPrice(store, p, g, day, Integer.parseInt(adults.get(i)), Integer.parseInt(children.get(i)));
            }
        }
        return ok(obj("realTotalPrice", yuan(total), "oughtPayToYuan", yuan(total), "oughtPay", Math.round(total * 100),
                "couponToYuan", "0", "promotionList", new JsonArray(), "counponList", new JsonArray()));
    }

    /** The order's cabins checked on the sailing day: each sails then and has the rooms its guests need. */
    private JsonObject checkOrder(StubServer.Req r) {
        List<String> goods = r.all("itemGoodsIds");
        List<String> adults = r.all("itemAdultQuantity");
        List<String> children = r.all("itemChildQuantity");
        LocalDate day = LocalDate.parse(r.get("visitTime").substring(0, 10));
        JsonArray errors = new JsonArray();
        // the travellers to name, cabin by cabin and room by room (adults first), each with a
        // passport; the first gives a mobile
        JsonArray travellers = new JsonArray();
        for (int i = 0; i < goods.size() && i < adults.size() && i < children.size(); i++) {
            if (extra(store, r, goods.get(i)) != null) {
                // an add-on or an insurance beside the cabins: no rooms, no travellers of its own
                continue;
            }
            JsonObject g = store.goods(goods.get(i));
            JsonObject p = store.productOfGoods(goods.get(i));
            int occupants = g == null ? 1 : Math.max(1, (int) d(g, "occupants"));
            int a = Integer.parseInt(adults.get(i));
            int guests = a + Integer.parseInt(children.get(i));
            int rooms = (guests + occupants - 1) / occupants;
            if (g == null || !"SHIP".equals(s(p, "kind")) || !sailings(p).contains(day) || rooms > store.free(g, day)) {
                errors.add((g == null ? goods.get(i) : s(g, "goodsName")) + "库存不足");
                continue;
            }
            // one adult in each room, then the other guests fill the rooms in turn
            List<List<String>> byRoom = new ArrayList<>();
            for (int k = 0; k < rooms; k++) {
                byRoom.add(new ArrayList<>(List.of("成人")));
            }
            int room = 0;
            for (int k = rooms; k < guests; k++) {
                while (byRoom.get(room).size() >= occupants) {
                    room++;
                }
                byRoom.get(room).add(k < a ? "成人" : "儿童");
            }
            for (int k = 0; k < rooms; k++) {
                for (String type : byRoom.get(k)) {
                    travellers.add(obj("branchName", s(g, "goodsName"), "roomNo", k + 1, "travelType", type,
                            "fullNameFlag", true, "passportFlag", true, "mobileFlag", travellers.size() == 0));
                }
            }
        }
        return ok(obj("successful", errors.size() == 0 && !goods.isEmpty(), "errorMessageList", errors,
                "needTravellerFlag", true, "travellers", travellers));
    }

    private static String fen(double yuan) {
        return String.valueOf(Math.round(yuan * 100));
    }

    /**
     * The cabins chosen for a sailing, each "cabin,adults,children,goodsId,yyyyMMdd": changed when
     * a cabin does not sail that day or has fewer rooms free than its guests need.
     */
    private JsonObject checkCabins(StubServer.Req r) {
        List<String> items = r.all("items");
        if (items.isEmpty()) {
            return fail(-1, "请选择舱房");
        }
        boolean changed = false;
        for (String item : items) {
            String[] f = item.split(",");
            JsonObject g = f.length < 5 ? null : store.goods(f[3]);
            JsonObject p = g == null ? null : store.productOfGoods(f[3]);
            if (p == null || !"SHIP".equals(s(p, "kind"))) {
                return fail(-1, "舱房不存在");
            }
            int guests = Integer.parseInt(f[1]) + Integer.parseInt(f[2]);
            int occupants = Math.max(1, (int) d(g, "occupants"));
            LocalDate day = LocalDate.parse(f[4], java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            if (!sailings(p).contains(day) || (guests + occupants - 1) / occupants > store.free(g, day)) {
                changed = true;
            }
        }
        return ok(obj("orderTimeOrPriceChange", changed));
    }

    /** Properties as code/value pairs. */
    private static JsonArray props(JsonObject values) {
        JsonArray out = new JsonArray();
        for (String code : values.keySet()) {
            out.add(obj("code", code, "value", values.get(code).getAsString()));
        }
        return out;
    }

    /**
     * The cabins of one sailing (specDate, the first when not given), one category per cabin type
     * with its price that day; a cabin with no free room that day is not on sale.
     */
    private JsonObject cabins(StubServer.Req r) {
        JsonObject p = ship(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        List<LocalDate> sailings = sailings(p);
        LocalDate day = sailings.isEmpty() ? LocalDate.now() : sailings.get(0);
        if (!r.get("specDate").isEmpty()) {
            day = LocalDate.parse(r.get("specDate").substring(0, 10));
            if (!sailings.contains(day)) {
                return fail(-1, "该日期没有航次");
            }
        }
        JsonArray groups = new JsonArray();
        for (JsonObject g : Store.list(p.getAsJsonArray("goods"))) {
            int occupants = (int) d(g, "occupants");
            JsonObject cabin = obj("productBranchId", s(g, "goodsId"), "branchId", s(g, "goodsId"), "productId", s(p, "productId"),
                    "branchName", s(g, "goodsName"), "cabinType", s(g, "cabinType"), "area", s(g, "area"),
                    "window", s(g, "window"), "balcony", s(g, "balcony"), "min_occupant_number", occupants,
                    "max_occupant_number", occupants, "firstGoodsSellPriceYuan", store.price(p, g, day),
                    "saleFlag", store.free(g, day) > 0);
            // its goods that day: the rooms free, the first and second guests' price, further adults',
            // children's and the single supplement, in fen
            JsonArray timePrices = new JsonArray();
            timePrices.add(obj("specDate", day.toString(), "suppGoodsId", s(g, "goodsId"), "fstPrice", fen(store.price(p, g, day)),
                    "secPrice", fen(d(g, "secPrice")), "childPrice", fen(d(g, "childPrice")), "gapPrice", fen(d(g, "gapPrice")),
                    "stock", String.valueOf(store.free(g, day))));
            JsonArray goods = new JsonArray();
            goods.add(obj("suppGoodsId", s(g, "goodsId"), "productBranchId", s(g, "goodsId"), "branchName", s(g, "goodsName"),
                    "goodsName", s(g, "goodsName"), "productId", s(p, "productId"), "minQuantity", 1,
                    "maxQuantity", store.free(g, day), "ropShipBaseTimePriceList", timePrices));
            cabin.add("ropShipGoodsBaseList", goods);
            JsonArray types = new JsonArray();
            types.add(cabin);
            groups.add(obj("name", s(g, "cabinType"), "cabinTypeData", types));
        }
        return ok(obj("specDate", day.toString(), "specDateStr", day.getMonthValue() + "月" + day.getDayOfMonth() + "日",
                "weekDay", weekDay(day), "resultList", groups));
    }
}
