/*
 * Stand-in for the app's backend, cruises: a cruise product's detail (its sailings, ship and
 * facilities), the cabins on sale for one sailing and a ship's introduction, computed from the
 * data set.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ShipApi extends Api {

    ShipApi(Store store) {
        super(store);
    }

    @Override
    void register(StubServer server) {
        server.route(this::detail, "api.com.csa.ship.getProductDetail", "api.com.ship.getProductDetail");
        server.route(this::cabins, "api.com.csa.ship.getShipGoods", "api.com.ship.getShipGoods");
        server.route(this::introduction, "api.com.csa.ship.getShipIntroduction", "api.com.ship.getShipIntroduction");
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
            JsonArray types = new JsonArray();
            types.add(cabin);
            groups.add(obj("name", s(g, "cabinType"), "cabinTypeData", types));
        }
        return ok(obj("specDate", day.toString(), "specDateStr", day.getMonthValue() + "月" + day.getDayOfMonth() + "日",
                "weekDay", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA), "resultList", groups));
    }
}
