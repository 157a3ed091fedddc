/*
 * Stand-in for the app's backend: what a hotel+scenic (NS) product's choices are changed against and
 * its flash sale. The hotels and room types of a stay, each room type priced over the stay's nights
 * (its surcharge on the product's room), and a hotel package's flash sale (its "flashSale": the
 * session's id, name and start, days from today at an hour), its state counted from the clock and
 * the units left; what a booking's room types, plays and insurances (data: insurances) add to its
 * packages; computed from the data set.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.List;

final class NsApi extends Api {

    private final ProductApi products;

    NsApi(Store store) {
        super(store);
        products = new ProductApi(store);
    }

    @Override
    void register(StubServer server) {
        server.route(this::changeHotels, "api.com.csa.route.ns.hotelx.getChangeHotelList");
        server.route(this::flashSale, "api.com.csa.route.ns.hotelx.queryTmhProductInfo");
    }

    /** The hotels of the stay asked for (check-in to check-out), each room type with its price for the stay's nights. */
    private JsonObject changeHotels(StubServer.Req r) {
        JsonObject p = products.productOf(r);
        if (p == null || !p.has("hotel")) {
            return fail(-1, "产品不存在或已下线");
        }
        LocalDate in;
        LocalDate out;
        try {
            in = LocalDate.parse(r.get("checkInDate").substring(0, 10));
            out = LocalDate.parse(r.get("checkOutDate").substring(0, 10));
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            return fail(-1, "日期有误");
        }
        int nights = (int) Math.max(1, ChronoUnit.DAYS.between(in, out));
        JsonObject stay = ProductApi.hotelStay(p, in, nights);
        List<JsonObject> rooms = Store.list(p.getAsJsonObject("hotel").getAsJsonArray("rooms"));
        for (JsonObject info : Store.list(stay.getAsJsonArray("hotelInfoDTOs"))) {
            List<JsonObject> shown = Store.list(info.getAsJsonArray("hotelRoomDTOList"));
            for (int i = 0; i < shown.size(); i++) {
                JsonObject room = rooms.get(i);
                shown.get(i).addProperty("goodsName", s(room, "name"));
                shown.get(i).add("hotelGoodsTimePriceDtoList", arr(List.of(obj("price", yuan(d(room, "price") * nights),
                        "maxPerson", 2, "minRoomNum", 1, "maxRoomNum", 1, "stock", 5, "cancelStrategy", "不可取消"))));
            }
        }
        return ok(obj("resourceTimeSegmentGroupDTOS", arr(List.of(stay))));
    }

    /** A product's optional plays (more play and service): each spot's tickets, none added yet, on each day of the trip from the day. */
    static JsonObject plays(JsonObject p, LocalDate day) {
        JsonArray spots = new JsonArray();
        for (JsonObject spot : Store.list(p.getAsJsonArray("plays"))) {
            JsonArray tickets = new JsonArray();
            for (JsonObject t : Store.list(spot.getAsJsonArray("tickets"))) {
                JsonArray days = new JsonArray();
                for (int i = 0; i < p.get("routeDays").getAsInt(); i++) {
                    days.add(obj("specDate", day.plusDays(i).toString(), "price", d(t, "price"), "suppGoodsId", s(t, "ticketId")));
                }
                tickets.add(obj("productId", s(t, "ticketId"), "name", s(t, "name"), "scenicName", s(spot, "name"), "poiId", s(spot, "poiId"),
                        "ticketType", "ADULT", "addNumber", 0, "minBookPerson", 0, "maxBookPerson", t.get("max").getAsInt(),
                        "minPrice", yuan(d(t, "price")), "dockTicketPriceCalendarResultDTO", days));
            }
            spots.add(obj("poiId", s(spot, "poiId"), "scenicName", s(spot, "name"), "ticketResourceDTOS", tickets));
        }
        return obj("ticketSegmentDTOS", spots);
    }

    /**
     * What an NS booking's resources add to its packages (each named by goodsId or resourceId, counted
     * by num or quantity), each priced as a calculated resource: a room type's surcharge over the
     * product's nights, a play at its price.
     */
    static JsonArray extras(JsonObject p, JsonArray resources) {
        JsonArray priced = new JsonArray();
        int nights = p == null ? 1 : Math.max(1, p.get("routeDays").getAsInt() - 1);
        for (JsonObject res : Store.list(resources)) {
            String id = !s(res, "goodsId").isEmpty() ? s(res, "goodsId") : s(res, "resourceId");
            int count = (int) Math.max(d(res, "num"), d(res, "quantity"));
            for (JsonObject room : p != null && p.has("hotel") ? Store.list(p.getAsJsonObject("hotel").getAsJsonArray("rooms")) : List.<JsonObject>of()) {
                if (id.equals(s(room, "roomId")) && d(room, "price") * count > 0) {
                    priced.add(obj("resourceId", id, "resourceName", s(room, "name"), "num", count, "resourceAmount", d(room, "price") * nights * count));
                }
            }
            for (JsonObject spot : p != null ? Store.list(p.getAsJsonArray("plays")) : List.<JsonObject>of()) {
                for (JsonObject t : Store.list(spot.getAsJsonArray("tickets"))) {
                    if (id.equals(s(t, "ticketId")) && count > 0) {
                        priced.add(obj("resourceId", id, "resourceName", s(t, "name"), "num", count, "resourceAmount", d(t, "price") * count));
                    }
                }
            }
        }
        return priced;
    }

    /** The sum of the extras' amounts. */
    static double sum(JsonArray extras) {
        return Store.list(extras).stream().mapToDouble(e -> d(e, "resourceAmount")).sum();
    }

    /** The insurances an NS booking offers (data: insurances) as its order form reads them, those chosen selected. */
    static JsonArray insurances(Store store, List<String> chosen) {
        JsonArray list = new JsonArray();
        for (JsonObject i : store.list("insurances")) {
            list.add(obj("suppGoodsId", s(i, "suppGoodsId"), "insuranceTypeEng", s(i, "type"), "insuranceProductName", s(i, "name"),
                    "insuranceGoodsName", s(i, "name"), "insuranceProductBranchDesc", s(i, "desc"), "salesPrice", yuan(d(i, "price")), "settlementPrice", yuan(d(i, "price")),
                    "isDefaultShow", (int) d(i, "defaultShow"), "isSelected", chosen.contains(s(i, "suppGoodsId")) ? "1" : "0"));
        }
        return list;
    }

    /** The price of the insurances chosen (each by its id and count under these names), at the data's prices. */
    static double insuranceAmount(Store store, JsonArray chosen, String idName, String countName) {
        double sum = 0;
        for (JsonObject c : Store.list(chosen)) {
            JsonObject i = store.find("insurances", "suppGoodsId", s(c, idName));
            sum += i == null ? 0 : d(i, "price") * Math.max(1, d(c, countName));
        }
        return sum;
    }

    /**
     * A product's flash sale: pending (1) until its start, then on sale (2) while a unit is left,
     * sold out (3) after; the seconds to its start. None (code 1, no data) for a product without one.
     */
    private JsonObject flashSale(StubServer.Req r) {
        JsonObject p = products.productOf(r);
        if (p == null || !p.has("flashSale")) {
            return ok(null);
        }
        JsonObject f = p.getAsJsonObject("flashSale");
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = now.toLocalDate().plusDays(f.get("inDays").getAsInt()).atTime(f.get("hour").getAsInt(), 0);
        long toStart = Math.max(0, ChronoUnit.SECONDS.between(now, start));
        long left = Store.list(p.getAsJsonArray("goods")).stream().mapToLong(g -> (long) d(g, "stock")).sum();
        int status = toStart > 0 ? 1 : left > 0 ? 2 : 3;
        DateTimeFormatter at = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        return ok(obj("productId", s(p, "productId"), "seckillId", s(f, "seckillId"), "seckillName", s(f, "name"), "type", "SECKILL",
                "seckillStart", start.format(at), "seckillEnd", start.plusDays(1).format(at), "seckillStartLong", toStart,
                "seckillEndLong", Math.max(0, ChronoUnit.SECONDS.between(now, start.plusDays(1))),
                "remindStatus", status, "stockTotal", left, "stockRest", left));
    }
}
