/*
 * Stand-in for the app's backend: what the app's start and home screen ask for (switches and
 * remote config, version check, bottom tabs, boot ads and screens, stations and cities, holidays,
 * CMS content blocks, home channel info, templates and the stock of their goods), taken from the data set and filtered by
 * the request's station, channel and tags; and the monitor that the network statistics the app collects are uploaded to.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class StartApi extends Api {

    StartApi(Store store) {
        super(store);
    }

    @Override
    void register(StubServer server) {
        server.route(r -> {
            // the switches are read from the top level of the reply
            JsonObject o = ok(store.data.get("statusSwitch"));
            store.data.getAsJsonObject("statusSwitch").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            return o;
        }, "/Api/statusSwitch");
        server.route(r -> ok(store.data.get("remoteConfig")), "/Api/nativeOnOff");
        server.route(r -> okDatas(new JsonArray()), "/Localization/getLocalizationInfos");
        server.route(r -> ok(new JsonArray()), "/appDegrade/getRules");
        server.route(r -> {
            JsonObject o = okDatas(store.data.get("cities"));
            o.add("data", store.data.get("cities"));
            return o;
        }, "api.com.home.getStations", "api.com.route.getStations", "api.com.cache.getPlaceCitiesCache",
                "api.com.groupbuy.queryParamsPlaceInfo");
        server.route(r -> ok(obj("tree", districts())), "api.com.ticket.goods.getDistricts");
        // the hotel city screen reads its cities as data.list
        server.route(r -> ok(obj("list", store.data.get("cities"))), "api.com.hotel.search.getHotelCities");
        server.route(this::upload, "api.com.file.uploadImg", "api.com.trip.image.upload", "api.com.trip.image.appupload");
        server.route(r -> ok(obj("vacationVos", store.data.get("vacations"))), "api.com.other.getVacations");
        server.route(r -> ok(obj("valid", store.userOf(r) == null, "title", "注册领新人礼包",
                "url", "http://m.travel.example/h5/register")), "api.com.user.showRegGuide");
        server.route(this::checkVersion, "api.com.other.checkVersion");
        server.route(this::netStat, "/wolverine/httpserver/monitorAPI");
        server.route(this::flightCities, "api.com.flight.city.getCitys");
        server.route(r -> ok(store.data.get("tabs")), "/Api/getBaseSiteInfo");
        server.route(r -> okDatas(bootAds(r)), "/Api/getBootAd", "/Api/getBootScreen");
        server.route(r -> okDatas(stations(r.any("keyword", "cityName"), r.get("type"))), "/Api/autoStation");
        server.route(this::cityStation, "/HtmlLocalization/getCityStationInfo");
        server.route(r -> okDatas(ticketStations()), "/Ticket/getTicketStation");
        server.route(this::infos, "/Api/getInfos");
        server.route(this::channelInfo, "/HomeAfterEpidemicSituation/getChannelInfos");
        server.route(this::template, "/gia/api/templateApi/getTemplate");
        server.route(this::saleStock, "/gia/api/templateApi/getTmhStock");
        server.route(r -> channel(r, "ROUTE", null), "/Inland/index", "/AbAroundPlay/getChannelInfos", "/AbAroundPlay/getTabInfo");
        server.route(r -> channel(r, "ROUTE", "ROUTE_GROUP"), "/GroupTour/getChannelInfos");
        server.route(r -> channel(r, "ROUTE", "ROUTE_FREEDOM"), "crmCore/api/planeHotel/autoTabInfo", "/crmCore/api/planeHotel/autoTabInfo");
        server.route(r -> channel(r, "HOTEL", null), "/Around/getList", "/Hotel/getTabInfo");
        server.route(r -> channel(r, "TICKET", null), "/Ticket/getTicketRecommend", "/AutoRecommended/autoRecommended");
    }

    /**
     * The cities trips leave from and go to (super free travel's city choice): all of them by the
     * first letter of their pinyin, and the hot ones ranked in the data's order.
     */
    /** The address forms' province and city wheels: each province of the cities, holding its cities. */
    private JsonArray districts() {
        java.util.Map<String, JsonObject> provinces = new java.util.LinkedHashMap<>();
        for (JsonElement e : store.data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject province = provinces.computeIfAbsent(s(c, "provinceName"),
                    name -> obj("key", name, "name", name, "value", name, "list", new JsonArray()));
            province.getAsJsonArray("list").add(obj("key", s(c, "cityId"), "name", s(c, "cityName"), "value", s(c, "cityName")));
        }
        return arr(provinces.values());
    }

    private JsonObject flightCities(StubServer.Req r) {
        List<JsonObject> cities = new ArrayList<>(store.list("cities"));
        cities.sort(Comparator.comparing(c -> s(c, "pinyin")));
        JsonArray all = new JsonArray();
        JsonArray hot = new JsonArray();
        int rank = 0;
        for (JsonObject c : store.list("cities")) {
            if ("Y".equals(s(c, "is_hot"))) {
                hot.add(flightCity(c, String.valueOf(++rank)));
            }
        }
        for (JsonObject c : cities) {
            all.add(flightCity(c, ""));
        }
        return ok(obj("allCitys", all, "hotCitys", hot));
    }

    private static JsonObject flightCity(JsonObject c, String hot) {
        return obj("id", s(c, "cityId"), "name", s(c, "cityName"), "code", s(c, "station_code"), "pinYin", s(c, "cityPinYin"),
                "airportCityCode", s(c, "airportCityCode"), "jianPin", s(c, "shortPinyin"), "hot", hot,
                "firstLetter", s(c, "pinyin").substring(0, 1));
    }

    /** Compares the app's lvversion with the newest version in the data set. */
    private JsonObject checkVersion(StubServer.Req r) {
        JsonObject latest = store.data.getAsJsonObject("appVersion");
        boolean newer = compareVersions(s(latest, "version"), r.get("lvversion")) > 0;
        JsonObject d = latest.deepCopy();
        d.addProperty("hasNewVersion", newer);
        d.addProperty("auditing", false);
        d.addProperty("backup", false);
        return ok(d);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? digits(x[i]) : 0;
            int q = i < y.length ? digits(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The city a station code, destination id, city id or name stands for, or null. */
    JsonObject city(String any) {
        for (JsonObject c : store.list("cities")) {
            if (!any.isEmpty() && Arrays.asList(s(c, "station_code"), s(c, "fromDestId"), s(c, "cityId"), s(c, "cityName"))
                    .contains(any)) {
                return c;
            }
        }
        return null;
    }

    /** Boot ads running now for the request's area (a destination id or station code; any area when it has none). */
    private JsonArray bootAds(StubServer.Req r) {
        JsonObject c = city(r.any("area", "stationCode"));
        String now = now();
        JsonArray out = new JsonArray();
        for (JsonObject ad : store.list("bootAds")) {
            boolean running = s(ad, "beginTime").compareTo(now) <= 0 && now.compareTo(s(ad, "endTime")) < 0;
            if (running && (c == null || ad.getAsJsonArray("area").toString().contains("\"" + s(c, "station_code") + "\""))) {
                out.add(ad);
            }
        }
        return out;
    }

    /** The ticket departure stations: the cities at home under "list", those abroad under "outsideList". */
    private JsonObject ticketStations() {
        JsonArray inside = new JsonArray();
        JsonArray outside = new JsonArray();
        for (JsonObject c : store.list("cities")) {
            ("Y".equals(s(c, "is_foreign")) ? outside : inside).add(c);
        }
        return obj("list", inside, "outsideList", outside);
    }

    /** The cities a keyword names, one station for each type asked for (ROOT, TICKET, ...). */
    private JsonArray stations(String keyword, String types) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.list("cities")) {
            String k = keyword.toUpperCase();
            if (k.isEmpty() || s(c, "cityName").contains(keyword) || s(c, "pinyin").startsWith(k) || s(c, "shortPinyin").startsWith(k)) {
                for (String type : (types.isEmpty() ? "STATION" : types).split(",")) {
                    JsonObject st = c.deepCopy();
                    st.addProperty("type", type);
                    out.add(st);
                }
            }
        }
        return out;
    }

    private JsonObject cityStation(StubServer.Req r) {
        JsonObject c = city(r.any("cityName", "stationCode", "cityId"));
        if (r.any("cityName", "stationCode", "cityId").isEmpty()) {
            // a device with no station yet: the city it is located in, else the first city
            c = located(r.get("globalLatitude"), r.get("globalLongitude"));
        }
        if (c == null) {
            return fail(-1, "未找到城市: " + r.get("cityName"));
        }
        return okDatas(obj("station", c, "city", c));
    }

    /** The city of the product nearest to the point, or the data's first city when no point is given. */
    private JsonObject located(String lat, String lng) {
        JsonObject near = null;
        double nearest = Double.MAX_VALUE;
        for (JsonObject p : store.list("products")) {
            double km = lat.isEmpty() || lng.isEmpty() || !p.has("lat") ? Double.MAX_VALUE
                    : ProductApi.km(Double.parseDouble(lat), Double.parseDouble(lng), d(p, "lat"), d(p, "lng"));
            if (km < nearest) {
                nearest = km;
                near = p;
            }
        }
        return near == null ? store.list("cities").get(0) : city(s(near, "cityId"));
    }

    /** Items of a block whose "station" is unset or is the requested station. */
    private static JsonArray forStation(JsonArray items, String station) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            String st = s(e.getAsJsonObject(), "station");
            if (station.isEmpty() || st.isEmpty() || st.equals(station)) {
                out.add(e);
            }
        }
        return out;
    }

    /** CMS blocks by channel code and tag codes (comma separated), their infos paged and kept to the station. */
    private JsonObject infos(StubServer.Req r) {
        String channel = r.get("channelCode");
        List<String> tags = new ArrayList<>();
        for (String t : r.all("tagCodes", "tagCode")) {
            tags.addAll(Arrays.asList(t.split(",")));
        }
        JsonArray out = new JsonArray();
        for (JsonObject block : store.list("cms")) {
            if ((channel.isEmpty() || channel.equals(s(block, "channelCode")))
                    && (tags.isEmpty() || tags.contains(s(block, "tag_code")))) {
                JsonObject b = block.deepCopy();
                JsonArray items = forStation(block.getAsJsonArray("infos"), r.get("stationCode"));
                List<JsonObject> paged = page(Store.list(items), r.num("page", 1), r.num("pageSize", 20));
                JsonArray typed = new JsonArray();
                paged.forEach(i -> typed.add(typed(i.deepCopy())));
                b.add("infos", typed);
                out.add(b);
            }
        }
        return okDatas(out);
    }

    /**
     * A CMS item that names no type gets the one its content opens by: its product's (a sight by its
     * id, a holiday or a special as a product, the others by their page), its link, or a search for its keyword.
     */
    private JsonObject typed(JsonObject item) {
        JsonObject p = store.product(s(item, "productId"));
        if (!s(item, "type").isEmpty()) {
            return item;
        } else if (p != null) {
            item.addProperty("type", crumbType(p));
            item.addProperty("object_id", s(p, "productId"));
            if ("SPECIAL".equals(s(p, "kind"))) {
                item.addProperty("toProductType", p.get("seckill").getAsBoolean() ? "SECKILL" : "TUANGOU");
            }
            if ("url".equals(s(item, "type")) && s(item, "url").isEmpty()) {
                item.addProperty("url", s(ProductApi.summary(store, p), "url"));
            }
        } else if (!s(item, "url").isEmpty()) {
            item.addProperty("type", "url");
        } else if (!s(item, "keyword").isEmpty()) {
            item.addProperty("type", "keyword");
            item.addProperty("search_type", "product");
        }
        return item;
    }

    /** What a product entry opens as: a sight's detail ("place"), a holiday's or special's ("product"), else its page ("url"). */
    static String crumbType(JsonObject p) {
        String kind = s(p, "kind");
        return "TICKET".equals(kind) ? "place" : "ROUTE".equals(kind) || "SPECIAL".equals(kind) ? "product" : "url";
    }

    private JsonObject channelInfo(StubServer.Req r) {
        JsonObject home = store.data.getAsJsonObject("home");
        JsonObject d = new JsonObject();
        String station = r.get("stationCode");
        home.entrySet().forEach(e -> d.add(e.getKey(), forStation(e.getValue().getAsJsonArray(), station)));
        d.addProperty("stationCode", station);
        return okDatas(d);
    }

    /** Keeps a network statistics upload: its "data" is the gzipped, Base64 JSON of the device's facts and request records. */
    private JsonObject netStat(StubServer.Req r) {
        try (java.io.Reader in = new java.io.InputStreamReader(new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(
                java.util.Base64.getDecoder().decode(r.get("data")))), java.nio.charset.StandardCharsets.UTF_8)) {
            store.netStats.add(com.google.gson.JsonParser.parseReader(in).getAsJsonObject());
        } catch (java.io.IOException | RuntimeException e) {
            return fail(-1, "统计数据无效");
        }
        return ok(new JsonObject());
    }

    /**
     * Uploaded pictures get an address each (served back as placeholder images); a logged-in user is needed. The file
     * upload (api.com.file.uploadImg) answers the path under /uploads, which each of its callers (the note writer and its
     * crop page, the comment pages) keeps or puts behind the app's picture host; the note uploads answer the full address.
     */
    private JsonObject upload(StubServer.Req r) {
        if (store.userOf(r) == null) {
            return toLogin();
        }
        if (r.files.isEmpty()) {
            return fail(-1, "请选择图片");
        }
        JsonArray urls = new JsonArray();
        for (String name : r.files) {
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String path = "/uploads/" + store.seq.incrementAndGet() + ext;
            urls.add("api.com.file.uploadImg".equals(r.key) ? path : "http://pics.travel.example/pics" + path);
        }
        JsonObject note = store.find("notes", "tripId", r.get("tripId"));
        if (note != null && s(note, "userId").equals(s(store.userOf(r), "userId"))) {
            // a note's picture (the editor's sync): the note keeps its address in place of the local path sent as imgName,
            // in its sections and as its cover
            synchronized (store.data) {
                if (s(note, "coverImg").equals(r.get("imgName"))) {
                    note.add("coverImg", urls.get(0));
                }
                for (JsonElement section : note.getAsJsonArray("sections")) {
                    JsonArray images = section.getAsJsonObject().getAsJsonArray("images");
                    for (int i = 0; images != null && i < images.size(); i++) {
                        if (images.get(i).getAsString().equals(r.get("imgName"))) {
                            images.set(i, urls.get(0));
                        }
                    }
                }
            }
        }
        return ok(obj("url", urls.get(0), "imageUrl", urls.get(0), "fileUrl", urls.get(0), "urls", urls, "list", urls,
                "remoteImgUrl", urls.get(0), "imgUrl", r.get("imgName"), "tripId", r.get("tripId")));
    }

    /** A product as a CMS item (title, image, price, link). */
    private JsonObject info(JsonObject p) {
        JsonObject sum = ProductApi.summary(store, p);
        JsonObject i = obj("title", s(p, "productName"), "name", s(p, "productName"), "productId", s(p, "productId"),
                "object_id", s(p, "productId"), "large_image", s(p, "image"), "images", s(p, "image"), "price", s(sum, "sellPrice"),
                "sellPrice", s(sum, "sellPrice"), "marketPrice", s(sum, "marketPrice"), "url", s(sum, "url"), "cityName", s(p, "cityName"),
                "city", s(p, "cityName"), "content", s(p, "intro"), "subTitle", s(p, "intro"), "star", s(p, "star"),
                "toProductType", s(p, "kind"), "productType", s(p, "kind"), "keyword", s(p, "productName"),
                // a holiday is a "product" entry, which opens its detail by its id
                "type", "ROUTE".equals(s(p, "kind")) ? "product" : s(p, "kind"));
        JsonArray dest = new JsonArray();
        dest.add(s(p, "destCityName").isEmpty() ? s(p, "cityName") : s(p, "destCityName"));
        i.add("destNameList", dest);
        return i;
    }

    /**
     * A channel page (domestic, around, group tour, hotels, tickets): banners and hot words from the
     * CMS blocks, the channel's products from the station's city (all cities when it has none) and
     * the destinations they go to, in the list names the channel models read.
     */
    private JsonObject channel(StubServer.Req r, String kind, String category) {
        JsonObject c = city(r.any("stationCode", "stationId", "fromDestId", "cityId", "cityName"));
        JsonArray items = new JsonArray();
        JsonArray dests = new JsonArray();
        JsonArray destNames = new JsonArray();
        for (JsonObject p : store.list("products")) {
            if (kind.equals(s(p, "kind")) && (category == null || category.equals(s(p, "categoryCode")))
                    && (c == null || ProductApi.matchesCity(p, c))) {
                items.add(info(p));
                JsonObject dest = city(p.has("destCityId") ? s(p, "destCityId") : s(p, "cityId"));
                if (dest != null && !destNames.contains(dest.get("cityName"))) {
                    destNames.add(dest.get("cityName"));
                    dests.add(obj("title", s(dest, "cityName"), "keyword", s(dest, "cityName"), "url", "", "object_id", s(dest, "fromDestId")));
                }
            }
        }
        JsonArray banners = new JsonArray();
        JsonArray words = new JsonArray();
        for (JsonObject b : store.list("cms")) {
            JsonArray infos = forStation(b.getAsJsonArray("infos"), c == null ? "" : s(c, "station_code"));
            (s(b, "tag_code").endsWith("_SEARCH") ? words : s(b, "tag_code").endsWith("_BANNER") ? banners : new JsonArray()).addAll(infos);
        }
        JsonObject d = obj("list", items, "hotSaleList", items, "hotSalesList", items, "rightList", items, "productList", items,
                "bannerList", banners, "searchWord", words, "iconList", new JsonArray(), "leftList", new JsonArray(),
                "downList", new JsonArray(), "destList", dests, "hotdestList", dests, "tabDestList", destNames,
                "isLastPage", true, "pageToken", "");
        if ("TICKET".equals(kind) && c != null) {
            d.add("aroundDestList", aroundCities(c));
        }
        JsonObject o = okDatas(d);
        o.add("data", d);
        return o;
    }

    /**
     * The ticket channel's nearby cities: the other cities that sell tickets, nearest to the
     * channel city's first sight first, as one entry whose keyword names them comma separated.
     */
    private JsonArray aroundCities(JsonObject c) {
        JsonObject here = null;
        java.util.Map<String, Double> far = new java.util.HashMap<>();
        for (JsonObject p : store.list("products")) {
            if ("TICKET".equals(s(p, "kind")) && ProductApi.matchesCity(p, c) && here == null) {
                here = p;
            }
        }
        for (JsonObject p : store.list("products")) {
            if (here != null && "TICKET".equals(s(p, "kind")) && !ProductApi.matchesCity(p, c)) {
                far.merge(s(p, "cityName"), ProductApi.km(d(here, "lat"), d(here, "lng"), d(p, "lat"), d(p, "lng")), Math::min);
            }
        }
        List<String> names = new ArrayList<>(far.keySet());
        names.sort(Comparator.comparingDouble(far::get));
        return names.isEmpty() ? new JsonArray() : arr(List.of(obj("title", "周边城市", "keyword", String.join(",", names))));
    }

    /** Units left of each product asked for (objectIds, comma separated): its goods' stock added up. */
    private JsonObject saleStock(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (String id : r.get("objectIds").split(",")) {
            JsonObject p = store.product(id);
            if (p != null) {
                int left = 0;
                for (JsonElement g : p.getAsJsonArray("goods")) {
                    left += (int) d(g.getAsJsonObject(), "stock");
                }
                out.add(obj("productId", id, "srest", left));
            }
        }
        return ok(out);
    }

    /**
     * A special as the home's sale block shows it: no page of its own (a tap opens the special's
     * detail), its sale period in epoch milliseconds and, for a group buy, its group-buy type.
     */
    private JsonObject saleGoods(JsonObject p) {
        JsonObject g = ProductApi.summary(store, p);
        g.remove("url");
        List<java.time.LocalDate> days = store.saleDays(p);
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        g.addProperty("sellStartTime", days.get(0).atStartOfDay(zone).toInstant().toEpochMilli());
        g.addProperty("sellEndTime", days.get(days.size() - 1).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli());
        if (!p.get("seckill").getAsBoolean()) {
            g.addProperty("toProductType", "TUANGOU");
        }
        return g;
    }

    /** A template whose component lists the products sold in the requested station's city (the home's after its navigation bar). */
    private JsonObject template(StubServer.Req r) {
        JsonObject c = city(r.any("stationId", "stationCode"));
        // the home's sale block (template 513) lists the specials, which sell from every city
        boolean sale = "513".equals(r.get("templateId"));
        JsonArray goods = new JsonArray();
        for (JsonObject p : store.list("products")) {
            if (sale ? "SPECIAL".equals(s(p, "kind")) : c == null || s(c, "cityId").equals(s(p, "cityId"))) {
                JsonObject g = sale ? saleGoods(p) : ProductApi.summary(store, p);
                if (!sale) {
                    // what a tap on it opens
                    g.addProperty("type", crumbType(p));
                }
                goods.add(g);
            }
        }
        // the same goods as the home page's recommendation block: one tab, one page of elements
        JsonArray cList = new JsonArray();
        cList.add(obj("eList", goods, "eLastPage", true, "ePageToken", ""));
        JsonArray tabs = new JsonArray();
        tabs.add(obj("tabName", "猜你喜欢", "tabCode", "rcmd", "recBatchId", r.any("templateId", "1")));
        JsonObject component = obj("cId", 1, "cTitle", "猜你喜欢", "cType", "PRODUCT_LIST", "cCode", "prodRcmd2",
                "productList", goods, "cList", cList, "cSubTips", tabs);
        if (sale) {
            component.addProperty("cViceTitle", "特价抢购");
            component.addProperty("cClickTitle", "查看更多");
            component.addProperty("cUrl", "http://m.travel.example/special");
        }
        JsonArray tList = new JsonArray();
        if (r.get("templateId").isEmpty()) {
            // the home page's template (no id) opens with its navigation bar: city, search hints (the home's
            // CMS search words), messages, scan
            JsonArray hints = new JsonArray();
            for (JsonObject b : store.list("cms")) {
                if ("NSY_SEARCH".equals(s(b, "tag_code"))) {
                    for (JsonElement i : b.getAsJsonArray("infos")) {
                        hints.add(obj("title", s(i.getAsJsonObject(), "keyword"), "url", s(i.getAsJsonObject(), "url")));
                    }
                }
            }
            JsonArray bar = new JsonArray();
            bar.add(obj("eList", hints));
            tList.add(obj("cId", 0, "cTitle", "首页导航", "cCode", "navigationBar4", "isSearch", "yes", "cList", bar));
        }
        tList.add(component);
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "");
        o.add("data", obj("tId", r.any("templateId", "1"), "tTitle", c == null ? "推荐" : s(c, "cityName") + "推荐", "tList", tList));
        return o;
    }
}
