/*
 * Stand-in for the app's backend: products of every kind (tickets, routes/holidays, hotels, ships,
 * specials) searched by keyword and city, their details, goods and price calendars, comments and
 * travel notes. Replies are computed from the data set; one handler serves every method name that
 * asks for the same thing, and fills the field names the app's several models read.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ProductApi extends Api {

    /** The product kinds with the names the app's tabs show. */
    static final String[][] KINDS = {{"TICKET", "门票"}, {"ROUTE", "度假"}, {"HOTEL", "酒店"}, {"SHIP", "邮轮"}, {"VISA", "签证"},
        {"SPECIAL", "特卖"}};

    /** The product kinds that have no tab, named as the app names them (its category 17, sub-category 181, category 16, flights). */
    static final Map<String, String> UNTABBED_KINDS = Map.of("HOTELCOMB", "酒店套餐", "ROUTE_SCENE_HOTEL", "酒+景", "LOCAL", "当地游", "FLIGHT", "机票");

    ProductApi(Store store) {
        super(store);
    }

    @Override
    void register(StubServer server) {
        server.route(r -> search(r, "TICKET"), "api.com.csa.ticket.search", "api.com.ticket.search", "api.com.search.ticket", "api.com.ticket.search.searchTicket", "api.com.search.searchLocalplay");
        server.route(r -> around(r, "TICKET"), "api.com.csa.ticket.searchAround");
        server.route(this::routeSearch, "api.com.csa.route.search");
        server.route(r -> typed(search(r, "ROUTE")), "api.com.csa.route.searchRouteOutbound");
        server.route(r -> search(r, "ROUTE"), "api.com.csa.route.searchChanelPageAroud", "api.com.csa.route.inland.recommend",
                "api.com.route.search", "api.com.search.searchRouteHotel");
        server.route(r -> typed(listReply(r, freeTours(r.get("destId")).stream().map(p -> summary(store, p)).collect(java.util.stream.Collectors.toList()))),
                "api.com.route.search.getFreeTourFromTicet");
        server.route(this::hotelSearch, "api.com.csa.hotel.search", "api.com.hotel.search", "api.com.search.searchHotel");
        server.route(r -> ok(obj("conditionsList", priceAndStar())), "api.com.hotel.search.getHomeHotelConditions");
        server.route(r -> search(r, "VISA"), "api.com.visa.product.search", "api.com.csa.visa.product.search", "api.com.csa.visa.search");
        server.route(r -> search(r, "SHIP"), "api.com.csa.ship.search", "api.com.ship.search", "api.com.ship.search.searchShip",
                "api.com.csa.cruises.search");
        server.route(this::shareContent, "api.com.csa.user.share.reward.getShareContent", "api.com.cmt.getShareContent",
                "api.com.csa.route.ns.hotelx.queryProductShareInfo");
        server.route(this::shareSwitch, "api.com.shareGifts.shareSwitch");
        server.route(this::categoryTabs, "api.com.csa.tabs.getCategoryTabs", "api.com.route.search.getCategoryTabs");
        server.route(r -> remind(r, true), "api.com.groupbuy.updateRemindStatus", "api.com.user.presale.createOrUpdateRemind");
        server.route(r -> remind(r, false), "api.com.groupbuy.deleteRemindStatus");
        server.route(r -> remind(r, null), "api.com.user.presale.getRemindUserInfo");
        server.route(this::related, "api.com.csa.ticket.order.getRelatedTicket");
        server.route(this::brandInfo, "api.com.csa.brand.product.getBrandInfo");
        server.route(r -> search(r, "SPECIAL"), "api.com.groupbuy.getSaleEveryDayList", "api.com.groupbuy.getRecommendList",
                "api.com.groupbuy.getClientRecommendProduct", "api.com.groupbuy.getSuperSaleTailList", "api.com.groupbuy.getIndexSeckillList",
                "api.com.groupbuy.getArroundIndexList", "api.com.groupbuy.getSynchronProductList");
        server.route(r -> search(r, null), "api.com.route.search.searchAllCategory");
        server.route(this::guessLike, "api.com.csa.order.guessEnjoy");
        server.route(this::tabProducts, "api.com.csa.intelligent.getTabPersonalRec");
        server.route(this::travelRecommends, "api.com.route.superfreetour.travelRecommends");
        server.route(this::ticketCompletion, "api.com.csa.ticket.completion");
        server.route(this::suggest, "api.com.home.homeSearch", "api.com.route.search.autoCompleteRoute",
                "api.com.ship.search.autoCompleteShip");
        server.route(r -> hotelWords(r, false), "api.com.hotel.search.keywordAutoComplete");
        server.route(r -> hotelWords(r, true), "api.com.hotel.search.destinationAutoComplete");
        server.route(this::defaultWord, "api.com.csa.home.keyWordHomeSearch", "api.com.home.keyWordHomeSearch");
        server.route(this::detail, "api.com.csa.ticket.product.getDetails", "api.com.route.common.product.getRouteDetails",
                "api.com.route.common.product.getHotelDetail",
                "api.com.groupbuy.getSellPackageInfo", "api.com.csa.show.product.getBookNotes",
                "api.com.csa.ticket.goods.getGoodsDetail", "api.com.ticket.product.getDetails", "api.com.csa.ticket.goods.getCombGoodsDetail",
                "api.com.csa.groupChase.getGoodsDetail", "api.com.csa.route.ns.hotelx.getHotelPackageDetail",
                "api.com.route.common.product.getScenicDetail", "api.com.csa.resorthotel.getMapDetail");
        server.route(r -> {
            // a brand hall's goods: its blocks group the goods one level deeper (a block of branches)
            JsonObject out = goods(r);
            if (out.has("data")) {
                JsonObject d = out.getAsJsonObject("data");
                d.add("simpleTicketGoodsList", arr(List.of(obj("itemDatas", d.get("simpleTicketGoodsList")))));
            }
            return out;
        }, "api.com.csa.brand.goods.getGoodsList");
        server.route(this::goods, "api.com.csa.ticket.goods.getGoods",
                "api.com.ticket.goods.getGoods", "api.com.groupbuy.getAllPackageSnapshots");
        server.route(this::hotelRooms, "api.com.csa.resorthotel.getGoodsList", "api.com.resorthotel.getGoodsList");
        server.route(this::hotelRoom, "api.com.csa.resorthotel.getGoodsDetail", "api.com.resorthotel.getGoodsDetail");
        server.route(r -> calendar(r, false), "api.com.csa.ticket.goods.getPriceCalendar",
                "api.com.csa.ticket.goods.getRescheduleGoodsTimePrice", "api.com.groupbuy.ticket.goods.getGoodsTimePrice",
                "api.com.csa.resorthotel.getMoneyDetails", "api.com.resorthotel.getMoneyDetails");
        server.route(r -> calendar(r, true), "api.com.route.product.getRouteProductGroupDate",
                "api.com.groupbuy.route.product.getRouteProductGroupDate");
        server.route(this::combGoods, "api.com.route.product.getHotelCombGoodsList");
        server.route(this::nsCalendar, "api.com.csa.route.ns.hotelx.getPriceCalendar");
        server.route(this::nsPackages, "api.com.csa.route.ns.hotelx.getHotelPackageResources");
        server.route(this::nsResources, "api.com.csa.route.ns.hotelx.getProductResources");
        server.route(r -> {
            // a hotel+scenic product's main info: the detail, its pictures in the names the NS page reads,
            // its lowest price on sale, its NS type (22 and 221: hotel+scenic) and sale type (1: by person) where it has them
            JsonObject d = detail(r);
            JsonObject p = productOf(r);
            if (p != null) {
                for (String k : List.of("productType", "subCategory", "saleType", "presale", "channelFlag")) {
                    if (p.has(k)) {
                        d.getAsJsonObject("data").addProperty(k, s(p, k));
                    }
                }
                if (p.has("presale")) {
                    // a pre-sale's vouchers sell now (stage 2, on sale), while a unit is left, for stays on its sale days
                    JsonArray days = new JsonArray();
                    store.saleDays(p).forEach(day -> days.add(day.toString()));
                    boolean left = Store.list(p.getAsJsonArray("goods")).stream().anyMatch(g -> d(g, "stock") > 0);
                    d.getAsJsonObject("data").add("productPresale", obj("presaleStage", 2, "presaleIsOver", 1, "tipPresaleIsOver", "预售中",
                            "stockSoldOut", left ? 1 : 2, "availableDate", days, "presaleRemind", 0));
                }
                JsonArray images = new JsonArray();
                images.add(obj("pictureUrl", s(p, "image"), "productId", s(p, "productId"), "name", s(p, "productName")));
                d.getAsJsonObject("data").add("images", images);
                // the album by kind: "1", the hotel, whose room types (the goods) each show the product's picture
                JsonArray rooms = new JsonArray();
                for (JsonObject g : Store.list(p.getAsJsonArray("goods"))) {
                    rooms.add(obj("resourceName", s(g, "goodsName"), "productImageDTOS",
                            arr(List.of(obj("pictureUrl", s(p, "image"), "name", s(g, "goodsName"), "productId", s(p, "productId"))))));
                }
                JsonObject album = new JsonObject();
                album.add("1", arr(List.of(obj("resourceName", s(p, "productName"), "subProductPhotos", rooms))));
                d.getAsJsonObject("data").add("newImages", album);
                // where its hotel (resource type 22) and scenic spot (11) stand, for the map of the product's places
                JsonArray positions = new JsonArray();
                for (String kind : List.of("hotel", "scenic")) {
                    JsonObject at = p.getAsJsonObject(kind);
                    if (at != null) {
                        JsonObject where = "hotel".equals(kind) ? p : at;
                        positions.add(obj("resourceType", "hotel".equals(kind) ? "22" : "11", "resourceName", s(at, "name"),
                                "address", s(at, "address"), "hotelGradeName", s(at, "star"), "latitude", s(where, "lat"),
                                "longitude", s(where, "lng"), "showPosition", 1, "timeByCar", "驾车约"));
                    }
                }
                if (positions.size() > 0) {
                    d.getAsJsonObject("data").add("resourcePositions", positions);
                }
                double min = Store.list(calendarItems(p, null)).stream().mapToDouble(c -> d(c, "salePrice")).min().orElse(0);
                d.getAsJsonObject("data").addProperty("minPrice", yuan(min));
            }
            return d;
        }, "api.com.csa.route.ns.hotelx.geProductMainInfo");
        server.route(this::comments, "api.com.cmt.getCmtCommentList", "api.com.csa.cmt.getCmtCommentList", "api.com.csa.ticket.product.getComments",
                "api.com.cmt.getRelatedList", "api.com.cmt.getRelatedCountAndList",
                "api.com.comment.getMyComments", "api.com.cmt.getMyCommentList", "api.com.comment.getHotelComments");
        server.route(this::scores, "api.com.cmt.getLatitudeScores", "api.com.csa.cmt.ns.getCommentStatistics", "api.com.cmt.getRelatedCount");
        server.route(r -> useful(r, 1), "api.com.cmt.addUsefulCount");
        server.route(r -> useful(r, -1), "api.com.cmt.cutUsefulCount");
        server.route(this::reply, "api.com.cmt.replyComment");
        server.route(this::replies, "api.com.cmt.getCustomerReplyList");
        server.route(this::writeComment, "api.com.cmt.wirteComment");
        server.route(this::recommendedComments, "api.com.cmt.getRecommendedComments");
        // the latitudes a comment scores: the write page asks for them by order (a list page), by place, or as the plain list
        server.route(r -> ok(obj("list", latitudesOf(r))), "api.com.user.getOrderCmtLatitudes", "api.com.cmt.getCmtLatitudesByPlaceId");
        server.route(r -> {
            // the dimension answer is read from its datas list
            JsonObject out = ok(latitudesOf(r));
            out.add("datas", out.get("data").deepCopy());
            return out;
        }, "api.com.user.getCommentLatitudeInfos");
        // the comment campaigns (lottery, notices): the data set runs none
        server.route(r -> ok(new JsonArray()), "api.com.cmt.getCmtActivity");
        // the comment success page's campaign pictures (ads): none either
        server.route(r -> okDatas(new JsonArray()), "crmCore/api/comment/getAdInfo", "/crmCore/api/comment/getAdInfo");
        server.route(r -> notes(r, null), "api.com.trip.note.hot", "api.com.trip.note.search", "api.com.trip.dest.note",
                "api.com.trip.note.related", "api.com.trip.dest.pic");
        server.route(this::place, "api.com.trip.dest.details");
        server.route(this::placeComments, "api.com.trip.dest.comments");
        server.route(this::placeFeedback, "api.com.trip.dest.feedback");
        server.route(r -> {
            // the notes of the user asked for (an author's page), else the signed-in user's own
            JsonObject u = store.userOf(r);
            String author = r.any("userID", "userId");
            return !author.isEmpty() ? notes(r, author) : u == null ? toLogin() : notes(r, s(u, "userId"));
        }, "api.com.trip.note.user", "crmCore/api/apptrip/getMyTripList", "/crmCore/api/apptrip/getMyTripList");
        server.route(this::note, "api.com.trip.note.details");
        server.route(this::editNote, "crmCore/api/apptrip/getEditTripInfo", "/crmCore/api/apptrip/getEditTripInfo");
        server.route(this::publishNote, "crmCore/api/apptrip/publishTrip", "/crmCore/api/apptrip/publishTrip");
        server.route(this::noteDestinations, "crmCore/api/apptrip/getDestinationSearch", "/crmCore/api/apptrip/getDestinationSearch");
        server.route(this::noteOrders, "crmCore/api/apptrip/getValidOrderList", "/crmCore/api/apptrip/getValidOrderList");
        server.route(this::bindNote, "crmCore/api/apptrip/bindOrders", "/crmCore/api/apptrip/bindOrders");
        server.route(this::syncNote, "api.com.trip.note.syncronize");
        server.route(this::endNote, "api.com.trip.note.remove", "api.com.trip.note.complete", "crmCore/api/apptrip/delMyTrip",
                "/crmCore/api/apptrip/delMyTrip");
        server.route(this::likeNote, "api.com.trip.like.create");
        server.route(this::favourNote, "api.com.trip.favorite.create");
        server.route(this::favouredNotes, "api.com.trip.favorite.list");
        server.route(this::placeProducts, "api.com.trip.note.products");
        server.route(this::noteComments, "api.com.trip.comment.list");
        server.route(this::commentNote, "api.com.trip.comment.create");
        server.route(this::uncommentNote, "api.com.trip.comment.remove");
        server.route(this::author, "api.com.trip.user.info");
        server.route(this::noteEarnings, "api.com.trip.other.revenue");
        server.route(this::noteSearch, "api.com.trip.other.search");
        server.route(this::notePlaceSuggestions, "api.com.trip.dest.autoComplete");
        server.route(r -> {
            JsonObject u = store.userOf(r);
            if (u == null) {
                return toLogin();
            }
            List<JsonObject> liked = new ArrayList<>();
            store.liked.getOrDefault(s(u, "userId"), java.util.Set.of()).forEach(id -> {
                JsonObject n = store.find("notes", "tripId", id);
                if (n != null) {
                    liked.add(noteView(n));
                }
            });
            return ok(pageData(liked, r));
        }, "api.com.trip.like.list");
        server.route(this::notePlaces, "api.com.trip.dest.list");
        server.route(this::noteProducts, "api.com.trip.user.products");
    }

    // ---- product views

    /** A product as the list models read it (ticket, route, hotel, ship and special beans share names). */
    static JsonObject summary(Store store, JsonObject p) {
        // the first goods is the main one (adult ticket, adult package, cheapest room): its price is the "from" price
        JsonObject main = p.getAsJsonArray("goods").get(0).getAsJsonObject();
        double min = d(main, "price");
        double market = d(main, "marketPrice");
        String id = s(p, "productId");
        String url = "http://m.travel.example/" + ("VISA".equals(s(p, "kind")) ? "visa/visaDetail" : s(p, "kind").toLowerCase()) + "/" + id;
        // a cruise's page is the cruise H5 page the app opens for it (UrlRouter, the cruise rows: youlun/cruise-{id})
        url = "SHIP".equals(s(p, "kind")) ? "http://m.travel.example/youlun/cruise-" + id : url;
        long comments = store.list("comments").stream().filter(c -> id.equals(s(c, "productId"))).count();
        return obj("productId", id, "id", id, "hotelId", id, "objectId", id, "productName", s(p, "productName"),
                "name", s(p, "productName"), "title", s(p, "productName"), "hotelName", s(p, "productName"),
                "productType", s(p, "kind"), "kind", s(p, "kind"), "productBelong", s(p, "kind"), "categoryName", kindName(s(p, "kind")),
                "categoryCode", p.has("categoryCode") ? s(p, "categoryCode") : s(p, "kind"),
                "bizCategoryId", s(p, "categoryId"), "categoryId", s(p, "categoryId"),
                "sellPrice", yuan(min), "price", yuan(min), "minSellPrice", yuan(min), "marketPrice", yuan(market),
                "address", s(p, "address"), "cityId", s(p, "cityId"), "cityName", s(p, "cityName"), "districtName", s(p, "cityName"),
                "fromDistrictName", s(p, "cityName"), "firstDistrictName", s(p, "cityName"),
                "destDistrictName", p.has("destCityName") ? s(p, "destCityName") : s(p, "cityName"),
                "productDestId", p.has("destCityId") ? s(p, "destCityId") : s(p, "cityId"), "mainDestId", s(p, "cityId"),
                "subject", s(p, "subject"), "star", s(p, "star"), "starNum", digits(s(p, "star")),
                "middleImage", s(p, "image"), "smallImage", s(p, "image"), "imageUrl", s(p, "image"), "image", s(p, "image"),
                "large_image", s(p, "image"), "commentGood", s(p, "commentGood"), "cmtNum", String.valueOf(comments),
                "commentNum", String.valueOf(comments), "baiduLatitude", d(p, "lat"), "baiduLongitude", d(p, "lng"),
                "googleLatitude", d(p, "lat"), "googleLongitude", d(p, "lng"), "url", url, "h5Url", url, "nsDetailUrl", url,
                "tagNames", p.get("keywords"), "routeDays", p.get("routeDays"), "lineRouteNumOfDays", p.get("routeDays"),
                "videoFlag", p.has("videoUrl"));
    }

    /** The name the app's tabs give a product kind ("度假" for ROUTE), else the app's name of a kind that has no tab. */
    static String kindName(String kind) {
        for (String[] k : KINDS) {
            if (k[0].equals(kind)) {
                return k[1];
            }
        }
        return UNTABBED_KINDS.getOrDefault(kind, kind);
    }

    /** The app's name of a route's category (as its EnumCategoryCodeType names 15 to 18), else of its kind. */
    static String typeName(JsonObject p) {
        String name = Map.of("15", "跟团游", "16", "当地游", "17", "酒店套餐", "18", "自由行").get(s(p, "categoryId"));
        return name != null ? name : kindName(s(p, "kind"));
    }

    /** One goods (ticket type, package, room, cabin) as the goods models read it, with its lowest price ahead. */
    JsonObject goodsView(JsonObject p, JsonObject g) {
        LocalDate first = store.saleDays(p).isEmpty() ? LocalDate.now() : store.saleDays(p).get(0);
        return obj("goodsId", s(g, "goodsId"), "suppGoodsId", s(g, "goodsId"), "supGoodsId", s(g, "goodsId"),
                "branchId", s(g, "goodsId"), "productBranchId", s(g, "goodsId"), "productId", s(p, "productId"), "productName", s(p, "productName"),
                "name", s(g, "goodsName"), "goodsName", s(g, "goodsName"), "supGoodsName", s(g, "goodsName"), "branchName", s(g, "goodsName"),
                "sellPrice", yuan(store.price(p, g, first)), "displayPrice", yuan(d(g, "price")),
                "lowestSaledPrice", yuan(d(g, "price")), "goodsSellPrice", yuan(d(g, "price")),
                "marketPrice", yuan(d(g, "marketPrice")), "stock", (int) d(g, "stock"), "minQuantity", 1,
                "maxQuantity", Math.min(9, (int) d(g, "stock")), "payTarget", "PREPAID", "productType", s(p, "kind"));
    }

    private JsonArray goodsViews(JsonObject p) {
        JsonArray a = new JsonArray();
        Store.list(p.getAsJsonArray("goods")).forEach(g -> a.add(goodsView(p, g)));
        return a;
    }

    /** A brand's hall: its name and words, and one tab for each of its ticket products. */
    private JsonObject brandInfo(StubServer.Req r) {
        JsonObject b = store.find("brands", "brandStoreId", r.any("brandStoreId", "brandId"));
        if (b == null) {
            return fail(-1, "品牌不存在");
        }
        JsonArray products = new JsonArray();
        for (JsonElement id : b.getAsJsonArray("productIds")) {
            JsonObject p = store.product(id.getAsString());
            JsonArray images = new JsonArray();
            images.add(obj("photoUrl", s(p, "image"), "compressPicUrl", s(p, "image"), "photoContent", s(p, "productName")));
            // the hall's guide of the product (the data set holds no guide's pages)
            products.add(obj("productId", s(p, "productId"), "mainTitle", s(p, "productName"), "imageList", images,
                    "brandGuideId", s(b, "brandStoreId") + "-" + s(p, "productId")));
        }
        return ok(obj("brandName", s(b, "brandName"), "slogan", s(b, "slogan"), "bannerImageUrl", s(b, "image"),
                "imageUrl", s(b, "image"), "shareTitle", s(b, "brandName"), "brandTicketProductList", products));
    }

    JsonObject productOf(StubServer.Req r) {
        JsonObject p = store.product(r.any("productId", "id", "objectId", "hotelId", "shipId", "groupbuyId", "productDestId"));
        if (p == null && !r.any("goodsId", "suppGoodsId", "goodsIds").isEmpty()) {
            // the booking form names its goods as a list (goodsIds, one value per goods)
            p = store.productOfGoods(r.any("goodsId", "suppGoodsId", "goodsIds"));
        }
        return p;
    }

    // ---- search

    /**
     * Super free travel's assembled trips: one a free tour, to its destination (the requested
     * arrival city's only, when one is given), at most size of them.
     */
    private JsonObject travelRecommends(StubServer.Req r) {
        StartApi start = new StartApi(store);
        String arrival = r.get("arrivalCityCode");
        JsonObject city = arrival.isEmpty() ? null : start.city(arrival);
        int size = r.get("size").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(r.get("size"));
        JsonArray trips = new JsonArray();
        for (JsonObject p : store.list("products")) {
            JsonObject dest = start.city(s(p, "destCityId"));
            if ("ROUTE_FREEDOM".equals(s(p, "categoryCode")) && dest != null && (arrival.isEmpty() || dest == city) && trips.size() < size) {
                trips.add(obj("recommendId", s(p, "productId"), "recommendName", s(p, "productName"), "destDistrictId",
                        s(dest, "fromDestId"), "districtName", s(dest, "cityName"), "picurl", s(p, "image"), "tagNameList",
                        p.get("keywords"), "routeNum", s(p, "routeDays")));
            }
        }
        return ok(obj("travelRecommends", trips, "conditions", new JsonArray()));
    }

    static boolean matchesCity(JsonObject p, JsonObject city) {
        return city == null || s(city, "cityId").equals(s(p, "cityId")) || s(city, "cityId").equals(s(p, "destCityId"));
    }

    static boolean matchesKeyword(JsonObject p, String kw) {
        return kw.isEmpty() || s(p, "productName").contains(kw) || s(p, "cityName").contains(kw) || s(p, "destCityName").contains(kw)
                || s(p, "subject").contains(kw) || p.getAsJsonArray("keywords").toString().contains(kw)
                || s(p, "company").contains(kw);
    }

    /** The free tours (ROUTE_FREEDOM) of a destination, the products leaving from or going to its city. */
    private List<JsonObject> freeTours(String destId) {
        JsonObject city = new StartApi(store).city(destId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            if ("ROUTE_FREEDOM".equals(s(p, "categoryCode")) && city != null && matchesCity(p, city)) {
                out.add(p);
            }
        }
        return out;
    }

    List<JsonObject> find(StubServer.Req r, String kind) {
        String kw = r.any("keyword", "keyWord", "queryText", "kw", "key").trim();
        JsonObject city = new StartApi(store).city(r.any("cityId", "cityName", "stationCode", "fromDestId", "districtId", "fromDest"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            if ((kind == null || kind.equals(s(p, "kind"))) && matchesKeyword(p, kw) && matchesCity(p, city)) {
                out.add(summary(store, p));
            }
        }
        String sort = r.get("sort").toLowerCase();
        if (sort.contains("price")) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(o -> d(o, "sellPrice"));
            out.sort(sort.contains("desc") ? byPrice.reversed() : byPrice);
        }
        return out;
    }

    private JsonObject search(StubServer.Req r, String kind) {
        return listReply(r, find(r, kind));
    }

    /**
     * The pay result's 猜你喜欢, a list: the other products of the paid order's city, each labelled
     * by its type's name, with its kind as the type its row opens.
     */
    private JsonObject guessLike(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        JsonObject o = u == null ? null : OrderApi.order(store, r.get("orderId"), u);
        JsonObject ordered = o == null ? null : store.product(s(o, "productId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            if (ordered != null && s(ordered, "cityId").equals(s(p, "cityId")) && !s(ordered, "productId").equals(s(p, "productId"))) {
                JsonObject row = summary(store, p);
                row.addProperty("productType", typeName(p));
                row.addProperty("type", s(p, "kind"));
                rows.add(row);
            }
        }
        return ok(rows);
    }

    /**
     * The route search: its products as any search's, with the result list's sort bar (its sort
     * group and the same rows as sortFilters), whose codes "sort=price_asc"/"sort=price_desc" find
     * honours; the first row, without a code, keeps the data set's order.
     */
    private JsonObject routeSearch(StubServer.Req r) {
        JsonObject d = typed(search(r, "ROUTE")).getAsJsonObject("data");
        // a short list ends with the tailor-made tour's page for the word
        d.addProperty("customizationUrl", "http://m.travel.example/dingzhi?keyword="
                + java.net.URLEncoder.encode(r.any("keyword", "keyWord"), java.nio.charset.StandardCharsets.UTF_8));
        JsonArray sort = sortRows("综合排序", "sort=");
        JsonArray groups = new JsonArray();
        groups.add(obj("conditionsType", "排序", "conditionsList", sort));
        d.add("conditionsList", groups);
        d.add("sortFilters", sort);
        return ok(d);
    }

    /** The route reply with each row's type by name ("跟团游") as its productType, which the lists show as its label. */
    private JsonObject typed(JsonObject reply) {
        reply.getAsJsonObject("data").getAsJsonArray("list").forEach(e -> e.getAsJsonObject().addProperty("productType", typeName(store.product(s(e.getAsJsonObject(), "productId")))));
        return reply;
    }

    /** A sort bar's rows: the default one without a code, then by price up and down, each code led by prefix. */
    private static JsonArray sortRows(String first, String prefix) {
        JsonArray sort = new JsonArray();
        sort.add(obj("code", "", "value", first));
        sort.add(obj("code", prefix + "price_asc", "value", "价格从低到高"));
        sort.add(obj("code", prefix + "price_desc", "value", "价格从高到低"));
        return sort;
    }

    private JsonObject listReply(StubServer.Req r, List<JsonObject> found) {
        JsonObject d = pageData(found, r);
        for (String name : new String[]{"tickList", "ticketList", "routeList", "hotelList", "productList", "groupbuyList", "shipList", "visaGoodsList", "datas"}) {
            d.add(name, d.get("list"));
        }
        d.add("totalHotelVOSearch", d.get("totalCount"));
        return ok(d);
    }

    /**
     * The hotel search: the hotels of the city and keyword within the price range ("300-600", "600-")
     * and of the stars ("3,5") asked, a page of them, with the hotel list's filter groups.
     */
    private JsonObject hotelSearch(StubServer.Req r) {
        List<JsonObject> found = find(r, "HOTEL");
        String[] range = r.get("price").split("-", -1);
        List<String> stars = r.get("hotelStar").isEmpty() ? List.of() : List.of(r.get("hotelStar").split(","));
        found.removeIf(h -> (range.length == 2 && !range[0].isEmpty() && d(h, "sellPrice") < Double.parseDouble(range[0]))
                || (range.length == 2 && !range[1].isEmpty() && d(h, "sellPrice") >= Double.parseDouble(range[1]))
                || (!stars.isEmpty() && !stars.contains(s(h, "star"))));
        JsonObject d = listReply(r, found).getAsJsonObject("data");
        JsonArray groups = new JsonArray();
        groups.add(obj("conditionsType", "排序", "conditionsList", sortRows("推荐排序", "")));
        groups.add(obj("conditionsType", "价格星级", "conditionsList", priceAndStar()));
        // no landmarks, brands or facilities are held: their tabs are left empty
        groups.add(obj("conditionsType", "位置", "conditionsList", new JsonArray()));
        groups.add(obj("conditionsType", "筛选", "conditionsList", new JsonArray()));
        d.add("conditionsList", groups);
        return ok(d);
    }

    /** The price group (fixed ranges) and the star group (the stars of the hotels held), each led by 不限. */
    private JsonArray priceAndStar() {
        JsonArray prices = new JsonArray();
        prices.add(obj("code", "", "value", "不限"));
        prices.add(obj("code", "0-300", "value", "¥300以下"));
        prices.add(obj("code", "300-600", "value", "¥300-600"));
        prices.add(obj("code", "600-", "value", "¥600以上"));
        JsonArray stars = new JsonArray();
        stars.add(obj("code", "", "value", "不限"));
        store.list("products").stream().filter(p -> "HOTEL".equals(s(p, "kind"))).map(p -> s(p, "star")).distinct().sorted()
                .forEach(star -> stars.add(obj("code", star, "value", star + "星级")));
        JsonArray groups = new JsonArray();
        groups.add(obj("conditionsType", "价格", "conditionsList", prices));
        groups.add(obj("conditionsType", "星级", "conditionsList", stars));
        return groups;
    }

    /** Kilometres between two points on the earth (haversine). */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * The products of a kind within "distance" km of the given latitude/longitude, nearest first, each
     * with its distance ("juli", "distance" in km); the list under "ticketList" too.
     */
    private JsonObject around(StubServer.Req r, String kind) {
        double lat = Double.parseDouble(r.any("latitude", "lat").isEmpty() ? "0" : r.any("latitude", "lat"));
        double lng = Double.parseDouble(r.any("longitude", "lng", "lon").isEmpty() ? "0" : r.any("longitude", "lng", "lon"));
        double radius = r.get("distance").isEmpty() ? 50 : Double.parseDouble(r.get("distance"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.list("products")) {
            if (kind.equals(s(p, "kind")) && p.has("lat")) {
                double km = km(lat, lng, d(p, "lat"), d(p, "lng"));
                if (km <= radius) {
                    JsonObject o = summary(store, p);
                    o.addProperty("juli", String.format(java.util.Locale.ROOT, "%.1f", km));
                    o.addProperty("distance", String.format(java.util.Locale.ROOT, "%.1f", km));
                    o.addProperty("freenessNum", String.valueOf(freeTours(s(p, "cityId")).size()));
                    out.add(o);
                }
            }
        }
        out.sort(Comparator.comparingDouble(o -> d(o, "distance")));
        JsonObject d = pageData(out, r);
        d.add("ticketList", d.get("list"));
        d.add("totalTicketSearch", d.get("totalCount"));
        return ok(d);
    }

    /** The holiday channel pages whose product shelves hold route products. */
    private static final java.util.Set<String> ROUTE_PAGES = java.util.Set.of("DomesticCH", "AbroadCH", "GroupCH");

    /**
     * A channel page's product shelf: on the holiday pages the route products, with one tab a
     * theme (their subject) and the asked tab's products (the first tab's when none is asked), a
     * page at a time; on other pages every product, as the search answers.
     */
    private JsonObject tabProducts(StubServer.Req r) {
        if (!ROUTE_PAGES.contains(r.get("pageCode"))) {
            return search(r, null);
        }
        List<JsonObject> all = find(r, "ROUTE");
        // the abroad channel's trips go to a city abroad, the domestic channel's to one at home
        if (!"GroupCH".equals(r.get("pageCode"))) {
            all.removeIf(p -> abroad(store.product(s(p, "productId"))) != "AbroadCH".equals(r.get("pageCode")));
        }
        JsonArray tabs = new JsonArray();
        for (JsonObject p : all) {
            JsonObject tab = obj("name", s(p, "subject"), "code", s(p, "subject"));
            if (!tabs.contains(tab)) {
                tabs.add(tab);
            }
        }
        String code = r.get("pageModelTab").isEmpty() && tabs.size() > 0
                ? s(tabs.get(0).getAsJsonObject(), "code") : r.get("pageModelTab");
        all.removeIf(p -> !code.equals(s(p, "subject")));
        JsonObject d = pageData(all, r);
        d.add("productList", d.get("list"));
        d.add("tabsList", tabs);
        d.addProperty("recBatchId", r.get("pageCode") + "-" + code + "-" + s(d, "page"));
        d.addProperty("displayId", r.get("pageCode") + "-" + code);
        return ok(d);
    }

    /** Suggestions: how many products of each kind match the keyword, then the matching product names. */
    private JsonObject suggest(StubServer.Req r) {
        String kw = r.any("keyword", "keyWord", "queryText", "kw").trim();
        JsonArray list = new JsonArray();
        for (String[] k : KINDS) {
            long n = store.list("products").stream().filter(p -> k[0].equals(s(p, "kind")) && matchesKeyword(p, kw)).count();
            if (n > 0 && !kw.isEmpty()) {
                list.add(obj("keyword", kw, "channelDesc", k[1], "numDesc", n + "个结果", "type", k[0], "highLight", true, "precise", true));
            }
        }
        for (JsonObject p : store.list("products")) {
            if (!kw.isEmpty() && matchesKeyword(p, kw)) {
                list.add(obj("keyword", s(p, "productName"), "channelDesc", s(p, "cityName"), "type", s(p, "kind"),
                        "productId", s(p, "productId"), "highLight", false, "precise", false));
            }
        }
        JsonObject dest = new StartApi(store).city(kw);
        boolean isDest = dest != null;
        // the home search's suggestions: a destination named by the word first, then the matching products as words,
        // the hotels among them as hotels
        JsonArray words = new JsonArray();
        if (isDest) {
            words.add(obj("word", s(dest, "cityName"), "destId", s(dest, "cityId"), "districtId", s(dest, "cityId")));
        }
        // the holiday search's completion: the destination named by the word (a city, opened by its id), then the
        // matching tours as words
        JsonArray complete = new JsonArray();
        if (isDest) {
            complete.add(obj("id", s(dest, "cityId"), "name", s(dest, "cityName"), "city", true));
        }
        JsonArray hotels = new JsonArray();
        for (JsonObject p : store.list("products")) {
            if (!kw.isEmpty() && "ROUTE".equals(s(p, "kind")) && matchesKeyword(p, kw)) {
                complete.add(obj("id", "0", "name", s(p, "productName"), "city", false));
            }
            if (!kw.isEmpty() && matchesKeyword(p, kw)) {
                words.add(obj("word", s(p, "productName"), "wordBelong", s(p, "kind"), "destId", s(p, "cityId"),
                        "districtId", s(p, "cityId")));
                if ("HOTEL".equals(s(p, "kind"))) {
                    hotels.add(obj("hotelName", s(p, "productName"), "productId", s(p, "productId"), "cityDistrictId", s(p, "cityId"),
                            "sellPrice", summary(store, p).get("sellPrice").getAsString()));
                }
            }
        }
        return ok(obj("list", list, "keywordIsDest", isDest, "keyword", kw, "wordList", words, "hotelList", hotels,
                "autoCompleteList", complete, "matchResult", matchResult(kw, dest)));
    }

    /**
     * The hotel search's completions, a list: for a destination, the cities the word names (by name or
     * pinyin) with their hotel count, then the hotels it matches as keywords in their city; for a
     * keyword, the hotels of the city asked that it matches.
     */
    private JsonObject hotelWords(StubServer.Req r, boolean destination) {
        String kw = r.get("keyword").trim();
        JsonArray rows = new JsonArray();
        if (kw.isEmpty()) {
            return ok(rows);
        }
        List<JsonObject> hotels = store.list("products").stream().filter(p -> "HOTEL".equals(s(p, "kind"))).toList();
        if (destination) {
            for (JsonObject c : store.list("cities")) {
                if (s(c, "cityName").contains(kw) || s(c, "cityPinYin").startsWith(kw.toLowerCase())
                        || s(c, "shortPinyin").equalsIgnoreCase(kw)) {
                    rows.add(obj("resultType", "destCity", "displayWords", s(c, "cityName"), "resultWords", s(c, "cityName"),
                            "cityName", s(c, "cityName"), "code", s(c, "cityId"),
                            "amount", hotels.stream().filter(h -> matchesCity(h, c)).count()));
                }
            }
        }
        JsonObject city = destination ? null : new StartApi(store).city(r.any("cityCode", "cityName"));
        for (JsonObject h : hotels) {
            if (matchesKeyword(h, kw) && matchesCity(h, city)) {
                rows.add(destination
                        ? obj("resultType", "keyWord", "displayWords", s(h, "productName"), "resultWords", s(h, "productName"),
                                "cityName", s(h, "cityName"), "code", s(h, "cityId"), "amount", 1)
                        : obj("keyWordTip", s(h, "productName"), "keyWordType", kindName("HOTEL")));
            }
        }
        return ok(rows);
    }

    /**
     * The home search's match for a word that is one of the products' own words (日本, 西湖): one row a kind whose
     * suggestion the app knows (tickets, hotels, cruises, visas), its count and up to three of its products, a visa
     * named by its goods as its detail page opens it.
     */
    private JsonObject matchResult(String kw, JsonObject dest) {
        JsonArray rows = new JsonArray();
        for (String kind : List.of("TICKET", "HOTEL", "SHIP", "VISA")) {
            JsonArray products = new JsonArray();
            for (JsonObject p : store.list("products")) {
                if (kind.equals(s(p, "kind")) && p.getAsJsonArray("keywords").contains(new com.google.gson.JsonPrimitive(kw))) {
                    String id = "VISA".equals(kind) ? s(p.getAsJsonArray("goods").get(0).getAsJsonObject(), "goodsId") : s(p, "productId");
                    products.add(obj("prdId", id, "prdName", s(p, "productName")));
                }
            }
            if (products.size() > 0) {
                JsonArray shown = new JsonArray();
                products.forEach(e -> { if (shown.size() < 3) shown.add(e); });
                // the word completed by its kind's name, unless it is that name already (签证)
                String completed = kw.endsWith(kindName(kind)) ? kw : kw + kindName(kind);
                rows.add(obj("type", kind, "completedWord", completed, "num", products.size() + "个产品", "recPRDList", shown));
            }
        }
        return obj("word", kw, "wordBelong", dest != null ? "DEST" : "KEYWORD", "destId", dest == null ? "" : s(dest, "cityId"),
                "districtId", dest == null ? "" : s(dest, "cityId"), "recommendWordsList", rows);
    }

    /** The ticket search's completion: the tickets that match the word, each with its city and price. */
    private JsonObject ticketCompletion(StubServer.Req r) {
        String kw = r.any("keyword").trim();
        JsonArray rows = new JsonArray();
        for (JsonObject p : store.list("products")) {
            if (!kw.isEmpty() && "TICKET".equals(s(p, "kind")) && matchesKeyword(p, kw)) {
                rows.add(obj("title", s(p, "productName"), "type", "TICKET", "productId", s(p, "productId"),
                        "placeOfUseName", s(p, "cityName"), "sellPrice", summary(store, p).get("sellPrice").getAsString()));
            }
        }
        return ok(obj("completionList", rows, "inputWords", kw));
    }

    /**
     * The home search box's word: with a keyword, what it stands for (a city, or the kind of the
     * products it matches) with related words; without one, the first hot word of the CMS search blocks.
     */
    private JsonObject defaultWord(StubServer.Req r) {
        String kw = r.any("keyword", "keyWord").trim();
        if (kw.isEmpty()) {
            for (JsonObject b : store.list("cms")) {
                if (s(b, "tag_code").endsWith("_SEARCH") && b.getAsJsonArray("infos").size() > 0) {
                    kw = s(b.getAsJsonArray("infos").get(0).getAsJsonObject(), "keyword");
                    break;
                }
            }
        }
        JsonObject city = new StartApi(store).city(kw);
        String belong = city != null ? "DEST" : "KEYWORD";
        JsonArray related = new JsonArray();
        for (JsonObject p : store.list("products")) {
            if (!kw.isEmpty() && matchesKeyword(p, kw)) {
                belong = city != null ? belong : s(p, "kind");
                related.add(obj("word", s(p, "productName"), "keyword", s(p, "productName"), "title", s(p, "productName"),
                        "type", s(p, "kind"), "wordBelong", s(p, "kind"), "destId", s(p, "cityId"), "url", s(summary(store, p), "url")));
            }
        }
        return ok(obj("word", kw, "keyword", kw, "city", city != null, "destId", city == null ? "" : s(city, "fromDestId"),
                "districtId", city == null ? "" : s(city, "cityId"), "pinYin", city == null ? "" : s(city, "pinyin"),
                "wordBelong", belong, "keyWordAttr", belong, "isFirstWord", true, "recommendWordsList", related));
    }

    // ---- details, goods, calendars

    private JsonObject detail(StubServer.Req r) {
        JsonObject p = productOf(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonObject d = summary(store, p);
        JsonArray images = new JsonArray();
        images.add(obj("photoUrl", s(p, "image"), "compressPicUrl", s(p, "image"), "photoContent", s(p, "productName")));
        d.add("clientImageBaseVos", images);
        d.addProperty("subtitle", s(p, "intro"));
        d.addProperty("subTitle", s(p, "intro"));
        d.addProperty("ticketProductDesc", s(p, "intro"));
        d.addProperty("introduction", s(p, "intro"));
        d.addProperty("scenicOpenTime", s(p, "openTime"));
        d.addProperty("orderTips", "请在游玩前一天22:00前预订");
        d.addProperty("fromDest", s(p, "cityName"));
        d.addProperty("countComment", s(d, "cmtNum"));
        d.addProperty("bizCategoryName", kindName(s(p, "kind")));
        d.add("goodsList", goodsViews(p));
        d.add("clientTicketGoodsVos", goodsViews(p));
        d.add("materials", p.get("materials"));
        JsonObject u = store.userOf(r);
        d.addProperty("hasIn", u != null && store.favourites.get(s(u, "userId")).contains(s(p, "productId")));
        d.addProperty("hasDiscountCoupon", store.list("coupons").stream().anyMatch(c -> UserApi.usable(c, s(p, "kind"), -1)));
        d.add("prodGroupDateVoList", calendarItems(p, null));
        if ("TICKET".equals(s(p, "kind"))) {
            // where the sight is, which its address opens on the map of what is around it
            JsonArray at = new JsonArray();
            for (String type : List.of("BAIDU", "GOOGLE")) {
                at.add(obj("coordType", type, "latitude", d(p, "lat"), "longitude", d(p, "lng")));
            }
            d.add("clientDestVo", obj("districtId", s(p, "cityId"), "districtName", s(p, "cityName"), "clientComCoordinateVos", at,
                    "clientDestContentVo", obj("address", s(p, "address"))));
            // its page as shared: the sight's name as the title, its intro on each channel, its picture and link
            d.addProperty("shareTitle", s(p, "productName"));
            for (String key : List.of("shareContent", "shareWeiBoContent", "shareWeiXinContent", "shareQQContent", "shareShortMessageContent")) {
                d.addProperty(key, s(p, "intro"));
            }
            d.addProperty("shareImageUrl", s(p, "image"));
            d.addProperty("wapUrl", s(d, "url"));
        }
        if ("ROUTE".equals(s(p, "kind"))) {
            routeDetail(p, d, r.get("productDestId"));
        }
        return ok(d);
    }

    /** How many a holiday's booking takes: 1 to 9 in all, 1 to 9 adults, up to 9 children. */
    static JsonObject clientQuantity() {
        return obj("minQuantity", 1, "maxQuantity", 9, "minAdultQuantity", 1, "maxAdultQuantity", 9,
                "minChildQuantity", 0, "maxChildQuantity", 9);
    }

    /**
     * What a holiday's detail adds: domestic or abroad by its destination city, its category's
     * code, the places it goes to, two adults booked by default and its one line of days with the
     * first eight departures and their prices (the lowest in fen, as the date grid reads it).
     */
    private void routeDetail(JsonObject p, JsonObject d, String departureId) {
        JsonObject dest = new StartApi(store).city(s(p, "destCityId"));
        // the cities it leaves from, by their destination ids: its own, then those the data adds;
        // the one asked for (productDestId) is the detail's
        JsonArray departures = new JsonArray();
        List<String> from = new ArrayList<>(List.of(s(p, "cityId")));
        if (p.has("moreDepartures")) {
            p.getAsJsonArray("moreDepartures").forEach(e -> from.add(e.getAsString()));
        }
        for (String id : from) {
            JsonObject c = new StartApi(store).city(id);
            departures.add(obj("districtId", s(c, "fromDestId"), "districtName", s(c, "cityName"),
                    "pinyin", s(c, "pinyin"), "shortPinyin", s(c, "shortPinyin")));
            if (s(c, "fromDestId").equals(departureId)) {
                d.addProperty("fromDest", s(c, "cityName"));
            }
        }
        d.add("multipleDeparture", departures);
        d.addProperty("routeBizType", p.has("routeBizType") ? s(p, "routeBizType") : abroad(p) ? "OUTBOUNDLINE" : "INBOUNDLINE");
        d.addProperty("categoryCode", "category_" + s(p, "categoryCode").toLowerCase());
        // a free tour whose flight comes in its package is sold as a package (flight and hotel shown on its detail)
        d.addProperty("packageTypeFlag", "ROUTE_FREEDOM".equals(s(p, "categoryCode")) && p.has("traffics"));
        d.addProperty("defaultAdultBook", 2);
        d.addProperty("defaultChildBook", 0);
        // a hotel package (category 17) is booked by packages (combHotelFlag), one adult each, as its order form counts them
        if ("17".equals(s(p, "categoryId"))) {
            d.addProperty("combHotelFlag", true);
            d.addProperty("baseAdultQuantity", 1);
            d.addProperty("baseChildQuantity", 0);
        }
        d.add("clientQuantity", clientQuantity());
        // the service guarantees it is sold with: the data gives none
        d.add("clientServiceEnsures", new JsonArray());
        JsonArray places = new JsonArray();
        if (dest != null) {
            places.add(obj("destId", s(dest, "fromDestId"), "destName", s(dest, "cityName"), "destTypeCnName", "城市/直辖市/特区", "mainFlag", "Y"));
        }
        d.add("prodDestReList", places);
        String line = s(p, "productId") + "01";
        JsonArray dates = new JsonArray();
        for (JsonElement e : calendarItems(p, null)) {
            if (dates.size() < 8) {
                JsonObject c = e.getAsJsonObject();
                dates.add(obj("productId", s(p, "productId"), "lineRouteId", line, "specDate", s(c, "specDate"),
                        "departureDate", s(c, "departureDate"), "stock", s(c, "stock"), "sellPrice", s(c, "sellPrice"),
                        "childSellPrice", s(c, "childSellPrice"), "childOnSaleFlag", c.get("childOnSaleFlag"),
                        "marketPrice", s(c, "marketPrice"), "lowestSaledPrice", String.valueOf(Math.round(d(c, "sellPrice") * 100))));
            }
        }
        int days = (int) d(p, "routeDays");
        JsonObject lineVo = obj("lineRouteId", line, "productId", s(p, "productId"), "routeName", s(p, "productName"),
                "routeNum", days, "stayNum", Math.max(0, days - 1), "trafficNum", 0, "groupDateVoInFive", dates);
        lineCosts(p, lineVo);
        // what to know before booking: the product's fee, refund and warning notes, as its order form shows them too
        JsonArray notices = new JsonArray();
        for (String[] note : new String[][]{{"costExplanation", "the_fee_includes", "费用包含"},
                {"refundRule", "change_and_cancellation_instructions", "退改说明"}, {"travelWarning", "important", "重要提示"}}) {
            if (p.has(note[0])) {
                notices.add(obj("code", note[1], "name", note[2], "value", s(p, note[0]), "productId", s(p, "productId")));
            }
        }
        lineVo.add("listNotice", notices);
        d.add("prodLineRouteVoList", arr(List.of(lineVo)));
        // its page shared on each channel the detail offers: the tour's name, intro, picture and link
        JsonArray shares = new JsonArray();
        for (String type : List.of("WECHATFRIEND", "WECHATFRIENDS", "QQ", "COPYURL")) {
            shares.add(obj("shareType", type, "shareTitle", s(p, "productName"), "shareContent", s(p, "intro"),
                    "shareImageUrl", s(p, "image"), "wapUrl", s(summary(store, p), "url")));
        }
        d.add("shareInfoVos", shares);
    }

    /**
     * What a line with hotels and tickets in its package (its hotels and tickets groups) includes,
     * and what to know of them: each hotel with its nights as the fee's stay, each spot as its
     * tickets; the hotels' address, phone and hours and the spots' address and tickets as the notes.
     */
    private void lineCosts(JsonObject p, JsonObject lineVo) {
        List<String> stays = new ArrayList<>();
        List<String> sights = new ArrayList<>();
        JsonArray hotels = new JsonArray();
        JsonArray spots = new JsonArray();
        for (String kind : List.of("hotels", "tickets")) {
            for (JsonObject group : p.has(kind) ? Store.list(p.getAsJsonArray(kind)) : List.<JsonObject>of()) {
                List<JsonObject> places = new ArrayList<>();
                for (JsonElement id : group.getAsJsonArray("goods")) {
                    JsonObject place = store.productOfGoods(id.getAsString());
                    if (!places.contains(place)) {
                        places.add(place);
                    }
                }
                for (JsonObject place : places) {
                    if (kind.equals("hotels")) {
                        stays.add(s(place, "productName") + "（" + s(group, "stayDays").split(",").length + "晚）");
                        hotels.add(obj("id", s(place, "productId"), "name", s(place, "productName"), "address", s(place, "address"),
                                "phone", place.has("tel") ? s(place, "tel") : null, "arriveTime", place.has("checkIn") ? s(place, "checkIn") : null,
                                "leaveTime", place.has("checkOut") ? s(place, "checkOut") : null));
                    } else {
                        JsonArray goods = new JsonArray();
                        group.getAsJsonArray("goods").forEach(id -> {
                            if (place.equals(store.productOfGoods(id.getAsString()))) {
                                goods.add(obj("name", s(store.goods(id.getAsString()), "goodsName")));
                            }
                        });
                        sights.add(s(place, "productName"));
                        spots.add(obj("id", s(place, "productId"), "name", s(place, "productName"), "destName", s(place, "address"), "goodsList", goods));
                    }
                }
            }
        }
        if (!stays.isEmpty() || !sights.isEmpty()) {
            lineVo.add("clientCostVo", obj("clientCostIncludeVo", obj("hotelVo", stays.isEmpty() ? null : obj("content", String.join("、", stays)),
                    "ticketVo", sights.isEmpty() ? null : obj("content", String.join("、", sights)))));
            lineVo.add("clientTravelAlertVo", obj("hotelList", hotels, "ticketList", spots));
        }
    }

    /** Whether a trip goes to a city abroad. */
    private boolean abroad(JsonObject p) {
        JsonObject dest = new StartApi(store).city(s(p, "destCityId"));
        return dest != null && "Y".equals(s(dest, "is_foreign"));
    }

    private JsonObject goods(StubServer.Req r) {
        JsonObject p = productOf(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonArray goods = goodsViews(p);
        String branchName = s(p, "kind").equals("HOTEL") ? "房型" : "门票";
        JsonObject branch = obj("branchName", branchName, "itemName", branchName, "branchCode", s(p, "kind"),
                "productId", s(p, "productId"), "productName", s(p, "productName"), "minSellPrice", s(summary(store, p), "sellPrice"),
                "clientTicketGoodsVos", goods, "itemDatas", goods);
        JsonArray branches = new JsonArray();
        branches.add(branch);
        return ok(obj("categoryTicket", branches, "recommendTicketGoodsList", branch, "recomendTicketGoodsList", branch,
                "showTicketGoodsList", branch, "simpleTicketGoodsList", branches, "ticketGoodsBranchNameVOList", branches,
                "suppGoodsNumOfProductBranch", goods.size(), "goodsList", goods, "list", goods, "roomList", goods,
                "cabinList", goods, "mainGoodsList", goods));
    }

    /**
     * A hotel's rooms for one stay (arrivalDate to departureDate, one night from the first sale day
     * when not given): each room's mean nightly price over the nights, bookable only while every
     * night is on sale and has one free.
     */
    private JsonObject hotelRooms(StubServer.Req r) {
        JsonObject p = productOf(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        List<LocalDate> nights = new ArrayList<>();
        try {
            LocalDate day = LocalDate.parse(r.any("arrivalDate", "checkInDate").substring(0, 10));
            LocalDate out = LocalDate.parse(r.any("departureDate", "checkOutDate").substring(0, 10));
            for (; day.isBefore(out); day = day.plusDays(1)) {
                nights.add(day);
            }
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            nights.add(store.saleDays(p).isEmpty() ? LocalDate.now() : store.saleDays(p).get(0));
        }
        JsonArray rooms = new JsonArray();
        for (JsonObject g : Store.list(p.getAsJsonArray("goods"))) {
            double total = 0;
            boolean free = !nights.isEmpty();
            for (LocalDate night : nights) {
                total += store.price(p, g, night);
                free &= store.saleDays(p).contains(night) && store.free(g, night) > 0;
            }
            JsonObject room = goodsView(p, g);
            room.addProperty("sellPrice", yuan(nights.isEmpty() ? d(g, "price") : total / nights.size()));
            room.addProperty("successFlag", free ? "bookOn" : "bookOff");
            room.addProperty("breakFastDesc", g.has("breakfast") ? s(g, "breakfast") : "无早");
            room.addProperty("window", g.has("window") ? s(g, "window") : "有窗");
            room.addProperty("bedType", s(g, "bedType"));
            room.addProperty("addBedFlag", "不可加床");
            room.addProperty("payType", "PREPAID");
            rooms.add(room);
        }
        return ok(obj("productName", s(p, "productName"), "latitude", d(p, "lat"), "longitude", d(p, "lng"), "list", rooms));
    }

    /**
     * The room a hotel's room popups name (goodsId) for the stay: the room as the stay's list has it,
     * its properties as branch rows (code and value) and its cancellation rule, as the order form has them.
     */
    private JsonObject hotelRoom(StubServer.Req r) {
        JsonObject rooms = hotelRooms(r);
        for (JsonObject room : rooms.has("data") ? Store.list(rooms.getAsJsonObject("data").getAsJsonArray("list")) : List.<JsonObject>of()) {
            if (s(room, "goodsId").equals(r.get("goodsId"))) {
                JsonArray branches = new JsonArray();
                for (String[] branch : new String[][] {{"bed_type", s(room, "bedType")}, {"breakfast_num", s(room, "breakFastDesc")},
                        {"window", s(room, "window")}, {"internet", OrderApi.ROOM_INTERNET}, {"add_bed_flag", s(room, "addBedFlag")}}) {
                    branches.add(obj("code", branch[0], "value", branch[1]));
                }
                room.add("prodBranchVos", branches);
                room.addProperty("cancelStrategyStr", OrderApi.FREE_CANCEL);
                room.addProperty("cancelStrategyDesc", OrderApi.FREE_CANCEL_DESC);
                return ok(room);
            }
        }
        return fail(-1, "房型不存在或已下线");
    }

    /** Days with price and stock for one goods, or for the product's main (first) goods. */
    JsonArray calendarItems(JsonObject p, String goodsId) {
        JsonArray out = new JsonArray();
        List<JsonObject> goods = Store.list(p.getAsJsonArray("goods"));
        JsonObject best = goods.get(0);
        for (JsonObject g : goods) {
            if (goodsId != null && goodsId.equals(s(g, "goodsId"))) {
                best = g;
            }
        }
        JsonObject child = goods.size() > 1 && best == goods.get(0) ? goods.get(1) : best;
        for (LocalDate day : store.saleDays(p)) {
            double bestPrice = store.price(p, best, day);
            int free = store.free(best, day);
            out.add(obj("specDate", day.toString(), "departureDate", day.toString(), "date", day.toString(),
                    "productId", s(p, "productId"), "goodsId", s(best, "goodsId"), "suppGoodsId", s(best, "goodsId"),
                    "goodsName", s(best, "goodsName"), "sellPrice", yuan(bestPrice), "price", yuan(bestPrice),
                    "marketPrice", yuan(d(best, "marketPrice")), "marketPriceYuan", yuan(d(best, "marketPrice")),
                    "childSellPrice", yuan(store.price(p, child, day)), "childOnSaleFlag", child != best,
                    "stock", String.valueOf(Math.max(0, free)), "displayType", free > 0 ? "DISPLAY_NORMAL" : "DISPLAY_SOLD_OUT",
                    "saleDate", day.toString(), "salePrice", yuan(bestPrice), "adultPrice", yuan(bestPrice),
                    "childPrice", yuan(store.price(p, child, day)), "inventory", Math.max(0, free)));
        }
        return out;
    }

    private JsonObject calendar(StubServer.Req r, boolean paged) {
        JsonObject p = productOf(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonArray items = calendarItems(p, r.any("goodsId", "suppGoodsId", "goodsIds", "mainGoodsId"));
        String from = r.any("checkInDate", "arrivalDate");
        String to = r.any("checkOutDate", "departureDate");
        if (!from.isEmpty() && !to.isEmpty()) {
            items = between(items, from, to);
        }
        return paged ? ok(obj("list", items, "priceList", items, "count", items.size(), "hasNext", false, "suppChildOnSaleFlag",
                p.getAsJsonArray("goods").size() > 1)) : ok(items);
    }

    /**
     * An around hotel package's packages for one day (visitDate): each goods with a unit left that
     * sale day, priced for it, one adult a package as its order form counts them.
     */
    private JsonObject combGoods(StubServer.Req r) {
        JsonObject p = productOf(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        LocalDate day;
        try {
            day = LocalDate.parse(r.get("visitDate"));
        } catch (DateTimeParseException e) {
            return fail(-1, "日期有误");
        }
        JsonArray combs = new JsonArray();
        for (JsonObject g : store.saleDays(p).contains(day) ? Store.list(p.getAsJsonArray("goods")) : List.<JsonObject>of()) {
            int free = store.free(g, day);
            if (free > 0) {
                combs.add(obj("suppGoodsId", s(g, "goodsId"), "packageName", s(g, "goodsName"), "adult", "1", "child", "0",
                        "lowPriceYuan", yuan(store.price(p, g, day)), "stock", String.valueOf(free), "desc", s(p, "intro")));
            }
        }
        return ok(combs);
    }

    /**
     * A hotel+scenic package's price calendar: the days of its main goods with their price and the
     * units left, in the names and types the app's day reader takes (strings and whole numbers).
     */
    private JsonObject nsCalendar(StubServer.Req r) {
        JsonObject p = productOf(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        boolean child = p.getAsJsonArray("goods").size() > 1;
        JsonArray days = new JsonArray();
        for (JsonElement e : calendarItems(p, null)) {
            JsonObject c = e.getAsJsonObject();
            int left = c.get("inventory").getAsInt();
            days.add(obj("saleDate", s(c, "saleDate"), "salePrice", s(c, "salePrice"), "adultPrice", s(c, "adultPrice"),
                    "childPrice", s(c, "childPrice"), "stock", left, "inventory", left, "maxBookPerson", left,
                    "childNumDisplayFlag", child ? 1 : 0, "maxBookChild", child ? left : 0));
        }
        return ok(obj("fillprice", 0, "priceList", days));
    }

    /**
     * A hotel package's packages for a sale day (its first one when none is asked): one a goods,
     * priced for that day, bookable while a unit is left, its stay the product's nights from the day.
     */
    private JsonObject nsPackages(StubServer.Req r) {
        JsonObject p = productOf(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        LocalDate day = nsDay(p, r.get("saleDate"));
        return day == null ? fail(-1, "日期有误") : ok(obj("productPackageHotelDTOS", packagesOn(p, day)));
    }

    /**
     * A hotel+scenic product's resources for a departure day (its first sale day when none is
     * asked): one required hotel-package segment, the stay from that day for the product's nights,
     * whose packages are the product's, as on a hotel package's page.
     */
    private JsonObject nsResources(StubServer.Req r) {
        JsonObject p = productOf(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        LocalDate day = nsDay(p, r.get("departureDate"));
        if (day == null) {
            return fail(-1, "日期有误");
        }
        int nights = Math.max(1, p.get("routeDays").getAsInt() - 1);
        JsonObject hotel = obj("productId", s(p, "productId"), "productName", s(p, "productName"), "productPackageHotelDTOS", packagesOn(p, day));
        JsonObject stay = obj("productSegmentTimeId", s(p, "productId") + "01", "usingStartDate", day.toString(),
                "tripEndDate", day.plusDays(nights).toString(), "usingEndDate", day.plusDays(nights).toString(),
                "stayNights", String.valueOf(nights), "resourceType", 0, "hotelPackageResourceDTOS", arr(List.of(hotel)));
        JsonObject group = obj("groupNO", "1", "usedayno", "1", "resourceTimeSegmentGroupDTOS", arr(List.of(stay)));
        JsonObject required = obj("hotelPackageSegmentDTOS",
                arr(List.of(obj("productSegmentNO", "1", "resourceGroupDTOS", arr(List.of(group))))));
        if (p.has("hotel")) {
            required.add("hotelSegmentDTOS", segment("2", hotelStay(p, day, nights)));
        }
        if (p.has("scenic")) {
            required.add("ticketSegmentDTOS", segment("3", ticketDay(p, day)));
        }
        return ok(obj("requiredResourcesGroup", required, "optionalResources", p.has("plays") ? NsApi.plays(p, day) : null));
    }

    private static JsonArray segment(String no, JsonObject time) {
        JsonObject group = obj("groupNO", "1", "usedayno", "1", "resourceTimeSegmentGroupDTOS", arr(List.of(time)));
        return arr(List.of(obj("productSegmentNO", no, "resourceGroupDTOS", arr(List.of(group)))));
    }

    /** The stay at the hotel a product names: its nights from the day, its room types, the first booked. */
    static JsonObject hotelStay(JsonObject p, LocalDate day, int nights) {
        JsonObject h = p.getAsJsonObject("hotel");
        String end = day.plusDays(nights).toString();
        JsonArray rooms = new JsonArray();
        for (JsonObject room : Store.list(h.getAsJsonArray("rooms"))) {
            rooms.add(obj("id", s(room, "roomId"), "branchId", s(room, "roomId"), "hotelRoomName", s(room, "name"),
                    "floorArea", s(room, "area"), "hotelBedTypeName", s(room, "bed"), "hotelBedTypeList", arr(List.of(new JsonPrimitive(s(room, "bed")))),
                    "maxPerson", 2, "maxCheckInPerson", "2", "minRoomNum", 1,
                    "maxRoomNum", 1, "checkRoomCount", rooms.size() == 0 ? 1 : 0, "isChecked", rooms.size() == 0, "breakfast", "", "childBreakFastCost", "",
                    "extraBedPrice", "", "bedWidth", "", "bedNum", ""));
        }
        JsonObject hotel = obj("id", s(h, "hotelId"), "name", s(h, "name"), "hotelRatingCn", s(h, "star"),
                "hotelAddress", s(h, "address"), "tel", s(h, "tel"), "hotelCityName", s(p, "cityName"),
                "lastCheckInTime", s(h, "checkIn"), "lastCheckOutTime", s(h, "checkOut"),
                "locationYGoogle", s(p, "lat"), "locationXGoogle", s(p, "lng"),
                "photoList_f", arr(List.of(obj("photoUrl", s(p, "image")))));
        JsonObject info = obj("productId", s(p, "productId"), "productSegmentTimeId", s(p, "productId") + "02",
                "usingStartDate", day.toString(), "usingEndDate", end, "isDefault", 1, "hotelDTO", hotel,
                "hotelRoomDTO", rooms.get(0).deepCopy(), "hotelRoomDTOList", rooms);
        return obj("productSegmentTimeId", s(p, "productId") + "02", "usingStartDate", day.toString(), "tripEndDate", end,
                "usingEndDate", end, "stayNights", String.valueOf(nights), "resourceType", 1, "hotelInfoDTOs", arr(List.of(info)));
    }

    /** The day's tickets of the scenic spot a product names (resource type 11, a scenic spot), each its count. */
    private static JsonObject ticketDay(JsonObject p, LocalDate day) {
        JsonObject sc = p.getAsJsonObject("scenic");
        JsonArray specs = new JsonArray();
        for (JsonObject t : Store.list(sc.getAsJsonArray("tickets"))) {
            JsonObject ticket = obj("productId", s(t, "ticketId"), "productBranchId", s(t, "ticketId"), "name", s(t, "name"),
                    "branchName", s(t, "name"), "poiId", s(sc, "poiId"), "ticketType", "ADULT", "addNumber", t.get("count").getAsInt(),
                    "minBookPerson", 1, "maxBookPerson", (int) Math.max(d(t, "count"), d(t, "max")), "days", 1, "businessTime", s(sc, "openTime"),
                    "scenicNames", arr(List.of(new JsonPrimitive(s(sc, "name")))),
                    "ticketResourceLangDTO", obj("entryScenicWay", s(t, "entryWay")));
            specs.add(obj("productBranchId", s(t, "ticketId"), "branchName", s(t, "name"), "ticketResourceDTOS", arr(List.of(ticket))));
        }
        JsonObject scenic = obj("poiId", s(sc, "poiId"), "scenicName", s(sc, "name"), "address", s(sc, "address"),
                "businessTime", s(sc, "openTime"), "ticketSpecDTOS", specs);
        return obj("productSegmentTimeId", s(p, "productId") + "03", "usingStartDate", day.toString(), "usingEndDate", day.toString(),
                "resourceType", 11, "ticketResources", arr(List.of(scenic)));
    }

    /** The day asked for, or the product's first sale day when none is; null for a malformed day. */
    private LocalDate nsDay(JsonObject p, String asked) {
        List<LocalDate> days = store.saleDays(p);
        try {
            return asked.isEmpty() ? days.isEmpty() ? LocalDate.now() : days.get(0) : LocalDate.parse(asked.substring(0, 10));
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * A hotel package's packages for a sale day: one a goods, priced for that day, bookable while a
     * unit is left, its stay the product's nights from the day.
     */
    JsonArray packagesOn(JsonObject p, LocalDate day) {
        List<LocalDate> days = store.saleDays(p);
        int nights = Math.max(1, p.get("routeDays").getAsInt() - 1);
        JsonArray packages = new JsonArray();
        for (JsonObject g : Store.list(p.getAsJsonArray("goods"))) {
            int free = days.contains(day) ? store.free(g, day) : 0;
            packages.add(obj("productId", s(p, "productId"), "productName", s(p, "productName"), "productPackageId", s(g, "goodsId"),
                    "productPackageName", s(g, "goodsName"), "packageDiffResourceName", s(g, "goodsName"),
                    "packageCommResourceName", s(p, "intro"), "salePrice", yuan(store.price(p, g, day)),
                    "originPrice", yuan(d(g, "marketPrice")), "adultNum", 2, "childNum", 0, "minBookPerson", 1,
                    "maxBookPerson", Math.max(0, free), "isCanBook", free > 0 ? 1 : 2, "usingStartDate", day.toString(),
                    "tripEndDate", day.plusDays(nights).toString(), "tripDays", String.valueOf(nights + 1)));
        }
        return packages;
    }

    /** The nights from (inclusive) to (exclusive), as for a hotel stay. */
    private static JsonArray between(JsonArray items, String from, String to) {
        JsonArray out = new JsonArray();
        try {
            LocalDate a = LocalDate.parse(from.substring(0, 10));
            LocalDate b = LocalDate.parse(to.substring(0, 10));
            for (JsonElement e : items) {
                LocalDate day = LocalDate.parse(s(e.getAsJsonObject(), "specDate"));
                if (!day.isBefore(a) && day.isBefore(b)) {
                    out.add(e);
                }
            }
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            return items;
        }
        return out;
    }

    // ---- comments

    private static JsonObject commentView(JsonObject c, JsonObject product) {
        JsonObject v = c.deepCopy();
        v.addProperty("placeId", s(c, "productId"));
        v.addProperty("productName", product == null ? "" : s(product, "productName"));
        v.addProperty("placeName", product == null ? "" : s(product, "productName"));
        v.addProperty("createdTimeStr", s(c, "createdTime"));
        v.addProperty("point", d(c, "avgScore"));
        v.addProperty("integerOfAvgScore", String.valueOf((int) d(c, "avgScore")));
        JsonArray pictures = new JsonArray();
        if (c.has("pictures")) {
            for (JsonElement url : c.getAsJsonArray("pictures")) {
                pictures.add(obj("bigPicUrl", url.getAsString(), "absoluteUrl", url.getAsString(), "smallPicUrl", url.getAsString()));
            }
        }
        // cmtPictures: the picture URLs, as every reader of it takes them; cmtPictureList: the pictures
        v.add("cmtPictures", c.has("pictures") ? c.get("pictures").deepCopy() : new JsonArray());
        v.add("cmtPictureList", pictures);
        return v;
    }

    /** The list filters of the comment pages: recommended and newest (all), with pictures, by score (5 best, 4 good, 2 or less bad). */
    private static final String[][] COMMENT_FILTERS = {{"recommend", "recommendCount"}, {"newComment", "newCommentCount"},
            {"picture", "hasPictureCount"}, {"best", "bestCount"}, {"good", "goodCount"}, {"bad", "badCount"}};

    private static boolean passes(JsonObject c, String filter) {
        switch (filter) {
            case "picture": return c.getAsJsonArray("cmtPictureList").size() > 0;
            case "best": return d(c, "avgScore") >= 5;
            case "good": return d(c, "avgScore") >= 4 && d(c, "avgScore") < 5;
            case "bad": return d(c, "avgScore") <= 2;
            default: return true;
        }
    }

    private List<JsonObject> commentsOf(String productId, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.list("comments")) {
            if ((productId.isEmpty() || productId.equals(s(c, "productId"))) && (userId == null || userId.equals(s(c, "userId")))) {
                out.add(commentView(c, store.product(s(c, "productId"))));
            }
        }
        out.sort(Comparator.comparing((JsonObject c) -> s(c, "createdTime")).reversed());
        return out;
    }

    private JsonObject comments(StubServer.Req r) {
        String id = r.any("productId", "placeId", "objectId", "id");
        boolean mine = r.key.contains("My");
        JsonObject u = store.userOf(r);
        if (mine && u == null) {
            return toLogin();
        }
        List<JsonObject> list = commentsOf(id, mine ? s(u, "userId") : null);
        for (String[] f : COMMENT_FILTERS) {
            if ("1".equals(r.get(f[0]))) {
                list.removeIf(c -> !passes(c, f[0]));
            }
        }
        return ok(pageData(list, r));
    }

    private JsonObject useful(StubServer.Req r, int delta) {
        if (store.userOf(r) == null) {
            return toLogin();
        }
        JsonObject c = store.find("comments", "commentId", r.any("commentId", "id"));
        if (c == null) {
            return fail(-1, "点评不存在");
        }
        c.addProperty("usefulCount", Math.max(0, (int) d(c, "usefulCount") + delta));
        // the comment's count, the answer's data as the comment lists read it
        return ok(c.get("usefulCount"));
    }

    private JsonObject reply(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        JsonObject c = store.find("comments", "commentId", r.any("commentId", "id"));
        if (c == null) {
            return fail(-1, "点评不存在");
        }
        if (r.get("content").trim().isEmpty()) {
            return fail(-1, "请输入回复内容");
        }
        if (!c.has("replies")) {
            c.add("replies", new JsonArray());
        }
        JsonObject reply = obj("replyId", String.valueOf(store.seq.incrementAndGet()), "commentId", s(c, "commentId"),
                "userName", s(u, "nickName"), "content", r.get("content").trim(), "createdTime", now());
        c.getAsJsonArray("replies").add(reply);
        c.addProperty("replyCount", c.getAsJsonArray("replies").size());
        return ok(reply);
    }

    private JsonObject replies(StubServer.Req r) {
        JsonObject c = store.find("comments", "commentId", r.any("commentId", "id"));
        return c == null ? fail(-1, "点评不存在") : ok(pageData(Store.list(c.getAsJsonArray("replies")), r));
    }

    /** What a shared product page or poster shows. */
    private JsonObject shareContent(StubServer.Req r) {
        JsonObject p = productOf(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonObject sum = summary(store, p);
        JsonObject info = obj("productId", s(p, "productId"), "productName", s(p, "productName"), "mainTitle", s(p, "productName"),
                "subTitle", s(p, "intro"), "sellPrice", s(sum, "sellPrice"), "commentGood", s(p, "commentGood"),
                "photoURL", s(p, "image"), "productURL", s(sum, "url"), "qrCodeParam", s(p, "productId"), "aspectRatio", "1:1",
                "productTagList", p.get("keywords"), "title", s(p, "productName"), "content", s(p, "intro"),
                "shareUrl", s(sum, "url"), "imageUrl", s(p, "image"));
        JsonArray infos = new JsonArray();
        infos.add(info);
        info.add("clientShareInfos", infos.deepCopy());
        return ok(info);
    }

    /**
     * The share-for-gifts campaign for a product's category: open (code "0") for the categories the
     * data set runs it for, with its coupon and poster switch; closed elsewhere.
     */
    private JsonObject shareSwitch(StubServer.Req r) {
        JsonObject gifts = store.data.getAsJsonObject("shareGifts");
        boolean open = gifts.getAsJsonArray("categoryIds").toString().contains("\"" + r.get("categoryId") + "\"");
        return ok(obj("code", open ? "0" : "404", "msg", open ? "" : "活动未开启", "showMessage", open ? s(gifts, "showMessage") : "",
                "coupon", open ? s(gifts, "coupon") : "", "posterOpenFlag", open && gifts.get("posterOpen").getAsBoolean(),
                "blackUser", false));
    }

    /** The result tabs of a keyword search: each product kind with how many products match, the keyword's kind shown first. */
    private JsonObject categoryTabs(StubServer.Req r) {
        JsonArray tabs = new JsonArray();
        String first = "";
        for (String[] k : KINDS) {
            int n = find(r, k[0]).size();
            if (n > 0) {
                // the kind the keyword belongs to comes first, else the first kind found
                first = first.isEmpty() || k[0].equals(r.get("keyWordAttr")) ? k[0] : first;
                tabs.add(obj("code", k[0], "name", k[1], "count", String.valueOf(n)));
            }
        }
        return ok(obj("firstType", first, "cityId", r.any("cityId", "fromDestId"), "dataList", tabs, "urlDataList", new JsonArray()));
    }

    /** Sale reminders: product ids per user; set (true), removed (false) or listed (null). */
    private JsonObject remind(StubServer.Req r, Boolean on) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        java.util.Set<String> ids = store.reminders.computeIfAbsent(s(u, "userId"), k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        if (on == null) {
            List<JsonObject> out = new ArrayList<>();
            ids.forEach(id -> {
                if (store.product(id) != null) {
                    out.add(summary(store, store.product(id)));
                }
            });
            return ok(pageData(out, r));
        }
        // a flash sale's reminder is cancelled by its rule alone (a special's ruleId, its seckillPk)
        JsonObject p = productOf(r) != null ? productOf(r) : store.find("products", "ruleId", r.any("ruleId"));
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        if (on) {
            ids.add(s(p, "productId"));
        } else {
            ids.remove(s(p, "productId"));
        }
        return ok(obj("productId", s(p, "productId"), "remind", on, "status", on ? "REMIND" : "UNREMIND"));
    }

    /** Other products of the same kind in the product's city. */
    private JsonObject related(StubServer.Req r) {
        JsonObject p = productOf(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : store.list("products")) {
            if (p == null || (q != p && s(q, "kind").equals(s(p, "kind")) && s(q, "cityId").equals(s(p, "cityId")))) {
                out.add(summary(store, q));
            }
        }
        JsonObject d = pageData(out, r);
        d.add("productList", d.get("list"));
        d.add("ticketList", d.get("list"));
        return ok(d);
    }

    private JsonObject scores(StubServer.Req r) {
        List<JsonObject> list = commentsOf(r.any("productId", "placeId", "objectId"), null);
        double avg = list.stream().mapToDouble(c -> d(c, "avgScore")).average().orElse(0);
        long good = list.stream().filter(c -> d(c, "avgScore") >= 4).count();
        JsonObject out = obj("avgScore", yuan(avg), "count", list.size(), "totalCount", list.size(), "commentCount", list.size(),
                "goodRate", list.isEmpty() ? "0%" : Math.round(100.0 * good / list.size()) + "%");
        // the score page's shape: a count per list filter, the overall score (the fixed main latitude id) and each latitude's mean
        for (String[] f : COMMENT_FILTERS) {
            out.addProperty(f[1], list.stream().filter(c -> passes(c, f[0])).count());
        }
        JsonArray latitudes = new JsonArray();
        if (!list.isEmpty()) {
            latitudes.add(obj("latitudeId", "FFFFFFFFFFFFFFFFFFFFFFFFFFFF", "latitudeName", "总体", "avgScore", yuan(avg),
                    "avgScoreForOneDP", places(avg, 1), "avgScoreForTwoDP", places(avg, 2),
                    "formatAvgScore", String.valueOf(Math.round(100.0 * good / list.size())), "commentCount", String.valueOf(list.size())));
        }
        java.util.Map<String, double[]> sums = new java.util.LinkedHashMap<>();
        for (JsonObject c : list) {
            if (c.has("latitudes")) {
                c.getAsJsonObject("latitudes").entrySet().forEach(e -> {
                    double[] sum = sums.computeIfAbsent(e.getKey(), k -> new double[2]);
                    sum[0] += e.getValue().getAsDouble();
                    sum[1]++;
                });
            }
        }
        sums.forEach((name, sum) -> latitudes.add(obj("latitudeId", name, "latitudeName", name, "avgScore", yuan(sum[0] / sum[1]),
                "avgScoreForOneDP", places(sum[0] / sum[1], 1), "avgScoreForTwoDP", places(sum[0] / sum[1], 2),
                "commentCount", String.valueOf((int) sum[1]))));
        out.add("clientLatitudeStatistics", latitudes);
        return ok(out);
    }

    /** A score with a fixed number of decimals ("4.50"), as the score rows show it. */
    private static String places(double v, int n) {
        return new java.math.BigDecimal(v).setScale(n, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private JsonObject writeComment(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        JsonObject p = productOf(r);
        if (p == null) {
            JsonObject order = OrderApi.order(store, r.get("orderId"), u);
            p = order == null ? null : store.product(s(order, "productId"));
        }
        if (p == null) {
            return fail(-1, "点评的产品不存在");
        }
        if (r.get("content").trim().length() < 5) {
            return fail(-1, "点评内容至少5个字");
        }
        // the scores come as parallel lists: latitudeId (the overall one as GLOBAL_LATITUDE_ID) and score
        List<String> ids = r.all("latitudeId");
        List<String> scores = r.all("score");
        JsonObject latitudes = new JsonObject();
        double overall = r.num("avgScore", r.num("score", 5));
        for (int i = 0; i < Math.min(ids.size(), scores.size()); i++) {
            if ("GLOBAL_LATITUDE_ID".equals(ids.get(i))) {
                overall = Double.parseDouble(scores.get(i));
            } else {
                latitudes.addProperty(ids.get(i), Double.parseDouble(scores.get(i)));
            }
        }
        JsonObject c = obj("commentId", String.valueOf(store.seq.incrementAndGet()), "productId", s(p, "productId"),
                "userId", s(u, "userId"), "userName", s(u, "nickName"), "content", r.get("content").trim(),
                "avgScore", (int) Math.max(1, Math.min(5, Math.round(overall))), "createdTime", now(),
                "orderId", r.get("orderId"));
        if (latitudes.size() > 0) {
            c.add("latitudes", latitudes);
        }
        // the uploaded photos' URLs, as the comment's pictures
        if (!r.all("pictures").isEmpty()) {
            JsonArray pictures = new JsonArray();
            r.all("pictures").forEach(pictures::add);
            c.add("pictures", pictures);
        }
        synchronized (store.data) {
            store.data.getAsJsonArray("comments").add(c);
        }
        return ok(commentView(c, p));
    }

    /** The latitudes (by name) that the comments on the order's product, or the place, score. */
    private JsonArray latitudesOf(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        JsonObject order = r.get("orderId").isEmpty() || u == null ? null : OrderApi.order(store, r.get("orderId"), u);
        String id = order != null ? s(order, "productId") : r.any("placeId", "productId");
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (JsonObject c : store.list("comments")) {
            if (id.equals(s(c, "productId")) && c.has("latitudes")) {
                names.addAll(c.getAsJsonObject("latitudes").keySet());
            }
        }
        JsonArray out = new JsonArray();
        names.forEach(n -> out.add(obj("latitudeId", n, "name", n, "subject", n)));
        return out;
    }

    /** What the user may comment on next: the products of her paid orders that have no comment yet, newest first. */
    private JsonObject recommendedComments(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        JsonArray exp = new JsonArray();
        if (u != null) {
            synchronized (store.orders) {
                for (JsonObject o : store.orders) {
                    JsonObject p = store.product(s(o, "productId"));
                    if (p != null && s(u, "userId").equals(s(o, "userId")) && "PAYED".equals(s(o, "paymentStatus"))
                            && !"CANCEL".equals(s(o, "orderStatus")) && store.find("comments", "orderId", s(o, "orderId")) == null) {
                        exp.add(obj("name", s(p, "productName"), "picUrl", s(p, "image"), "cityName", s(p, "cityName"),
                                "orderDetail", obj("orderId", s(o, "orderId"), "productName", s(p, "productName"), "bizType", "VST_ORDER",
                                        "categoryCode", "CATEGORY_" + s(p, "kind"), "cmtValid", true)));
                    }
                }
            }
        }
        return ok(obj("recommendedExpComments", exp, "recommendedNormalComments", new JsonArray()));
    }

    // ---- travel notes

    private static JsonObject noteView(JsonObject n) {
        JsonObject v = n.deepCopy();
        v.addProperty("id", s(n, "tripId"));
        v.addProperty("memo", s(n, "summary"));
        v.addProperty("username", s(n, "userName"));
        v.addProperty("imgUrl", s(n, "coverImg"));
        v.addProperty("createDate", s(n, "publishTime"));
        v.addProperty("updateDate", s(n, "publishTime"));
        v.addProperty("update_time", s(n, "publishTime"));
        v.addProperty("thumb", s(n, "coverImg"));
        v.addProperty("favoriteCount", s(n, "likeCount"));
        // the cover as a picture of the photo wall: a like of it is the note's
        v.addProperty("segmentId", s(n, "tripId"));
        v.addProperty("tripTitle", s(n, "title"));
        v.addProperty("praiseCount", String.valueOf((int) d(n, "likeCount")));
        v.addProperty("dayCount", n.getAsJsonArray("sections").size());
        // the pictures of its sections
        v.addProperty("imgCount", Store.list(n.getAsJsonArray("sections")).stream()
                .mapToInt(section -> section.has("images") ? section.getAsJsonArray("images").size() : 0).sum());
        v.addProperty("commentCount", n.has("comments") ? n.getAsJsonArray("comments").size() : 0);
        v.addProperty("state", "Y");
        // the note's days as the reader takes them: its publishing day (epoch seconds), one stop per section with its text
        JsonArray tracks = new JsonArray();
        int i = 0;
        for (JsonElement e : n.getAsJsonArray("sections")) {
            JsonObject section = e.getAsJsonObject();
            JsonArray segments = new JsonArray();
            segments.add(obj("id", s(n, "tripId") + "-" + i, "type", "text", "text", s(section, "content")));
            for (JsonElement img : section.has("images") ? section.getAsJsonArray("images") : new JsonArray()) {
                segments.add(obj("id", s(n, "tripId") + "-" + i + "-" + segments.size(), "type", "image", "image", obj("imgUrl", img.getAsString())));
            }
            JsonObject track = obj("traceId", s(n, "tripId") + "-" + i++, "poiId", s(section, "poiId"), "poiName", s(section, "title"), "poiDesc", "",
                    "poiType", s(section, "poiType"));
            track.add("segments", segments);
            tracks.add(track);
        }
        long date = s(n, "publishTime").length() < 10 ? 0
                : LocalDate.parse(s(n, "publishTime").substring(0, 10)).atStartOfDay(java.time.ZoneOffset.ofHours(8)).toEpochSecond();
        // the day the note tells of, which a place's notes show as its visit
        v.addProperty("visitTime", String.valueOf(date));
        JsonObject day = obj("id", s(n, "tripId"), "date", String.valueOf(date));
        day.add("tracks", tracks);
        JsonArray days = new JsonArray();
        days.add(day);
        v.add("tripDays", days);
        return v;
    }

    private JsonObject notes(StubServer.Req r, String userId) {
        String kw = r.any("keyword", "keyWord", "destName");
        JsonObject city = cityOf(r.any("destId", "cityId", "cityName"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.list("notes")) {
            if ((userId == null || userId.equals(s(n, "userId"))) && (kw.isEmpty() || s(n, "title").contains(kw)
                    || s(n, "cityName").contains(kw) || s(n, "summary").contains(kw)) && (city == null || s(city, "cityId").equals(s(n, "cityId")))) {
                out.add(noteView(n));
            }
        }
        out.sort(Comparator.comparingDouble((JsonObject n) -> d(n, "viewCount")).reversed());
        JsonObject d = pageData(out, r);
        JsonObject o = ok(d);
        o.add("isLastPage", d.get("isLastPage"));
        return o;
    }

    /** The travel-note search: the places whose name the keyword holds (or is held in), and the notes it finds. */
    private JsonObject noteSearch(StubServer.Req r) {
        String kw = r.get("keyword").trim();
        JsonArray places = new JsonArray();
        for (JsonObject c : store.list("cities")) {
            if (!kw.isEmpty() && (s(c, "cityName").contains(kw) || kw.contains(s(c, "cityName")))) {
                places.add(obj("id", s(c, "cityId"), "name", s(c, "cityName"), "type", "CITY", "pinyin", s(c, "pinyin")));
            }
        }
        JsonArray trips = notes(r, null).getAsJsonObject("data").getAsJsonArray("list");
        JsonObject dest = obj("total", String.valueOf(places.size()));
        dest.add("list", places);
        JsonObject trip = obj("total", String.valueOf(trips.size()));
        trip.add("list", trips);
        JsonObject d = new JsonObject();
        d.add("dest", dest);
        d.add("trip", trip);
        return ok(d);
    }

    /** The places the notes' search suggests as a word is typed: the cities whose name holds it, num at most. */
    private JsonObject notePlaceSuggestions(StubServer.Req r) {
        String kw = r.get("keyword").trim();
        JsonArray places = new JsonArray();
        for (JsonObject c : store.list("cities")) {
            if (!kw.isEmpty() && places.size() < r.num("num", 20) && s(c, "cityName").contains(kw)) {
                places.add(obj("id", s(c, "cityId"), "name", s(c, "cityName"), "type", "CITY", "pinyin", s(c, "pinyin"),
                        "shortPinyin", s(c, "shortPinyin")));
            }
        }
        JsonObject d = new JsonObject();
        d.add("list", places);
        return ok(d);
    }

    /** What the user's notes earned on each of the last days (none are sold here: all zero), the last day's and the total. */
    private JsonObject noteEarnings(StubServer.Req r) {
        if (store.userOf(r) == null) {
            return toLogin();
        }
        JsonArray days = new JsonArray();
        for (int i = Math.max(1, r.num("days", 7)) - 1; i >= 0; i--) {
            days.add(obj("date", LocalDate.now().minusDays(i).format(java.time.format.DateTimeFormatter.ofPattern("MM.dd")), "amt", "0.00"));
        }
        JsonObject d = obj("lastday", "0.00", "total", "0.00");
        d.add("days", days);
        return ok(d);
    }

    /** A place of the travel notes: a city, or a scenic spot (a ticket's product) by its product id. */
    private JsonObject dest(String id) {
        JsonObject c = new StartApi(store).city(id);
        JsonObject p = c == null ? store.find("products", "productId", id) : c;
        return p == c || "TICKET".equals(s(p, "kind")) ? p : null;
    }

    /** The city a place lies in (itself for a city). */
    private JsonObject cityOf(String id) {
        JsonObject p = dest(id);
        return p == null || !p.has("productId") ? p : new StartApi(store).city(s(p, "cityId"));
    }

    /**
     * A place of the travel notes: its name, the place above it, where it lies (a scenic spot's coordinates) and how many have
     * been there or want to go; where to go
     * (view: its city's scenic spots, the place itself aside) and the holidays (routes, hotel packages) that go to its city.
     */
    private JsonObject place(StubServer.Req r) {
        JsonObject p = dest(r.get("destId"));
        if (p == null) {
            return fail(-1, "目的地不存在");
        }
        JsonObject c = cityOf(r.get("destId"));
        boolean spot = p != c;
        JsonObject d = obj("id", spot ? s(p, "productId") : s(c, "cityId"), "name", spot ? s(p, "productName") : s(c, "cityName"),
                "parentName", spot ? s(c, "cityName") : s(c, "provinceName"), "pinyin", s(c, "pinyin"), "shortPinyin", s(c, "shortPinyin"),
                "type", spot ? "VIEWSPOT" : "CITY", "countBeen", (int) d(p, "countBeen"), "countWant", (int) d(p, "countWant"),
                "latitude", s(p, "lat"), "longitude", s(p, "lng"));
        JsonArray views = new JsonArray();
        JsonArray products = new JsonArray();
        for (JsonObject q : store.list("products")) {
            String kind = s(q, "kind");
            if ("TICKET".equals(kind) && s(q, "cityId").equals(s(c, "cityId")) && q != p) {
                views.add(obj("id", s(q, "productId"), "name", s(q, "productName"), "imgUrl", s(q, "image"), "type", "VIEWSPOT",
                        "parentName", s(c, "cityName")));
            }
            if (List.of("ROUTE", "HOTELCOMB", "ROUTE_SCENE_HOTEL").contains(kind)
                    && (q.has("destCityId") ? s(q, "destCityId") : s(q, "cityId")).equals(s(c, "cityId"))) {
                JsonObject row = summary(store, q);
                row.addProperty("imageThumb", s(q, "image"));
                row.addProperty("visitDays", s(q, "routeDays"));
                row.addProperty("commentAvg", s(q, "commentGood"));
                products.add(row);
            }
        }
        d.add("view", views);
        d.add("products", products);
        return ok(d);
    }

    /**
     * A place's comments as the notes' pages list them (memo, writer, createTime in seconds): a scenic spot's own, a city's
     * those of the products in it.
     */
    private JsonObject placeComments(StubServer.Req r) {
        JsonObject p = dest(r.get("destId"));
        if (p == null) {
            return fail(-1, "目的地不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : commentsOf("", null)) {
            JsonObject q = store.product(s(c, "productId"));
            if (p.has("productId") ? p == q : q != null && s(q, "cityId").equals(s(p, "cityId"))) {
                JsonObject u = store.find("users", "userId", s(c, "userId"));
                list.add(obj("comment_id", s(c, "commentId"), "memo", s(c, "content"), "userId", s(c, "userId"), "userName", s(c, "userName"),
                        "userImage", u == null ? "" : s(u, "imageUrl"), "createTime", String.valueOf(java.time.LocalDateTime.parse(
                                s(c, "createdTime").replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond())));
            }
        }
        JsonObject d = pageData(list, r);
        d.addProperty("hasNext", String.valueOf(d.get("hasNext").getAsBoolean()));
        return ok(d);
    }

    /** The places a published note may be bound to: the cities whose name holds the word typed. */
    private JsonObject noteDestinations(StubServer.Req r) {
        String kw = r.get("destName").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : store.list("cities")) {
            if (!kw.isEmpty() && s(c, "cityName").contains(kw)) {
                found.add(obj("dest_id", Long.parseLong(s(c, "cityId")), "dest_name", s(c, "cityName"), "dest_type", "CITY",
                        "parent_name", s(c, "provinceName")));
            }
        }
        return countedPage(found, r);
    }

    /** A page of these rows with their count (pages.itemCount), as the note binding's lists read it. */
    private static JsonObject countedPage(List<JsonObject> rows, StubServer.Req r) {
        JsonObject d = pageData(rows, r);
        d.add("pages", obj("itemCount", rows.size()));
        return ok(d);
    }

    /** The user's valid (not cancelled) orders a note may be bound to, those of products with a numeric id, as the binding sends it. */
    private List<JsonObject> noteOrdersOf(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : new OrderApi(store).ordersOf(u, "")) {
            if (!"CANCEL".equals(s(o, "orderStatus")) && s(o, "productId").matches("\\d+")) {
                out.add(obj("orderId", Long.parseLong(s(o, "orderId")), "productId", Long.parseLong(s(o, "productId")),
                        "productName", s(o, "productName"), "date", s(o, "visitTime"), "rebate", false));
            }
        }
        return out;
    }

    /** The places a note's stop may be linked to, by kind: the scenic spots (tickets) whose name, or their city's, holds the word typed. */
    private JsonObject notePlaces(StubServer.Req r) {
        String kw = r.get("destName").trim();
        JsonArray spots = new JsonArray();
        for (JsonObject p : store.list("products")) {
            if (!kw.isEmpty() && "TICKET".equals(s(p, "kind")) && (s(p, "productName").contains(kw) || s(p, "cityName").contains(kw))) {
                spots.add(obj("destId", s(p, "productId"), "destName", s(p, "productName"), "destType", "VIEWSPOT", "imgUrl", s(p, "image")));
            }
        }
        return ok(obj("viewspot", spots, "play", new JsonArray(), "restaurant", new JsonArray(), "hotel", new JsonArray(), "shop", new JsonArray()));
    }

    /** The products of the user's valid orders, one a note may be linked to from its editor. */
    private JsonObject noteProducts(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : noteOrdersOf(u)) {
            JsonObject row = noteProductRow(store.find("products", "productId", s(o, "productId")));
            row.addProperty("orderId", s(o, "orderId"));
            rows.add(row);
        }
        return notePage(rows, r);
    }

    /** A product as the note pages list it: its summary, thumbnail and days. */
    private JsonObject noteProductRow(JsonObject p) {
        JsonObject row = summary(store, p);
        row.addProperty("imageThumb", s(p, "image"));
        row.addProperty("visitDays", s(p, "routeDays"));
        return row;
    }

    /** A page of the note pages' rows, its hasNext as the text they read. */
    private static JsonObject notePage(List<JsonObject> rows, StubServer.Req r) {
        JsonObject d = pageData(rows, r);
        d.addProperty("hasNext", String.valueOf(d.get("hasNext").getAsBoolean()));
        return ok(d);
    }

    private JsonObject noteOrders(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        return countedPage(noteOrdersOf(u), r);
    }

    /**
     * A published note of the user's bound to its places (dest_ids[], the first one its city), the month it was travelled
     * (start_time) and optionally one of her valid orders, whose product the note's page then names.
     */
    private JsonObject bindNote(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        JsonObject n = store.find("notes", "tripId", r.get("id"));
        if (n == null || !s(n, "userId").equals(s(u, "userId"))) {
            return fail(-1, "游记不存在");
        }
        // the ids come as repeated dest_ids[] or joined in one value ("5&dest_ids[]=7")
        List<JsonObject> places = new ArrayList<>();
        for (String v : r.all("dest_ids[]")) {
            for (String id : v.split("&dest_ids\\[\\]=")) {
                JsonObject c = new StartApi(store).city(id.trim());
                if (c == null) {
                    return fail(-1, "目的地不存在");
                }
                places.add(c);
            }
        }
        if (places.isEmpty()) {
            return fail(-1, "请至少选择1个目的地哟");
        }
        JsonObject order = null;
        for (JsonObject o : noteOrdersOf(u)) {
            if (s(o, "orderId").equals(r.get("orderId"))) {
                order = o;
            }
        }
        if (!r.get("orderId").isEmpty() && order == null) {
            return fail(-1, "该订单不能关联游记");
        }
        n.addProperty("cityId", s(places.get(0), "cityId"));
        n.addProperty("cityName", s(places.get(0), "cityName"));
        n.add("destIds", arr(places.stream().map(c -> new JsonPrimitive(s(c, "cityId"))).collect(java.util.stream.Collectors.toList())));
        n.addProperty("startMonth", r.num("start_time", 1));
        if (order != null) {
            linkProduct(n, order);
        }
        return ok(obj("id", s(n, "tripId")));
    }

    /** The note's related product: the product of this order of its author's. */
    private void linkProduct(JsonObject n, JsonObject order) {
        JsonObject p = store.find("products", "productId", s(order, "productId"));
        n.add("relatedProduct", obj("orderId", s(order, "orderId"), "productId", s(order, "productId"),
                "productName", s(order, "productName"), "imageThumb", s(p, "image")));
    }

    /** A place marked been there (feedType been) or wanted (want), counted on it. */
    private JsonObject placeFeedback(StubServer.Req r) {
        JsonObject c = dest(r.get("destId"));
        String count = "been".equals(r.get("feedType")) ? "countBeen" : "want".equals(r.get("feedType")) ? "countWant" : null;
        if (c == null || count == null) {
            return fail(-1, "目的地不存在");
        }
        c.addProperty(count, (int) d(c, count) + 1);
        return ok(obj("id", s(c, c.has("productId") ? "productId" : "cityId"), count, (int) d(c, count)));
    }

    private JsonObject note(StubServer.Req r) {
        JsonObject n = store.find("notes", "tripId", r.any("tripId", "id", "noteId"));
        if (n == null) {
            return fail(-1, "游记不存在");
        }
        n.addProperty("viewCount", d(n, "viewCount") + 1);
        JsonObject v = noteView(n);
        // the place the note's page recommends products for when the note names none of its own
        v.addProperty("firstDestName", s(n, "cityName"));
        return ok(v);
    }

    /**
     * The products a note's page recommends for its place (destName), by kind: free tours (FREETOUR) or group tours (ROUTE)
     * going to the city, or its scenic spots (TICKET).
     */
    private JsonObject placeProducts(StubServer.Req r) {
        String place = r.get("destName").trim();
        String type = r.get("productType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : store.list("products")) {
            boolean ticket = "TICKET".equals(s(q, "kind"));
            boolean kind = "TICKET".equals(type) ? ticket : "ROUTE".equals(s(q, "kind"))
                    && s(q, "categoryCode").equals("FREETOUR".equals(type) ? "ROUTE_FREEDOM" : "ROUTE_GROUP");
            if (kind && !place.isEmpty() && place.equals(s(q, ticket ? "cityName" : "destCityName"))) {
                out.add(noteProductRow(q));
            }
        }
        return notePage(out, r);
    }

    /** The user's note by its id, a new one of hers when no note has it; null when it is another user's. */
    private JsonObject ownNote(JsonObject u, String id) {
        JsonObject n = store.find("notes", "tripId", id);
        if (n == null) {
            n = obj("tripId", String.valueOf(store.seq.incrementAndGet()), "userId", s(u, "userId"), "userName", s(u, "nickName"),
                    "viewCount", 0, "likeCount", 0, "sections", new JsonArray());
            synchronized (store.data) {
                store.data.getAsJsonArray("notes").add(n);
            }
        }
        return s(n, "userId").equals(s(u, "userId")) ? n : null;
    }

    private JsonObject publishNote(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        if (r.get("title").trim().isEmpty()) {
            return fail(-1, "请填写游记标题");
        }
        JsonObject n = ownNote(u, r.any("tripId", "id"));
        if (n == null) {
            return fail(-1, "只能编辑自己的游记");
        }
        JsonObject city = new StartApi(store).city(r.any("destId", "cityId", "cityName"));
        n.addProperty("title", r.get("title").trim());
        // the writer sends its paragraphs as a JSON array (type 1 a heading, 2 a text, 3 a picture); older callers plain text
        JsonArray paragraphs = paragraphsOf(r.get("content"));
        n.addProperty("summary", paragraphs == null ? r.any("memo", "summary", "content") : firstText(paragraphs));
        n.addProperty("coverImg", r.any("thumb", "coverImg"));
        n.addProperty("cityId", city == null ? "" : s(city, "cityId"));
        n.addProperty("cityName", city == null ? "" : s(city, "cityName"));
        n.addProperty("publishTime", now());
        if (paragraphs != null) {
            JsonArray ids = new JsonArray();
            JsonArray sections = new JsonArray();
            for (JsonElement e : paragraphs) {
                JsonObject p = e.getAsJsonObject();
                if (s(p, "id").isEmpty()) {
                    p.addProperty("id", String.valueOf(store.seq.incrementAndGet()));
                }
                ids.add(s(p, "id"));
                if (d(p, "type") == 1 || sections.size() == 0) {
                    sections.add(obj("title", d(p, "type") == 1 ? s(p, "content") : r.get("title").trim(), "content", ""));
                }
                if (d(p, "type") == 2) {
                    JsonObject last = sections.get(sections.size() - 1).getAsJsonObject();
                    last.addProperty("content", (s(last, "content") + "\n" + s(p, "content")).trim());
                }
            }
            n.add("paragraphs", paragraphs);
            n.add("sections", sections);
            JsonObject v = noteView(n);
            v.addProperty("travel_id", Long.parseLong(s(n, "tripId")));
            v.add("content_ids", ids);
            return ok(v);
        }
        if (!r.get("content").isEmpty()) {
            JsonArray sections = new JsonArray();
            sections.add(obj("title", r.get("title").trim(), "content", r.get("content")));
            n.add("sections", sections);
        }
        return ok(noteView(n));
    }

    /**
     * The note editor's sync: the whole note as it keeps it (tripData: id, title, cover and its days' stops with their
     * segments), stored as the note's sections, one a stop (its place as heading, its texts as content); a note without
     * an id is new.
     */
    private JsonObject syncNote(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        JsonObject trip;
        try {
            trip = com.google.gson.JsonParser.parseString(r.get("tripData")).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return fail(-1, "游记数据有误");
        }
        if (s(trip, "title").trim().isEmpty()) {
            return fail(-1, "请填写游记标题");
        }
        JsonObject n = ownNote(u, s(trip, "id"));
        if (n == null) {
            return fail(-1, "只能编辑自己的游记");
        }
        if (!n.has("publishTime")) {
            n.addProperty("publishTime", now());
        }
        JsonArray sections = new JsonArray();
        for (JsonElement day : trip.has("tripDays") ? trip.getAsJsonArray("tripDays") : new JsonArray()) {
            for (JsonElement track : day.getAsJsonObject().getAsJsonArray("tracks")) {
                StringBuilder text = new StringBuilder();
                JsonArray images = new JsonArray();
                for (JsonElement seg : track.getAsJsonObject().getAsJsonArray("segments")) {
                    if ("text".equals(s(seg.getAsJsonObject(), "type"))) {
                        text.append(text.length() == 0 ? "" : "\n").append(s(seg.getAsJsonObject(), "text"));
                    } else if ("image".equals(s(seg.getAsJsonObject(), "type")) && seg.getAsJsonObject().has("image")) {
                        // a picture is kept under the address the editor sends (a local path until its upload replaces it)
                        images.add(s(seg.getAsJsonObject().getAsJsonObject("image"), "imgUrl"));
                    }
                }
                sections.add(obj("title", s(track.getAsJsonObject(), "poiName"), "content", text.toString(), "poiId", s(track.getAsJsonObject(), "poiId"),
                        "poiType", s(track.getAsJsonObject(), "poiType"), "images", images));
            }
        }
        n.addProperty("title", s(trip, "title").trim());
        n.addProperty("coverImg", s(trip, "coverImg"));
        n.add("sections", sections);
        n.remove("paragraphs");
        // the product linked in the editor, one of the user's orders' (relatedProduct); none unlinks it
        JsonObject linked = trip.has("relatedProduct") && trip.get("relatedProduct").isJsonObject() ? trip.getAsJsonObject("relatedProduct") : new JsonObject();
        n.remove("relatedProduct");
        for (JsonObject o : noteOrdersOf(u)) {
            if (s(o, "productId").equals(s(linked, "productId"))) {
                linkProduct(n, o);
            }
        }
        return ok(noteView(n));
    }

    /** The editor's delete (remove) and end (complete) of the user's own note: the note goes, or is marked ended. */
    private JsonObject endNote(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        JsonObject n = store.find("notes", "tripId", r.any("tripId", "id"));
        if (n == null || !s(n, "userId").equals(s(u, "userId"))) {
            return fail(-1, "游记不存在");
        }
        if (!r.key.contains("complete")) {
            synchronized (store.data) {
                store.data.getAsJsonArray("notes").remove(n);
            }
        } else {
            n.addProperty("endDate", now());
        }
        return ok(obj("tripId", s(n, "tripId")));
    }

    private static JsonArray paragraphsOf(String content) {
        try {
            JsonElement e = com.google.gson.JsonParser.parseString(content);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    private static String firstText(JsonArray paragraphs) {
        for (JsonElement e : paragraphs) {
            if (d(e.getAsJsonObject(), "type") == 2) {
                return s(e.getAsJsonObject(), "content");
            }
        }
        return "";
    }

    /** A note as its author's editor reopens it: the paragraphs it was published with, or its sections as heading and text. */
    private JsonObject editNote(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        JsonObject n = store.find("notes", "tripId", r.any("id", "tripId"));
        if (n == null) {
            return fail(-1, "游记不存在");
        }
        if (!s(n, "userId").equals(s(u, "userId"))) {
            return fail(-1, "只能编辑自己的游记");
        }
        JsonArray content = n.has("paragraphs") ? n.getAsJsonArray("paragraphs").deepCopy() : new JsonArray();
        if (!n.has("paragraphs")) {
            for (JsonElement e : n.getAsJsonArray("sections")) {
                content.add(obj("type", 1, "content", s(e.getAsJsonObject(), "title")));
                content.add(obj("type", 2, "content", s(e.getAsJsonObject(), "content")));
            }
        }
        // the places and the month the note was bound to, else its city
        JsonArray dests = new JsonArray();
        for (JsonElement id : n.has("destIds") ? n.getAsJsonArray("destIds") : arr(List.of(new JsonPrimitive(s(n, "cityId"))))) {
            JsonObject c = new StartApi(store).city(id.getAsString());
            if (c != null) {
                dests.add(obj("dest_id", Long.parseLong(s(c, "cityId")), "dest_name", s(c, "cityName")));
            }
        }
        return ok(obj("list", obj("id", s(n, "tripId"), "title", s(n, "title"), "thumb", s(n, "coverImg"), "start_time", (int) d(n, "startMonth"),
                "dest_ids", dests, "bind_order_status", 0, "content", content)));
    }

    private JsonObject likeNote(StubServer.Req r) {
        if (store.userOf(r) == null) {
            return toLogin();
        }
        JsonObject n = store.find("notes", "tripId", r.any("tripId", "id", "objectId"));
        if (n == null) {
            return fail(-1, "游记不存在");
        }
        // a like counts once per user; the same call again takes it back, as the app's pages flip theirs
        java.util.Set<String> liked = store.liked.computeIfAbsent(s(store.userOf(r), "userId"),
                k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        n.addProperty("likeCount", d(n, "likeCount") + (liked.add(s(n, "tripId")) ? 1 : liked.remove(s(n, "tripId")) ? -1 : 0));
        return ok(obj("tripId", s(n, "tripId"), "likeCount", (int) d(n, "likeCount")));
    }

    /** A note kept among the user's favourites; the same call again takes it out, as the note page and the user's list flip theirs. */
    private JsonObject favourNote(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        JsonObject n = store.find("notes", "tripId", r.any("objectId", "tripId"));
        if (n == null) {
            return fail(-1, "游记不存在");
        }
        if (!n.has("favouredBy")) {
            n.add("favouredBy", new JsonArray());
        }
        JsonPrimitive me = new JsonPrimitive(s(u, "userId"));
        boolean kept = !n.getAsJsonArray("favouredBy").remove(me);
        if (kept) {
            n.getAsJsonArray("favouredBy").add(me);
        }
        return ok(obj("objectId", s(n, "tripId"), "favorite", kept));
    }

    /** The notes a user keeps among their favourites: the user asked for (an author's page), else the signed-in user. */
    private JsonObject favouredNotes(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        String who = r.any("userID", "userId");
        if (who.isEmpty() && u == null) {
            return toLogin();
        }
        JsonPrimitive user = new JsonPrimitive(who.isEmpty() ? s(u, "userId") : who);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.list("notes")) {
            if (n.has("favouredBy") && n.getAsJsonArray("favouredBy").contains(user)) {
                out.add(noteView(n));
            }
        }
        return notePage(out, r);
    }

    private List<JsonObject> noteCommentsOf(JsonObject n) {
        if (!n.has("comments")) {
            n.add("comments", new JsonArray());
        }
        return Store.list(n.getAsJsonArray("comments"));
    }

    private JsonObject noteComments(StubServer.Req r) {
        JsonObject n = store.find("notes", "tripId", r.any("tripId", "objectId"));
        if (n == null) {
            return fail(-1, "游记不存在");
        }
        List<JsonObject> list = new ArrayList<>(noteCommentsOf(n));
        java.util.Collections.reverse(list);
        JsonObject d = pageData(list, r);
        d.addProperty("hasNext", String.valueOf(d.get("hasNext").getAsBoolean()));
        JsonObject o = ok(d);
        o.add("isLastPage", d.get("isLastPage"));
        return o;
    }

    private JsonObject commentNote(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        JsonObject n = store.find("notes", "tripId", r.any("tripId", "objectId"));
        if (n == null) {
            return fail(-1, "游记不存在");
        }
        if (r.get("content").trim().isEmpty()) {
            return fail(-1, "请输入评论内容");
        }
        String id = String.valueOf(store.seq.incrementAndGet());
        noteCommentsOf(n);
        n.getAsJsonArray("comments").add(obj("comment_id", id, "objectId", s(n, "tripId"), "objectType", "trip",
                "memo", r.get("content").trim(), "userId", s(u, "userId"), "userName", s(u, "nickName"), "userImage", s(u, "imageUrl"),
                "createTime", String.valueOf(java.time.Instant.now().getEpochSecond()), "valid", "Y", "status", "Y"));
        n.addProperty("commentCount", noteCommentsOf(n).size());
        return ok(obj("commentId", id, "tripId", s(n, "tripId")));
    }

    /** Removes a note comment; only its writer may. */
    private JsonObject uncommentNote(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        if (u == null) {
            return toLogin();
        }
        for (JsonObject n : store.list("notes")) {
            for (JsonObject c : noteCommentsOf(n)) {
                if (r.get("commentId").equals(s(c, "comment_id"))) {
                    if (!s(c, "userId").equals(s(u, "userId"))) {
                        return fail(-1, "只能删除自己的评论");
                    }
                    n.getAsJsonArray("comments").remove(c);
                    n.addProperty("commentCount", noteCommentsOf(n).size());
                    return ok(obj("commentId", r.get("commentId")));
                }
            }
        }
        return fail(-1, "评论不存在");
    }

    /** A note writer's page: name, picture and how many notes and likes they have. */
    private JsonObject author(StubServer.Req r) {
        JsonObject u = store.find("users", "userId", r.any("userID", "userId"));
        if (u == null) {
            return fail(-1, "用户不存在");
        }
        List<JsonObject> notes = store.list("notes").stream().filter(n -> s(n, "userId").equals(s(u, "userId")))
                .collect(java.util.stream.Collectors.toList());
        return ok(obj("userId", s(u, "userId"), "userName", s(u, "nickName"), "imgUrl", s(u, "imageUrl"),
                "tripCount", notes.size(), "likeCount", (int) notes.stream().mapToDouble(n -> d(n, "likeCount")).sum()));
    }
}
