/*
 * Stand-in for the app's backend: the special offers (kind SPECIAL) as the sale screens read them.
 * A special sells as a group buy or, with "seckill", as a flash sale, in the shape of its "saleType"
 * (TICKET, ROUTE or CRUISE); its lists (all, lowest-price, flash sale, the user's reminders, the
 * sale home's banner and product tabs), its detail with the goods as combos, the sale days as group
 * dates and its notes, its route packages and day plans, and whether it can still be bought are
 * computed from the data set and the orders.
 * Registered after ProductApi, so these method names answer here.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SaleApi extends Api {

    SaleApi(Store store) {
        super(store);
    }

    @Override
    void register(StubServer server) {
        server.route(r -> list(r, "endProductInfos", false), "api.com.groupbuy.getSeckillListByProductMark");
        server.route(r -> list(r, "dataInfos", "1".equals(r.get("seckillType"))), "api.com.groupbuy.getHotCollections",
                "api.com.groupbuy.getSeckillProductsByMark");
        server.route(r -> list(r, "groupbuyList", chosen(r)), "api.com.groupbuy.getGroupbuyList");
        server.route(r -> list(r, "groupbuyList", false), "api.com.groupbuy.queryTypeGroupbuyList",
                "api.com.groupbuy.queryAllGroupbuyList", "api.com.groupbuy.getGroupbuyListByProductMark");
        server.route(this::reminders, "api.com.groupbuy.getMyRemindingList");
        server.route(this::tab, "api.com.groupbuy.getGroupbuyAllInfos");
        server.route(this::filters, "api.com.groupbuy.queryParamsPlaceList");
        server.route(this::index, "api.com.groupbuy.getGroupbuyIndex");
        server.route(this::status, "api.com.seckill.getSeckillStatus", "api.com.group.getGroupBuyStatus");
        server.route(this::detail, "api.com.groupbuy.getGroupbuyOrSecKillDetail");
        server.route(this::properties, "api.com.groupbuy.getSingleTicketDetailById");
        server.route(this::packages, "api.com.groupbuy.getSellPackageList");
        server.route(this::lineRoute, "api.com.groupbuy.getLineRouteById");
    }

    private List<JsonObject> specials() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            if ("SPECIAL".equals(s(p, "kind"))) {
                out.add(p);
            }
        }
        return out;
    }

    private JsonObject mainGoods(JsonObject p) {
        return p.getAsJsonArray("goods").get(0).getAsJsonObject();
    }

    /** Units of the main goods still free over the sale days. */
    private int left(JsonObject p) {
        return store.saleDays(p).stream().mapToInt(day -> Math.max(0, store.free(mainGoods(p), day))).sum();
    }

    /** Units of the main goods sold over the sale days. */
    private int sold(JsonObject p) {
        return store.saleDays(p).stream().mapToInt(day -> (int) d(mainGoods(p), "stock") - store.free(mainGoods(p), day)).sum();
    }

    private boolean reminded(StubServer.Req r, JsonObject p) {
        JsonObject u = store.userOf(r);
        return u != null && store.reminders.getOrDefault(s(u, "userId"), java.util.Set.of()).contains(s(p, "productId"));
    }

    /** The sale state the screens test: on sale while some is left, finished after. */
    private String saleStatus(JsonObject p) {
        boolean seckill = p.get("seckill").getAsBoolean();
        return (seckill ? "SECKILL_" : "GROUPBUY_") + (left(p) > 0 ? "BEING" : "FINISHED");
    }

    /** The name a special's sale type is shown by: a cruise's (CRUISE) is a ship's, 邮轮. */
    private static String typeName(JsonObject p) {
        return ProductApi.kindName("CRUISE".equals(s(p, "saleType")) ? "SHIP" : s(p, "saleType"));
    }

    /** A special as a row of the sale lists (SpecialSaleInfo). */
    private JsonObject saleInfo(StubServer.Req r, JsonObject p) {
        JsonObject g = mainGoods(p);
        double price = d(g, "price");
        double market = d(g, "marketPrice");
        List<LocalDate> days = store.saleDays(p);
        boolean seckill = p.get("seckill").getAsBoolean();
        int left = left(p);
        return obj("productId", s(p, "productId"), "suppGoodsId", s(g, "goodsId"), "branchType", "PROD",
                "seckillPk", s(p, "ruleId"), "productName", s(p, "productName"), "productType", s(p, "saleType"),
                // a cruise's type is its category's name, which the detail shows as 邮轮
                "productTypeV2", "CRUISE".equals(s(p, "saleType")) ? "邮轮组合产品" : ProductApi.kindName(s(p, "saleType")), "channelTag", "特卖",
                "sellPrice", yuan(price * 100), "sellPriceYuan", yuan(price), "marketPrice", yuan(market * 100),
                "marketPriceYuan", yuan(market), "discount", yuan(Math.round(price / market * 100) / 10.0),
                "saved", market - price, "smallImage", s(p, "image"), "largeImage", s(p, "image"),
                "departurePlace", s(p, "cityName"), "recommandName", s(p, "intro"), "orderCount", String.valueOf(sold(p)),
                "stockCount", String.valueOf(left), "onlineTime", days.get(0).toString(),
                "offlineTime", days.get(days.size() - 1).toString(), "ifSeckill", seckill,
                "seckillStatus", saleStatus(p), "groupbuyStatus", saleStatus(p),
                "buttonText", left > 0 ? "立即抢购" : "已售罄", "remindStatus", reminded(r, p) ? "5" : "1",
                "reminSeconds", "300", "remindNote", s(p, "productName") + "即将开抢",
                "seckillMillis", 0, "secKillEndSeconds", endSeconds(p));
    }

    /** The seconds until a special's sale ends: the end of its last sale day (on sale from now, none to its start). */
    private long endSeconds(JsonObject p) {
        List<LocalDate> days = store.saleDays(p);
        return Math.max(0, java.time.Duration.between(java.time.LocalDateTime.now(), days.get(days.size() - 1).plusDays(1).atStartOfDay()).getSeconds());
    }

    /**
     * The specials matching the keyword (every special sells from every departure city, so the
     * asked station only names the sale site), cheapest first, a page at a time under the given
     * list name; flash sales only when asked.
     */
    private JsonObject list(StubServer.Req r, String name, boolean seckillOnly) {
        return list(r, name, p -> !seckillOnly || p.get("seckill").getAsBoolean());
    }

    /** The sale type a product tab of the sale home lists: tickets, cruises, and routes under the three trip tabs. */
    private static String tabType(String tab) {
        return "TICKET".equals(tab) || "CRUISE".equals(tab) ? tab : "ROUTE";
    }

    /** A filter value the sale home sends for "all" ("0" or empty). */
    private static boolean all(String v) {
        return v.isEmpty() || "0".equals(v);
    }

    /**
     * The specials of one product tab of the sale home, narrowed by the filters chosen on it: the
     * destination city, the sale type, the price range (yuan) and the month with a sale day.
     */
    private JsonObject tab(StubServer.Req r) {
        String type = tabType(r.get("productType"));
        String dest = r.get("toPlaceId");
        String child = r.get("vstChildType");
        String from = r.get("startPrice");
        String to = r.get("endPrice");
        String month = r.get("visitTime");
        return list(r, "groupbuyList", p -> type.equals(s(p, "saleType"))
                && (all(dest) || dest.equals(s(p, "cityId"))) && (child.isEmpty() || child.equals(s(p, "saleType")))
                && (all(from) || d(mainGoods(p), "price") >= Double.parseDouble(from))
                && (all(to) || d(mainGoods(p), "price") <= Double.parseDouble(to))
                && (all(month) || store.saleDays(p).stream().anyMatch(day -> day.toString().startsWith(month))));
    }

    /**
     * The sale home's filter choices for each product tab (surround, china, abroad, ticket, cruise),
     * each list led by "全部": the cities, sale types and sale months of the tab's specials, and
     * price ranges.
     */
    private JsonObject filters(StubServer.Req r) {
        String[] tabs = {"surround", "china", "abroad", "ticket", "cruise"};
        JsonObject dests = new JsonObject();
        JsonObject types = new JsonObject();
        JsonObject prices = new JsonObject();
        JsonObject months = new JsonObject();
        for (String tab : tabs) {
            JsonArray d = new JsonArray();
            d.add(obj("destId", "0", "destName", "全部"));
            JsonArray t = new JsonArray();
            t.add(obj("product_value", "", "product_name", "全部"));
            JsonArray m = new JsonArray();
            m.add(obj("monthNum", "0", "monthContent", "全部"));
            for (JsonObject p : specials()) {
                if (!tabType(tab.toUpperCase()).equals(s(p, "saleType"))) {
                    continue;
                }
                JsonObject city = obj("destId", s(p, "cityId"), "destName", s(p, "cityName"));
                if (!d.contains(city)) {
                    d.add(city);
                }
                JsonObject type = obj("product_value", s(p, "saleType"), "product_name", typeName(p));
                if (!t.contains(type)) {
                    t.add(type);
                }
                for (LocalDate day : store.saleDays(p)) {
                    JsonObject month = obj("monthNum", day.toString().substring(0, 7), "monthContent", day.getMonthValue() + "月");
                    if (!m.contains(month)) {
                        m.add(month);
                    }
                }
            }
            JsonArray pr = new JsonArray();
            pr.add(obj("startPrice", "0", "endPrice", "0", "priceContent", "全部"));
            pr.add(obj("startPrice", "0", "endPrice", "1000", "priceContent", "1000元以下"));
            pr.add(obj("startPrice", "1000", "endPrice", "0", "priceContent", "1000元以上"));
            dests.add(tab, d);
            types.add(tab, t);
            prices.add(tab, pr);
            months.add(tab, m);
        }
        return ok(obj("destList", dests, "categoryList", types, "ropPriceList", prices, "groupbuyDateList", months));
    }

    /** The sale home's banner: one page for each flash sale. */
    private JsonObject index(StubServer.Req r) {
        JsonArray banners = new JsonArray();
        for (JsonObject p : specials()) {
            if (p.get("seckill").getAsBoolean()) {
                banners.add(obj("aiImage", s(p, "image"), "activityName", s(p, "productName"),
                        "url", "http://m.travel.example/special/" + s(p, "productId")));
            }
        }
        return ok(obj("ropGroupbuyActivitys", banners));
    }

    /**
     * The specials of the product list's filters: the destination by name (toDest) and the sale
     * type, or a trip tab's (productType; empty or "all" for any).
     */
    private static java.util.function.Predicate<JsonObject> chosen(StubServer.Req r) {
        String dest = r.get("toDest");
        String type = r.get("productType");
        return p -> (dest.isEmpty() || dest.equals(s(p, "cityName")))
                && (type.isEmpty() || "all".equals(type) || tabType(type).equals(s(p, "saleType")));
    }

    /** The matching specials a page at a time, cheapest first unless asked for the dearest first. */
    private JsonObject list(StubServer.Req r, String name, java.util.function.Predicate<JsonObject> shown) {
        JsonObject city = new StartApi(store).city(r.any("stationCode", "cityId", "fromDestId", "stationName"));
        String kw = r.any("keyword", "keyWord").trim();
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject p : specials()) {
            if (ProductApi.matchesKeyword(p, kw)) {
                matching.add(p);
                if (shown.test(p)) {
                    found.add(p);
                }
            }
        }
        Comparator<JsonObject> cheapest = Comparator.comparingDouble(p -> d(mainGoods(p), "price"));
        found.sort("PRICE_DESC".equals(r.get("sort")) ? cheapest.reversed() : cheapest);
        List<JsonObject> rows = new ArrayList<>();
        found.forEach(p -> rows.add(saleInfo(r, p)));
        JsonObject d = pageData(rows, r);
        d.add(name, d.get("list"));
        d.addProperty("groupSiteId", city == null ? "" : s(city, "cityId"));
        // the filters offer every choice whatever is chosen, so that a choice keeps its place
        d.add("conditionsList", conditions(matching));
        return ok(d);
    }

    /**
     * The list's filters, under the types its sort bar reads: the cities of its specials ("dest",
     * its filter panel), their sale types ("productType", led by 全部 with an empty code) and the
     * orders ("sort", the default "seq" first).
     */
    private JsonArray conditions(List<JsonObject> found) {
        JsonArray types = new JsonArray();
        types.add(obj("code", "", "value", "全部", "conditionsType", "productType"));
        JsonArray cities = new JsonArray();
        for (JsonObject p : found) {
            JsonObject type = obj("code", s(p, "saleType"), "value", typeName(p), "conditionsType", "productType");
            if (!types.contains(type)) {
                types.add(type);
            }
            JsonObject c = obj("code", s(p, "cityId"), "value", s(p, "cityName"), "conditionsType", "dest");
            if (!cities.contains(c)) {
                cities.add(c);
            }
        }
        JsonArray sorts = new JsonArray();
        sorts.add(obj("code", "seq", "value", "价格从低到高", "conditionsType", "sort"));
        sorts.add(obj("code", "PRICE_DESC", "value", "价格从高到低", "conditionsType", "sort"));
        JsonArray out = new JsonArray();
        out.add(obj("conditionsType", "dest", "filterName", "目的地", "conditionsList", cities));
        out.add(obj("conditionsType", "productType", "filterName", "产品类型", "conditionsList", types));
        out.add(obj("conditionsType", "sort", "filterName", "排序", "conditionsList", sorts));
        return out;
    }

    /** The specials the user asked to be reminded of. */
    private JsonObject reminders(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : specials()) {
            if (reminded(r, p)) {
                rows.add(saleInfo(r, p));
            }
        }
        JsonObject d = pageData(rows, r);
        d.add("myRemindingList", d.get("list"));
        return ok(d);
    }

    private JsonObject special(StubServer.Req r) {
        JsonObject p = store.product(r.any("productId", "groupbuyId"));
        if (p == null && !r.any("suppGoodsId", "goodsId").isEmpty()) {
            p = store.productOfGoods(r.any("suppGoodsId", "goodsId"));
        }
        return p != null && "SPECIAL".equals(s(p, "kind")) ? p : null;
    }

    /** Whether the special can still be bought, in the flash-sale and group-buy forms. */
    private JsonObject status(StubServer.Req r) {
        JsonObject p = special(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        int left = left(p);
        String tips = left > 0 ? "剩余" + left + "份" : "已售罄";
        return ok(obj("seckillStatus", saleStatus(p), "groupbuyStatus", saleStatus(p), "buttonText", left > 0 ? "立即抢购" : "已售罄",
                "seckillTips", tips, "groupbuyTips", tips, "seckillMillis", 0, "secKillEndSeconds", endSeconds(p)));
    }

    /** The notes of a special: what its price holds, and how to use it. */
    private JsonObject propertiesOf(JsonObject p, JsonObject g) {
        JsonArray notices = new JsonArray();
        notices.add(obj("code", "price_includes", "name", "费用包含", "value", s(g, "goodsName") + "：" + s(p, "intro")));
        notices.add(obj("code", "important", "name", "预订须知", "value", "特卖产品共" + (int) d(p, "days") + "天可售，售完即止"));
        JsonArray features = new JsonArray();
        features.add(obj("code", "light_spot", "value", s(p, "subject") + "：" + s(p, "productName")));
        features.add(obj("code", "description", "value", s(p, "intro")));
        return obj("importantNotice", notices, "noticeList", notices, "features", features);
    }

    private JsonObject detail(StubServer.Req r) {
        JsonObject p = special(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonObject d = saleInfo(r, p);
        JsonObject g = mainGoods(p);
        JsonArray combos = new JsonArray();
        JsonArray goodsIds = new JsonArray();
        for (JsonObject goods : Store.list(p.getAsJsonArray("goods"))) {
            combos.add(obj("goodsId", s(goods, "goodsId"), "goodsName", s(goods, "goodsName")));
            goodsIds.add(s(goods, "goodsId"));
        }
        JsonArray dates = new JsonArray();
        for (LocalDate day : store.saleDays(p)) {
            if (store.free(g, day) > 0) {
                dates.add(obj("specDate", day.toString(), "departureDate", day.toString(),
                        "price", yuan(store.price(p, g, day) * 100)));
            }
        }
        JsonArray images = new JsonArray();
        images.add(s(p, "image"));
        String url = "http://m.travel.example/special/" + s(p, "productId");
        d.addProperty("bizCategoryId", (int) d(p, "categoryId"));
        d.addProperty("subCategoryId", s(p, "categoryId"));
        d.addProperty("routeBizType", "INBOUNDLINE");
        d.addProperty("fromPlaceId", s(p, "cityId"));
        d.addProperty("departurePlaceId", s(p, "cityId"));
        d.addProperty("address", s(p, "address"));
        d.addProperty("specDate", dates.size() > 0 ? s(dates.get(0).getAsJsonObject(), "specDate") : "");
        d.addProperty("saleId", s(p, "productId"));
        d.addProperty("saleChannel", "SPECIAL");
        d.add("imageList", images);
        d.add("combGoodsVos", combos);
        d.add("combTicketGoodsIds", goodsIds);
        d.add("prodGroupDateVoList", dates);
        d.add("propertiesV2", propertiesOf(p, g));
        if ("CRUISE".equals(s(p, "saleType"))) {
            // a cruise sells a cabin of its ship (whose introduction the detail shows); the cabin is
            // chosen on the web page that the detail opens with the sale's terms
            JsonObject ship = store.product(s(p, "shipId"));
            d.addProperty("shipName", s(ship, "shipName"));
            d.add("shipCabinInfo", obj("productId", s(ship, "productId"), "branchName", s(g, "goodsName"),
                    "area", s(g, "area"), "occupantNumer", s(g, "occupants"),
                    "cabinDescription", s(g, "cabinType") + "，" + s(g, "window")));
            d.addProperty("chooseRoomUrl", "http://m.travel.example/cruise/chooseRoom");
        }
        d.addProperty("wapUrl", url);
        d.addProperty("weiXinShareTitle", s(p, "productName"));
        d.addProperty("weiXinShareContent", s(p, "intro"));
        d.addProperty("shortMessageShareContent", s(p, "productName") + " " + url);
        return ok(obj("groupBuyDetail", d));
    }

    /** The notes of one goods (a combo) of a special. */
    private JsonObject properties(StubServer.Req r) {
        JsonObject p = special(r);
        JsonObject g = store.goods(r.any("goodsId", "suppGoodsId"));
        if (p == null || g == null) {
            return fail(-1, "产品不存在或已下线");
        }
        return ok(obj("propertiesV2", propertiesOf(p, g)));
    }

    /** A route special's packages (one per goods) and the line each belongs to. */
    private JsonObject packages(StubServer.Req r) {
        JsonObject p = special(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonArray names = new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonObject g : Store.list(p.getAsJsonArray("goods"))) {
            String line = s(p, "productName") + "·" + s(g, "goodsName");
            names.add(line);
            list.add(obj("productId", s(p, "productId"), "lineRouteId", s(g, "goodsId"), "lineRouteName", line,
                    "packageName", s(g, "goodsName"), "sellPrice", yuan(d(g, "price")),
                    "travelDates", new JsonArray(), "routeNames", names, "baseAdultQuantity", 1, "baseChildQuantity", 0,
                    "clientQuantity", ProductApi.clientQuantity()));
        }
        return ok(obj("routeLineNames", names, "sellPackageList", list));
    }

    /** A line's day plan: one day per day of the stay, from the special's intro. */
    private JsonObject lineRoute(StubServer.Req r) {
        JsonObject g = store.goods(r.any("lineRouteId", "goodsId"));
        JsonObject p = g == null ? null : store.productOfGoods(s(g, "goodsId"));
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonArray days = new JsonArray();
        int n = Math.max(1, digits(s(g, "goodsName")));
        for (int i = 1; i <= n; i++) {
            days.add(obj("detailId", s(g, "goodsId") + "-" + i, "routeId", s(g, "goodsId"), "nDay", String.valueOf(i),
                    "title", "第" + i + "天 " + s(p, "cityName"), "content", s(p, "intro")));
        }
        return ok(obj("prodLineRouteDetailVoList", days, "baseVos", propertiesOf(p, g).get("importantNotice")));
    }
}
