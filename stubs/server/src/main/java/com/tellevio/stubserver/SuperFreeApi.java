/*
 * Stand-in for the app's backend: super free travel (flight + hotel put together by the traveller).
 * A search between two airport cities for two dates assembles the trip from the data set (the
 * round-trip flight between the cities, a hotel of the arrival city for the nights between, its
 * sights and the insurances) and prices what the traveller keeps of it; a trip guide (a free tour
 * to the arrival city) shows its days and the city's hotels.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SuperFreeApi extends Api {

    SuperFreeApi(Store store) {
        super(store);
    }

    @Override
    void register(StubServer server) {
        server.route(this::trip, "api.com.route.superfreetour.inputRouteOrder");
        server.route(this::price, "api.com.route.superfreetour.countRoutePrice");
        server.route(this::guide, "api.com.route.superfreetour.travelRecommendDetail");
    }

    /** The city of an airport city code (SHA, SYX ...), or null. */
    private JsonObject airportCity(String code) {
        return store.find("cities", "airportCityCode", code);
    }

    private static LocalDate day(String s) {
        return s.length() >= 10 ? LocalDate.parse(s.substring(0, 10)) : null;
    }

    /** Products of a kind in a city (by its id). */
    private List<JsonObject> inCity(String kind, JsonObject city) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            if (kind.equals(s(p, "kind")) && s(city, "cityId").equals(s(p, "cityId"))) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * The trip assembled for the search: the flight out on the first day and back on the last (the
     * round trip's price split over its legs, in fen), the arrival city's first hotel for the nights
     * between with a room for every two travellers, its sights on the first day, and the insurances.
     */
    private JsonObject trip(StubServer.Req r) {
        JsonObject from = airportCity(r.get("departureCityCode"));
        JsonObject to = airportCity(r.get("arrivalCityCode"));
        LocalDate go = day(r.get("departureDate"));
        LocalDate back = day(r.get("returnDate"));
        if (from == null || to == null || go == null || back == null || !back.isAfter(go)) {
            return fail(-1, "请选择出发地、目的地和往返日期");
        }
        JsonObject flight = null;
        for (JsonObject p : inCity("FLIGHT", from)) {
            flight = s(to, "cityId").equals(s(p, "destCityId")) ? p : flight;
        }
        List<JsonObject> hotels = inCity("HOTEL", to);
        if (flight == null || hotels.isEmpty()) {
            return fail(-1, "暂无" + s(from, "cityName") + "至" + s(to, "cityName") + "的机票和酒店");
        }
        int people = r.num("adultCount", 1) + r.num("childCount", 0);
        JsonObject d = obj("departureCityCode", s(from, "airportCityCode"), "arrivalCityCode", s(to, "airportCityCode"),
                "shoppingUuid", "SF" + store.seq.incrementAndGet(), "districtId", s(to, "fromDestId"));
        JsonObject seat = flight.getAsJsonArray("goods").get(0).getAsJsonObject();
        List<JsonObject> legs = Store.list(flight.getAsJsonArray("legs"));
        for (JsonObject leg : legs) {
            LocalDate on = "2".equals(s(leg, "trafficType")) ? back : go;
            long fen = Math.round(store.price(flight, seat, go) * 100) / legs.size();
            d.add("2".equals(s(leg, "trafficType")) ? "returnFlight" : "departureFlight", obj("flightNo", s(leg, "flightNo"),
                    "flightType", s(leg, "trafficType"), "companyName", s(leg, "companyName"), "fromAirPort", s(leg, "fromAirPort"),
                    "fromCityName", s(leg, "fromCityName"), "toAirPort", s(leg, "toAirPort"), "toCityName", s(leg, "toCityName"),
                    "goTime", on + " " + s(leg, "goTime"), "arriveTime", on + " " + s(leg, "arriveTime"), "runtime", s(leg, "runtime"),
                    "seatCode", s(seat, "goodsId"), "seatName", s(seat, "seat"), "adultAmt", String.valueOf(fen), "childAmt", String.valueOf(fen)));
        }
        JsonObject hotel = hotels.get(0);
        JsonArray branches = new JsonArray();
        for (JsonObject g : Store.list(hotel.getAsJsonArray("goods"))) {
            double stay = 0;
            int free = Integer.MAX_VALUE;
            for (LocalDate night = go; night.isBefore(back); night = night.plusDays(1)) {
                stay += store.price(hotel, g, night);
                free = Math.min(free, store.free(g, night));
            }
            JsonObject goods = obj("productBranchId", s(g, "goodsId"), "goodsId", s(g, "goodsId"), "goodsName", s(g, "goodsName"),
                    "sellPriceYuan", yuan(stay), "sellPrice", String.valueOf(Math.round(stay * 100)), "reserveFlag", free > 0,
                    "breakFastDesc", s(g, "breakfast"), "minQuantity", 1, "maxQuantity", free, "timePriceList", arr(List.of(obj("stock", String.valueOf(free)))));
            branches.add(obj("productBranchId", s(g, "goodsId"), "branchName", s(g, "goodsName"), "bedType", s(g, "bedType"),
                    "breakfastFlag", !s(g, "breakfast").isEmpty(), "images", arr(List.of(hotel.get("image"))), "goodsVOs", arr(List.of(goods))));
        }
        d.add("hotels", arr(List.of(obj("productId", s(hotel, "productId"), "productName", s(hotel, "productName"),
                "categoryId", s(hotel, "categoryId"), "hotelStar", s(hotel, "star"), "productAddress", s(hotel, "address"),
                "description", s(hotel, "intro"), "visitDate", go.toString(), "leaveDate", back.toString(), "latitude", d(hotel, "lat"),
                "longitude", d(hotel, "lng"), "images", arr(List.of(hotel.get("image"))), "count", (people + 1) / 2, "branchVOs", branches))));
        JsonArray tickets = new JsonArray();
        for (JsonObject t : inCity("TICKET", to)) {
            JsonArray goods = new JsonArray();
            for (JsonObject g : Store.list(t.getAsJsonArray("goods"))) {
                JsonArray days = new JsonArray();
                for (LocalDate on = go; !on.isAfter(back); on = on.plusDays(1)) {
                    days.add(obj("specDate", on.toString(), "price", String.valueOf(Math.round(store.price(t, g, on) * 100)),
                            "priceToYuan", yuan(store.price(t, g, on)), "stock", store.free(g, on)));
                }
                goods.add(obj("goodsId", s(g, "goodsId"), "goodsName", s(g, "goodsName"), "minQuantity", 0, "maxQuantity", people,
                        "timePriceList", days));
            }
            tickets.add(obj("productId", s(t, "productId"), "productName", s(t, "productName"), "categoryId", s(t, "categoryId"),
                    "visitDate", go.toString(), "images", arr(List.of(t.get("image"))), "goodsList", goods));
        }
        d.add("tickets", tickets);
        Map<String, JsonArray> insurances = new LinkedHashMap<>();
        for (JsonObject i : store.list("insurances")) {
            insurances.computeIfAbsent(s(i, "type"), t -> new JsonArray()).add(obj("goodsName", s(i, "name"), "productName", s(i, "name"),
                    "branchName", s(i, "name"), "branchDesc", s(i, "desc"), "sellPrice", String.valueOf(Math.round(d(i, "price") * 100)),
                    "suppGoodsId", s(i, "suppGoodsId"), "insuranceType", s(i, "type"), "daysOfInsurance", (int) (back.toEpochDay() - go.toEpochDay()) + 1));
        }
        JsonArray groups = new JsonArray();
        insurances.forEach((type, goods) -> groups.add(obj("productType", type,
                "groupName", type.startsWith("CANCEL") ? "取消险" : "意外险", "goodsVOs", goods)));
        d.add("insurances", groups);
        return ok(d);
    }

    /**
     * The kept trip's price, in fen: each goods for its quantity on its days (a hotel's nights up to
     * its leave date), the flight (its seat code, a round trip) for every traveller, the insurances
     * chosen; a group of the price detail for each.
     */
    private JsonObject price(StubServer.Req r) {
        List<String> ids = r.all("goodsIds");
        List<String> qtys = r.all("quantities");
        List<String> visits = r.all("visitDates");
        List<String> leaves = r.all("leaveDates");
        List<OrderApi.Line> lines = new ArrayList<>();
        JsonArray insured = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            String qty = i < qtys.size() ? qtys.get(i) : "1";
            JsonObject goods = store.goods(ids.get(i));
            LocalDate first = day(i < visits.size() ? visits.get(i) : "");
            if (goods == null || first == null) {
                insured.add(obj("id", ids.get(i), "n", qty));
                continue;
            }
            LocalDate leave = day(i < leaves.size() ? leaves.get(i) : "");
            if (digits(qty) > 0) {
                lines.add(line(goods, digits(qty), first, leave));
            }
        }
        List<String> seats = r.all("seatCodes");
        LocalDate flown = day(r.all("flightDates").isEmpty() ? "" : r.all("flightDates").get(0));
        if (!seats.isEmpty() && store.goods(seats.get(0)) != null && flown != null) {
            lines.add(line(store.goods(seats.get(0)), r.num("adultCount", 1) + r.num("childCount", 0), flown, null));
        }
        if (lines.isEmpty()) {
            return fail(-1, "请选择机票和酒店");
        }
        JsonObject price = new OrderApi(store).price(r, lines);
        if (price.get("code").getAsInt() != 1) {
            return price;
        }
        double insurance = NsApi.insuranceAmount(store, insured, "id", "n");
        JsonObject pd = price.getAsJsonObject("data");
        JsonArray groups = new JsonArray();
        for (JsonElement e : pd.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String fen = String.valueOf(Math.round(d(item, "totalAmount") * 100));
            groups.add(obj("name", s(item, "goodsName"), "amount", fen, "totalAmount", fen, "details", arr(List.of(obj("name", s(item, "goodsName"),
                    "quantity", item.get("quantity").getAsInt(), "nightQuantity", item.get("nights").getAsInt(), "unitPriceYuan", s(item, "price"))))));
        }
        if (insurance > 0) {
            String fen = String.valueOf(Math.round(insurance * 100));
            groups.add(obj("name", "保险", "amount", fen, "totalAmount", fen));
        }
        long ought = Math.round((d(pd, "oughtPay") + insurance) * 100);
        return ok(obj("totalAmount", String.valueOf(ought), "oughtPay", String.valueOf(ought), "insurancePrice",
                String.valueOf(Math.round(insurance * 100)), "hasDiscountCoupon", pd.get("hasDiscountCoupon"), "priceDetailGroups", groups));
    }

    /** A goods for its quantity from its first day up to (not on) its leave day, else on its first day. */
    private OrderApi.Line line(JsonObject goods, int qty, LocalDate first, LocalDate leave) {
        OrderApi.Line l = new OrderApi.Line();
        l.goods = goods;
        l.product = store.productOfGoods(s(goods, "goodsId"));
        l.qty = qty;
        for (LocalDate on = first; on.equals(first) || leave != null && on.isBefore(leave); on = on.plusDays(1)) {
            l.days.add(on);
        }
        return l;
    }

    /**
     * A trip guide: the free tour (recommendId) to its city, its days each with one of the city's
     * sights and tours (in the data's order, the first day arriving), and the city's hotels.
     */
    private JsonObject guide(StubServer.Req r) {
        JsonObject p = store.product(r.get("recommendId"));
        JsonObject city = p == null ? null : new StartApi(store).city(s(p, "destCityId"));
        if (city == null) {
            return fail(-1, "行程不存在");
        }
        List<JsonObject> sights = inCity("TICKET", city);
        sights.addAll(inCity("LOCAL", city));
        JsonArray days = new JsonArray();
        for (int n = 1; n <= (int) d(p, "routeDays"); n++) {
            JsonObject sight = n > 1 && n - 2 < sights.size() ? sights.get(n - 2) : null;
            JsonObject stop = sight == null ? obj("propType", n == 1 ? "VEHICLE" : "ACTIVITY", "propName", n == 1 ? "抵达" + s(city, "cityName") : "自由活动",
                    "propValue", n == 1 ? "入住酒店" : s(city, "cityName") + "市区自由活动")
                    : obj("propType", "SCENE", "propName", s(sight, "productName"), "propValue", s(sight, "intro"),
                    "photoUrlList", arr(List.of(sight.get("image"))));
            stop.addProperty("recommendId", s(p, "productId"));
            days.add(obj("detailId", String.valueOf(n), "recommendId", s(p, "productId"), "nDay", String.valueOf(n),
                    "routeTitle", s(stop, "propName"), "routeDetailGroupList", arr(List.of(stop))));
        }
        JsonArray hotels = new JsonArray();
        for (JsonObject h : inCity("HOTEL", city)) {
            hotels.add(obj("productId", s(h, "productId"), "productName", s(h, "productName"), "categoryId", s(h, "categoryId"),
                    "hotelStar", s(h, "star"), "productAddress", s(h, "address"), "description", s(h, "intro"),
                    "images", arr(List.of(h.get("image")))));
        }
        return ok(obj("recommendId", s(p, "productId"), "recommendName", s(p, "productName"), "arrivalCity", s(city, "cityName"),
                "arrivalCityCode", s(city, "airportCityCode"), "destDistrictId", s(city, "fromDestId"), "districtName", s(city, "cityName"),
                "averageFee", yuan(d(p.getAsJsonArray("goods").get(0).getAsJsonObject(), "price")), "routeNum", s(p, "routeDays"),
                "guide", s(p, "intro"), "picurl", s(p, "image"), "tagNameList", p.get("keywords"), "trRouteDetailList", days,
                "hotelList", hotels));
    }
}
