/*
 * Stand-in for the app's backend: booking (order input, checks, price counting with stock and
 * coupons, order creation), the user's orders (list by type, detail, cancel with refund) and
 * in-app payment by cash balance, bonus balance or gift cards, each payment recorded on the order.
 * Third-party channels (Alipay, WeChat, UnionPay) are not offered: they stay unpaid.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderApi extends Api {

    private static final String UNPAY = "UNPAY";
    private static final String PAYED = "PAYED";
    private static final String CANCEL = "CANCEL";
    private static final String NORMAL = "NORMAL";
    /** A hotel room's internet, and its cancellation rule as cancel() treats its order: free, all paid given back. */
    static final String ROOM_INTERNET = "免费WiFi";
    static final String FREE_CANCEL = "免费取消";
    static final String FREE_CANCEL_DESC = "可免费取消，取消后订单已付金额全额退回";

    private final ProductApi products;
    private final UserApi users;

    OrderApi(Store store) {
        super(store);
        products = new ProductApi(store);
        users = new UserApi(store);
    }

    @Override
    void register(StubServer server) {
        server.route(this::input, "api.com.csa.ticket.order.inputTicketOrder", "api.com.groupbuy.ticket.order.inputTicketOrder",
                "api.com.groupbuy.ticket.order.inputTicketOrderAvoidTheLogin", "api.com.route.order.inputRouteOrder",
                "api.com.csa.resorthotel.order.inputOrder", "api.com.csa.ship.getShipGoodsAddition");
        server.route(this::inputOptions, "api.com.csa.ticket.order.getInputOptions");
        server.route(this::check, "api.com.csa.ticket.getTravellerInputInfo", "api.com.route.order.checkRouteOrder",
                "api.com.route.superfreetour.checkRouteOrder", "api.com.csa.ship.checkTimePrice",
                "api.com.resorthotel.order.checkOrder", "api.com.csa.ship.computeRoomsAndPriceByBatch",
                "api.com.ship.checkShipTravel", "api.com.csa.ship.checkShipTravel", "api.com.csa.ticket.order.verifyBuyQualification");
        server.route(this::nsTravellers, "api.com.csa.route.ns.hotelx.checkTraveller");
        server.route(this::hotelGuests, "api.com.csa.resorthotel.orderRequiredDetail");
        server.route(this::countPrice, "api.com.csa.ticket.order.countTicketPrice", "api.com.groupbuy.ticket.order.countTicketPrice",
                "api.com.route.order.countRoutePrice",
                "api.com.csa.ship.countPrice", "api.com.csa.ship.computeRoomsAndPrice", "api.com.csa.ship.computeRoomsAndPriceByPersons",
                "api.com.ship.computeRoomsAndPrice");
        server.route(r -> nsAmount(nsLines(r)), "api.com.csa.route.ns.hotelx.calOrderAmount");
        server.route(users.withUserOrSms(this::create), "api.com.csa.ticket.order.createOrder", "api.com.groupbuy.ticket.order.createOrder",
                "api.com.route.order.createOrder", "api.com.route.quickorder.createOrderQuickOrder",
                "api.com.csa.ship.commitShipOrder", "api.com.ship.commitShipOrder",
                "api.com.groupbuy.ticket.order.createOrderAvoidTheLogin", "api.com.visa.order.createOrder");
        // the hotel order form shows a refused order's reason when it comes as -2 (any other code gets its plain failure dialog)
        server.route(users.withUserOrSms((r, u) -> refused(create(r, u), -2)), "api.com.csa.resorthotel.order.createOrder");
        // booked logged out: the order is the SMS-checked mobile's account's, which the form logs in from userRegisterResponse
        server.route(users.withUserOrSms((r, u) -> {
            JsonObject reply = refused(create(r, u), -2);
            if (reply.get("code").getAsInt() == 1) {
                reply.getAsJsonObject("data").add("userRegisterResponse", UserApi.loginData(u, r.session));
            }
            return reply;
        }), "api.com.csa.resorthotel.createHotelQuickOrder");
        server.route(users.withUser(this::nsOrder), "api.com.csa.route.ns.hotelx.submitOrder",
                "api.com.csa.route.ns.hotelx.submitQuickOrder");
        server.route(users.withUser(this::nsPresale), "api.com.csa.route.ns.hotelx.createPresaleOrder",
                "api.com.csa.route.ns.hotelx.submitQuickPresaleOrder");
        server.route(users.withUser(this::nsVoucher), "api.com.csa.route.ns.hotelx.queryPresaleOrderInfo");
        server.route(this::nsTempOrder, "api.com.csa.route.ns.hotelx.createTempOrder");
        server.route(r -> store.tempOrders.containsKey(r.get("tempOrderId")) ? ok(store.tempOrders.get(r.get("tempOrderId")))
                : fail(-1, "预订信息已失效，请重新预订"), "api.com.csa.route.ns.hotelx.getTempOrder");
        server.route(r -> {
            JsonObject p = products.productOf(r);
            JsonArray urls = new JsonArray();
            if (p != null) {
                urls.add(obj("name", s(p, "productName") + "旅游合同", "url", "http://m.travel.example/contract/" + s(p, "productId") + ".html"));
            }
            return p == null ? fail(-1, "产品不存在或已下线") : ok(obj("contractH5Urls", urls, "list", urls, "contractTip", ""));
        }, "api.com.route.order.getContractUrls", "api.com.csa.route.ns.hotelx.getContract");
        server.route(this::mainGoods, "api.com.route.order.loadMainGoods");
        server.route(this::relationGoods, "api.com.route.order.loadRelationGoods");
        server.route(users.withUser(this::list), "api.com.order.getOrderList", "api.com.order.getOrderByProductType");
        server.route(users.withUser(this::detail), "api.com.order.getOrder", "api.com.order.getPayChannel", "api.com.order.getOrderPayBonusInfo",
                "api.com.user.getOrder", "api.com.order.getSplitPayChannel", "api.com.order.queryOrderWaitPayTimeSecond");
        server.route(users.withUser(this::refundProgress), "api.com.order.getRefundProgressDetails");
        server.route(users.withUser((r, u) -> {
            JsonObject o = order(store, r.get("orderId"), u);
            if (o == null) {
                return fail(-1, "订单不存在");
            }
            JsonObject d = pageData(Store.list(o.getAsJsonArray("orderPersonList")), r);
            d.add("orderPersonList", d.get("list"));
            return ok(d);
        }), "api.com.order.getOrderPersonList");
        server.route(users.withUser(this::cancel), "api.com.order.cancellOrder", "api.com.order.cancelOrder");
        server.route(users.withUser(this::fillTraveller), "api.com.user.addOrderContact", "api.com.route.order.supplyOrdDelayTraveller");
        // an order booked with its travellers to come: whether any is still to fill in, and the form of each
        server.route(users.withUser((r, u) -> {
            JsonObject o = order(store, r.get("orderId"), u);
            if (o == null) {
                return fail(-1, "订单不存在");
            }
            boolean open = !travellersToCome(o).isEmpty();
            return ok(obj("delayInsTraveller", open, "cancelInsuranceRemainingSeconds", 0, "delayInfo", obj("orderId", s(o, "orderId"),
                    "travDelayFlag", open ? "Y" : "N", "travDelayStatus", open ? "UNCOMPLETED" : "COMPLETED")));
        }), "api.com.route.order.getDelayOrderInfo");
        server.route(users.withUser((r, u) -> {
            JsonObject o = order(store, r.get("orderId"), u);
            if (o == null) {
                return fail(-1, "订单不存在");
            }
            // the name is what is to come ("" on the detail); the form asks for nothing else
            JsonArray forms = new JsonArray();
            for (JsonObject t : travellersToCome(o)) {
                forms.add(obj("orderId", Long.parseLong(s(o, "orderId")), "orderPersonId", s(t, "ordPersonId"), "userName", ""));
            }
            return ok(obj("travAdditionVos", forms));
        }), "api.com.route.order.getOrdDelayTravellerList");
        server.route(users.withUser(this::rescheduleDetail), "api.com.csa.ticket.order.rescheduleDetail");
        server.route(users.withUser(this::reschedule), "api.com.csa.ticket.order.rescheduleTicket");
        server.route(users.withUser(this::tracking), "api.com.order.getOrderTrackingInfo");
        server.route(users.withUser(this::trips), "api.com.order.getRouteHelperlist");
        server.route(users.withUser(this::trip), "api.com.route.order.getPushRouteOrder");
        server.route(this::lineDays, "api.com.route.common.product.getOneLineDetail");
        server.route(this::packageGoods, "api.com.route.simpily.loadGoodsInfo");
        server.route(this::changeTraffic, "api.com.route.traffic.changeTraffic");
        server.route(this::cruiseDays, "api.com.csa.ship.getLineRouteListByProductId", "api.com.ship.getLineRouteListByProductId");
        server.route(users.withUser(this::delete), "api.com.order.canOrderDelete", "api.com.order.deleteOrderByPlatform");
        server.route(users.withUser((r, u) -> pay(r, u, "CASH")), "api.com.order.cashPay", "api.com.order.cashAccountValidateAndPay");
        server.route(users.withUser((r, u) -> pay(r, u, "BONUS")), "api.com.order.bonusPay", "api.com.user.bonusPay");
        server.route(users.withUser((r, u) -> pay(r, u, "GIFTCARD")), "api.com.gift.giftCardPay", "api.com.gift.giftCardPayRisk");
        server.route(users.withUser(this::giftCardRecords), "api.com.gift.giftCardMoneyList");
        // the bank's pay-later gateway: what the order still owes, by its visit date; the bank's instalment
        // plans are not here, so none is offered
        server.route(users.withUser((r, u) -> {
            JsonObject o = order(store, r.get("orderId"), u);
            return o == null ? fail(-1, "订单不存在")
                    : ok(obj("amount", due(o), "ctsPayDate", s(o, "visitTime"), "disableInstalment", true));
        }), "api.com.travelpay.getCTSPayAmount");
        server.route(users.withUser((r, u) -> pay(r, u, "BASE")), "api.com.order.basePay.allOrder");
        server.route(users.withUser(this::paySuccess), "api.com.order.paySuccess");
        server.route(r -> {
            JsonObject d = obj("refundTrip", "退款将原路退回", "refundContent", "取消后订单已付金额全额退回",
                    "reasonList", List.of("行程有变", "信息填写错误", "找到更低价格", "其他原因"));
            JsonObject u = store.userOf(r);
            JsonObject o = u == null ? null : order(store, r.get("orderId"), u);
            if (o != null) {
                // what applying now gives back: everything paid, nothing deducted
                String back = yuan(paid(o));
                d.add("refundApplyDetails", obj("orderId", s(o, "orderId"), "orderName", s(o, "productName"),
                        "actualPayAmountTwoDecimal", back, "deductAmountTwoDecimal", "0.00", "deductDetail", "",
                        "refundAmountTwoDecimal", back, "refundableDetail", back, "refundType", "NORMAL",
                        "categoryCode", "CATEGORY_" + s(o, "productType")));
            }
            return ok(d);
        }, "api.com.order.getRefundReasons", "api.com.order.getDesBuCancelReasons");
        server.route(users.withUser(this::cancel), "api.com.order.commitOrdRefundOnline");
        server.route(users.withUser(this::vouchers), "api.com.csa.eticket.getVstPassInfos", "api.com.csa.eticket.getETicket", "api.com.csa.eticket.getETicketDetail",
                "api.com.user.geteTicket", "api.com.pass.getPassInfos", "api.com.pass.getVstPassInfos");
        server.route(users.withUser(this::resendVoucher), "api.com.order.reSendVstOrderSms", "api.com.user.reSendSmsCert");
        server.route(this::fence, "/ElectronicFence/getTask");
        server.route(this::pushMessages, "api.com.csa.msgcenter.getPushMsgList", "api.com.msgcenter.getPushMsgList");
        server.route(this::redPointCount, "api.com.order.getRedPointCount");
        server.route(r -> ok(obj("showRedPoint", store.userOf(r) != null && !messages(store.userOf(r), false).isEmpty())),
                "api.com.csa.msgcenter.getRedPoint", "api.com.msgcenter.getRedPoint");
        // version 1 counts the unread messages per message box (one box: the pushes)
        server.route(r -> ok(obj("list", arr(List.of(obj("count", store.userOf(r) == null ? 0 : messages(store.userOf(r), false).size()))))),
                "api.com.csa.msgcenter.getRedPoint@1.0.0", "api.com.msgcenter.getRedPoint@1.0.0");
    }

    // ---- the goods a request books

    /** One booked goods: how many, on which days (a hotel stay has several nights). */
    static final class Line {
        JsonObject product;
        JsonObject goods;
        int qty;
        List<LocalDate> days = new ArrayList<>();
        /** A cruise cabin's guests (its rooms are qty), priced by ShipApi's rule; -1 elsewhere. */
        int adults = -1;
        int children;
    }

    private static LocalDate date(String s) {
        try {
            return s.length() >= 10 ? LocalDate.parse(s.substring(0, 10)) : null;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The lines of a booking: parallel lists goodsIds/quantities/visitDates (the ticket form), or a
     * product with adult and child counts (route and ship forms); a hotel stay counts every night
     * from check-in to check-out.
     */
    List<Line> lines(StubServer.Req r) {
        List<String> ids = r.all("goodsIds", "goodsId", "suppGoodsId", "suppGoodsIds", "mainGoodsId");
        List<String> qtys = r.all("quantities", "quantity", "counts", "count", "buyCount", "roomCount", "roomNum");
        // a hotel stay comes as arrivalDate/departureDate (or checkInDate/checkOutDate); elsewhere departureDate is the start
        boolean stay = !r.any("arrivalDate", "checkInDate").isEmpty();
        List<String> dates = stay ? r.all("arrivalDate", "checkInDate")
                : r.all("visitDates", "visitTime", "visitDate", "specDate", "departureDate");
        LocalDate checkOut = stay ? date(r.any("departureDate", "checkOutDate", "leaveDate", "leaveTime")) : null;
        List<Line> lines = new ArrayList<>();
        // the cruise order form: each cabin with its rooms and its adults and children
        List<String> cabins = r.all("itemGoodsIds");
        for (int i = 0; i < cabins.size(); i++) {
            Line l = new Line();
            l.goods = store.goods(cabins.get(i));
            l.product = l.goods == null ? null : store.productOfGoods(cabins.get(i));
            if (l.product == null || !"SHIP".equals(s(l.product, "kind"))) {
                continue;
            }
            l.adults = parse(i < r.all("itemAdultQuantity").size() ? r.all("itemAdultQuantity").get(i) : "", 0);
            l.children = parse(i < r.all("itemChildQuantity").size() ? r.all("itemChildQuantity").get(i) : "", 0);
            int occupants = Math.max(1, (int) d(l.goods, "occupants"));
            l.qty = (l.adults + l.children + occupants - 1) / occupants;
            LocalDate day = date(r.get("visitTime"));
            l.days.add(day == null ? store.saleDays(l.product).get(0) : day);
            if (l.qty > 0) {
                lines.add(l);
            }
        }
        if (!cabins.isEmpty()) {
            return lines;
        }
        // a route booked with its package's items (its hotels) names only those: the trip itself comes first
        JsonObject trip = products.productOf(r);
        boolean packaged = trip != null && "ROUTE".equals(s(trip, "kind")) && !ids.isEmpty()
                && ids.stream().noneMatch(id -> trip.equals(store.productOfGoods(id)));
        int tripLines = 0;
        if (ids.isEmpty() || packaged) {
            if (trip == null) {
                return lines;
            }
            List<JsonObject> goods = Store.list(trip.getAsJsonArray("goods"));
            int adults = parse(r.any("adultQuantity", "adultNum", "adultCount", "loadAdultQuantity", "quantity", "personNum"), 1);
            int children = parse(r.any("childQuantity", "childNum", "childCount", "loadChildQuantity"), 0);
            List<String> tripIds = new ArrayList<>(List.of(s(goods.get(0), "goodsId")));
            List<String> tripQtys = new ArrayList<>(List.of(String.valueOf(adults)));
            if (children > 0 && goods.size() > 1) {
                tripIds.add(s(goods.get(1), "goodsId"));
                tripQtys.add(String.valueOf(children));
            }
            if (packaged) {
                tripLines = tripIds.size();
                tripIds.addAll(ids);
                tripQtys.addAll(qtys);
            }
            ids = tripIds;
            qtys = tripQtys;
        }
        // each package item's visit and departure dates: the trip starts on the first, a hotel is stayed in until its departure
        List<String> ends = r.all("departureDates");
        for (int i = 0; i < ids.size(); i++) {
            Line l = new Line();
            l.goods = store.goods(ids.get(i));
            if (l.goods == null) {
                continue;
            }
            l.product = store.productOfGoods(ids.get(i));
            l.qty = parse(i < qtys.size() ? qtys.get(i) : qtys.isEmpty() ? "1" : qtys.get(0), 1);
            int at = Math.max(0, i - tripLines);
            LocalDate day = date(at < dates.size() ? dates.get(at) : dates.isEmpty() ? "" : dates.get(0));
            if (day == null) {
                day = store.saleDays(l.product).get(0);
            }
            LocalDate end = packaged && i >= tripLines && "HOTEL".equals(s(l.product, "kind")) && at < ends.size() ? date(ends.get(at)) : checkOut;
            do {
                l.days.add(day);
                day = day.plusDays(1);
            } while (end != null && day.isBefore(end));
            if (l.qty > 0) {
                lines.add(l);
            }
        }
        return lines;
    }

    /** Why the lines can't be booked, or null: unknown goods, days off sale, too few left. */
    String unavailable(List<Line> lines) {
        if (lines.isEmpty()) {
            return "请选择要预订的商品";
        }
        for (Line l : lines) {
            for (LocalDate day : l.days) {
                if (!store.saleDays(l.product).contains(day)) {
                    return s(l.goods, "goodsName") + " " + day + " 不可预订";
                }
                if (store.free(l.goods, day) < l.qty) {
                    return s(l.goods, "goodsName") + " " + day + " 库存不足";
                }
            }
        }
        return null;
    }

    /** Totals of the lines and the coupon the request names, if the user holds it and it applies. */
    JsonObject price(StubServer.Req r, List<Line> lines) {
        double total = 0;
        double market = 0;
        JsonArray items = new JsonArray();
        for (Line l : lines) {
            double sum = 0;
            for (LocalDate day : l.days) {
                sum += l.adults < 0 ? store.price(l.product, l.goods, day) * l.qty
                        : ShipApi.cabinPrice(store, l.product, l.goods, day, l.adults, l.children);
            }
            market += d(l.goods, "marketPrice") * l.qty * l.days.size();
            total += sum;
            items.add(obj("suppGoodsId", s(l.goods, "goodsId"), "goodsId", s(l.goods, "goodsId"), "goodsName", s(l.goods, "goodsName"),
                    "quantity", l.qty, "visitTime", l.days.get(0).toString(), "nights", l.days.size(),
                    "price", yuan(sum / l.qty / l.days.size()), "totalAmount", yuan(sum)));
        }
        String kind = lines.isEmpty() ? null : s(lines.get(0).product, "kind");
        JsonObject u = store.userOf(r);
        String code = r.any("couponCode", "couponId", "userCouponId", "youhuiCode");
        double coupon = 0;
        if (!code.isEmpty()) {
            JsonObject c = store.find("coupons", "couponCode", code);
            c = c != null ? c : store.find("coupons", "couponId", code);
            boolean held = c != null && u != null && u.getAsJsonArray("coupons").toString().contains("\"" + s(c, "couponId") + "\"");
            if (!held || !UserApi.usable(c, kind, total)) {
                return fail(-1, "该优惠券不可用");
            }
            coupon = Math.min(d(c, "amount"), total);
        }
        boolean anyCoupon = u != null && !users.userCoupons(u, kind, total).isEmpty();
        double ought = total - coupon;
        return ok(obj("price", yuan(ought), "totalPrice", yuan(total), "totalAmount", yuan(total), "marketPrice", yuan(market),
                "oughtPay", yuan(ought), "oughtPayToYuan", yuan(ought), "ticketGoodsPriceToYuan", yuan(total),
                "couponAmount", yuan(coupon), "couponToYuan", yuan(coupon), "useCoupon", coupon > 0, "couponCode", code,
                "hasDiscountCoupon", anyCoupon, "promotionAmount", "0", "promotionAmountToYuan", "0", "hasPromotion", false,
                "showPriceDetail", true, "items", items, "orderItemList", items));
    }

    // ---- booking

    private JsonObject input(StubServer.Req r) {
        JsonObject p = products.productOf(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonObject d = ProductApi.summary(store, p);
        JsonArray goods = new JsonArray();
        Store.list(p.getAsJsonArray("goods")).forEach(g -> goods.add(products.goodsView(p, g)));
        d.add("clientTicketGoodsVos", goods);
        d.add("goodsList", goods);
        d.add("timePriceList", products.calendarItems(p, null));
        // the goods the form books (the first it names), which the group-buy ticket form shows
        JsonObject asked = store.goods(r.any("goodsIds", "goodsId", "suppGoodsId"));
        if (asked != null) {
            JsonObject detail = products.goodsView(p, asked);
            detail.addProperty("productName", s(p, "productName"));
            d.add("clientTicketGoodsDetailVo", detail);
        }
        if ("TICKET".equals(s(p, "kind")) && !lines(r).isEmpty()) {
            // the ticket form's order is the goods it books (goodsIds): its id, name, price and quantity limits
            products.goodsView(p, lines(r).get(0).goods).entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
            d.addProperty("xieyiName", "《门票预订须知》");
        }
        JsonObject u = store.userOf(r);
        if (u != null) {
            JsonObject booker = obj("name", s(u, "realName"), "fullName", s(u, "realName"), "mobile", s(u, "mobileNumber"),
                    "email", s(u, "email"), "contactName", s(u, "realName"), "contactMobile", s(u, "mobileNumber"),
                    "contactEmail", s(u, "email"));
            d.add("defaultBookerInfo", booker);
            d.addProperty("contactName", s(u, "realName"));
            d.addProperty("contactMobile", s(u, "mobileNumber"));
            d.addProperty("contactEmail", s(u, "email"));
            d.add("contact", booker);
            d.add("contacts", arr(store.contacts.get(s(u, "userId"))));
        }
        if ("HOTEL".equals(s(p, "kind"))) {
            hotelStay(r, d);
        }
        if (PACKAGE_KINDS.stream().anyMatch(p::has)) {
            d.add("prodPackageGroupVoList", packageGroups(r, p));
        }
        // a tour's booking notes: its travel warning, what its price covers and its refund rule
        for (String[] note : new String[][]{{"travelWarning", "travelWarning"}, {"costExplanation", "costExplanation"},
                {"refundRule", "changeAndCancellationInstructions"}}) {
            if (p.has(note[0])) {
                d.addProperty(note[1], s(p, note[0]));
            }
        }
        if (p.has("insurances")) {
            d.add("clientRelationSales", insuranceSales(p.getAsJsonArray("insurances")));
        }
        int days = (int) d(p, "routeDays");
        if (days > 0) {
            // a trip's length, its days and the nights between them ("4天3晚")
            d.addProperty("dayNight", days + "天" + (days - 1) + "晚");
        }
        if (p.has("hotelCombs")) {
            d.addProperty("combHotelFlag", true);
            d.add("productBranchVoList", hotelCombs(r, p));
        }
        d.addProperty("baseAdultQuantity", 1);
        d.addProperty("baseChildQuantity", 0);
        d.addProperty("showRemark", true);
        d.addProperty("remarkLength", 200);
        d.addProperty("showInvoice", false);
        d.addProperty("allowApply", true);
        return ok(d);
    }

    /**
     * The hotel order form's stay: the room, its nights, how many rooms may still be booked for
     * all of them, and the price of the rooms asked for (roomNum) over the stay.
     */
    private void hotelStay(StubServer.Req r, JsonObject d) {
        List<Line> lines = lines(r);
        if (lines.isEmpty()) {
            return;
        }
        Line l = lines.get(0);
        int free = Integer.MAX_VALUE;
        for (LocalDate night : l.days) {
            free = Math.min(free, store.free(l.goods, night));
        }
        JsonObject price = price(r, lines).getAsJsonObject("data");
        d.addProperty("arrivalDate", l.days.get(0).toString());
        d.addProperty("departureDate", l.days.get(l.days.size() - 1).plusDays(1).toString());
        d.addProperty("countDays", String.valueOf(l.days.size()));
        d.addProperty("goodsId", s(l.goods, "goodsId"));
        d.addProperty("goodsName", s(l.goods, "goodsName"));
        d.addProperty("branchName", s(l.goods, "goodsName"));
        d.addProperty("productBranchId", s(l.goods, "goodsId"));
        d.addProperty("bedType", s(l.goods, "bedType"));
        d.addProperty("breakFastDesc", l.goods.has("breakfast") ? s(l.goods, "breakfast") : "无早");
        d.addProperty("window", l.goods.has("window") ? s(l.goods, "window") : "有窗");
        d.addProperty("internet", ROOM_INTERNET);
        // its cancellation rule, as cancel() treats an order: free, all paid given back; the form appends the rule
        // to the line right after the internet, so it brings the line's separator itself
        d.addProperty("cancelStrategy", " |" + FREE_CANCEL);
        d.addProperty("cancelStrategyDesc", FREE_CANCEL_DESC);
        d.addProperty("earliestArriveTime", "14:00");
        d.addProperty("minQuantity", 1);
        d.addProperty("maxQuantity", Math.max(0, Math.min(9, free)));
        d.addProperty("maxPersonNum", 2);
        d.addProperty("payTarget", "PREPAID");
        d.addProperty("successFlag", free >= l.qty ? "bookOn" : "bookOff");
        d.addProperty("lessStockFlag", free < 3 ? "Y" : "N");
        d.addProperty("totalPrice", s(price, "totalPrice"));
        d.addProperty("settlementPrice", s(price, "oughtPay"));
        d.addProperty("productType", "HOTEL");
    }

    /**
     * An around line's goods for its day, as the hotel+scenic page books them: its package groups
     * as the order form gets them, each goods' product with its address, star and picture, a
     * ticket's goods also with the days it may be used (its group's selectPriceMap) as its time prices.
     */
    private JsonObject mainGoods(StubServer.Req r) {
        JsonObject p = products.productOf(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonArray groups = packageGroups(r, p);
        for (JsonObject group : Store.list(groups)) {
            for (JsonObject detail : Store.list(group.getAsJsonArray("prodPackageDetails"))) {
                JsonObject product = store.productOfGoods(s(detail, "suppGoodsId"));
                detail.add("productVo", obj("productId", s(product, "productId"), "productName", s(product, "productName"),
                        "clientProdProductPropBaseVos", arr(List.of(obj("code", "address", "value", s(product, "address")),
                                obj("code", "star_rate", "value", "HOTEL".equals(s(product, "kind")) && product.has("star") ? s(product, "star") + "星" : ""))),
                        "clientImageBaseVos", arr(List.of(obj("photoUrl", s(product, "image"))))));
                for (JsonObject branch : Store.list(detail.getAsJsonArray("productBranchList"))) {
                    for (JsonObject goods : "TICKET".equals(s(group, "groupType")) ? Store.list(branch.getAsJsonArray("goodsBaseVoList")) : List.<JsonObject>of()) {
                        JsonArray days = new JsonArray();
                        branch.getAsJsonObject("selectPriceMap").keySet().forEach(day -> days.add(obj("specDateStr", day)));
                        goods.add("selectPriceMap", branch.get("selectPriceMap"));
                        goods.add("suppGoodsBaseTimePriceVoList", days);
                    }
                }
            }
        }
        return ok(obj("productId", s(p, "productId"), "productName", s(p, "productName"), "bizCategoryId", s(p, "categoryId"),
                "prodPackageGroupVoList", groups));
    }

    /** What an around line's booking asks besides its goods: the signed-in user as its contact, the insurances (data: insurances); no invoice. */
    private JsonObject relationGoods(StubServer.Req r) {
        JsonObject p = products.productOf(r);
        if (p == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonObject u = store.userOf(r);
        return ok(obj("productId", s(p, "productId"), "bizCategoryId", s(p, "categoryId"), "contactName", u == null ? "" : s(u, "realName"),
                "contactMobile", u == null ? "" : s(u, "mobileNumber"), "contactEmail", u == null ? "" : s(u, "email"),
                "showInvoice", false, "needMailFlag", false, "clientRelationSales", insuranceSales(null), "prePayDescription", ""));
    }

    /**
     * The insurances (those a route names, else all) as its relation sales (category 3): one sale
     * a type, titled for the forms and named by its category code, its goods each priced.
     */
    JsonArray insuranceSales(JsonArray only) {
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        for (JsonObject i : store.list("insurances")) {
            if (only != null && !only.contains(new com.google.gson.JsonPrimitive(s(i, "suppGoodsId")))) {
                continue;
            }
            JsonObject price = obj("priceYuan", d(i, "price"));
            JsonObject goods = obj("suppGoodsId", s(i, "suppGoodsId"), "goodsName", s(i, "name"), "suppGoodsBaseTimePriceVoList", arr(List.of(price)));
            byType.computeIfAbsent(s(i, "type"), t -> new JsonArray()).add(obj("categoryId", 3, "reId", s(i, "suppGoodsId"),
                    "reProduct", obj("productName", s(i, "name"), "productType", s(i, "type")), "goodsVOList", arr(List.of(goods))));
        }
        JsonArray sales = new JsonArray();
        // type is the module's title on the forms; name keeps the category code
        byType.forEach((type, goods) -> sales.add(obj("categoryId", 3, "type", "CANCEL_INSURANCE".equals(type) ? "取消险" : "旅游保险",
                "name", "CANCEL_INSURANCE".equals(type) ? "category_cancel_insurance" : "category_insurance", "suppGoodsSaleReVos", goods)));
        return sales;
    }

    /** The kinds of a route's package groups in the data set, in the order the form lists them. */
    private static final List<String> PACKAGE_KINDS = List.of("hotels", "tickets", "upgrades", "traffics", "lines");

    /**
     * A route's package groups, numbered in turn: its hotels, its tickets, its upgrades and its
     * traffic and its local tours, each the trip's days it covers (from the trip's first day: a
     * hotel's or an upgrade's nights, a ticket's, a flight's or a local tour's day) and the goods that
     * may be taken then, the first the one the trip comes with (an upgrade none until chosen). A room is priced for one and more of it over
     * its nights (selectPriceMap by quantity, in cents; its first night its time price), a ticket for one on its day (selectPriceMap
     * by date) and taken once for each adult, an upgrade's room and a flight for one traveller over
     * its days (dailyLowestPriceYuan), a local tour for one on its day (selectPriceMap by date, the
     * day also its goods' first time price, which the form starts the tour on).
     */
    private JsonArray packageGroups(StubServer.Req r, JsonObject route) {
        LocalDate visit = visit(r, route);
        JsonArray groups = new JsonArray();
        for (String kind : PACKAGE_KINDS) {
            boolean hotel = kind.equals("hotels");
            boolean ticket = kind.equals("tickets");
            boolean traffic = kind.equals("traffics");
            boolean line = kind.equals("lines");
            int category = ticket ? 11 : traffic ? 19 : line ? 16 : 1;
            for (JsonObject group : route.has(kind) ? Store.list(route.getAsJsonArray(kind)) : List.<JsonObject>of()) {
                int groupId = groups.size() + 1;
                String days = s(group, hotel ? "stayDays" : "startDay");
                JsonArray details = new JsonArray();
                for (JsonElement id : group.getAsJsonArray("goods")) {
                    JsonObject goods = store.goods(id.getAsString());
                    JsonObject product = store.productOfGoods(id.getAsString());
                    double stay = 0;
                    for (String n : days.split(",")) {
                        stay += store.price(product, goods, visit.plusDays(Integer.parseInt(n.trim()) - 1));
                    }
                    JsonObject prices = new JsonObject();
                    JsonObject view = products.goodsView(product, goods);
                    // the goods it goes with: none in the data set
                    view.add("suppGoodsRelationVoList", new JsonArray());
                    if (hotel) {
                        for (int q = 1; q <= view.get("maxQuantity").getAsInt(); q++) {
                            prices.addProperty(String.valueOf(q), String.valueOf(Math.round(stay * q * 100)));
                        }
                        view.addProperty("categoryId", s(product, "categoryId"));
                        // its first night, with the breakfast it comes with (which the group choice's room tags read)
                        view.add("suppGoodsBaseTimePriceVoList", arr(List.of(obj("specDateStr", visit.toString(), "breakfastFlag", s(goods, "breakfast")))));
                    } else if (ticket || line) {
                        LocalDate day = visit.plusDays(Integer.parseInt(days.trim()) - 1);
                        if (store.saleDays(product).contains(day)) {
                            prices.addProperty(day.toString(), String.valueOf(Math.round(stay * 100)));
                        }
                        if (line) {
                            view.add("suppGoodsBaseTimePriceVoList", arr(List.of(obj("specDateStr", day.toString()))));
                        }
                    }
                    if (ticket) {
                        view.addProperty("adult", 1);
                        view.addProperty("child", 0);
                        view.addProperty("certValidDay", "1");
                        view.add("selectPriceMap", prices);
                    }
                    JsonObject branch = obj("categoryId", category, "productId", s(product, "productId"), "productName", s(product, "productName"),
                            "productBranchId", id.getAsString(), "suppGoodsId", id.getAsString(), "branchName", s(goods, "goodsName"),
                            "dailyLowestPriceYuan", stay, "selectPriceMap", prices, "goodsBaseVoList", arr(List.of(view)));
                    if (!hotel) {
                        branch.add("recommendBaseVoList", arr(List.of(view)));
                        branch.addProperty("projectTypeName", s(product, "productName"));
                    }
                    details.add(obj("detailId", details.size() + 1, "groupId", groupId, "objectType", "SUPP_GOODS", "suppGoodsId", id.getAsString(),
                            "categoryId", category, "productBranchList", arr(List.of(branch))));
                }
                JsonObject vo = obj("groupId", String.valueOf(groupId), hotel ? "stayDays" : traffic ? "toStartDays" : "startDay", days);
                if (line) {
                    vo.addProperty("travelDays", "1");
                    vo.addProperty("stayDays", "0");
                }
                JsonObject g = obj("groupId", groupId, "productId", s(route, "productId"), "categoryId", category,
                        "groupType", hotel ? "HOTEL" : ticket ? "TICKET" : traffic ? "TRANSPORT" : line ? "LINE" : "UPDATE",
                        "groupName", hotel ? "酒店" : ticket ? "门票" : traffic ? "大交通" : line ? "当地游" : "升级",
                        hotel ? "prodPackageGroupHotelVo" : ticket ? "prodPackageGroupTicketVo" : traffic ? "prodPackageGroupTransportVo" : "prodPackageGroupLineVo",
                        vo, "prodPackageDetails", details);
                if (traffic) {
                    // the flight the trip comes with (its first goods) as the recommended one
                    g.add("recommendTrafficVo", obj("comboTraffic", flights(r, route, s(details.get(0).getAsJsonObject(), "suppGoodsId")),
                            "singleTraffics", new JsonArray(), "tips", ""));
                }
                if (ticket) {
                    // the lowest adult ticket of the group that day, in cents, which the ticket change pages count from
                    g.addProperty("adultLowestPrice", Store.list(details).stream().mapToLong(t -> Math.round(t.getAsJsonArray("productBranchList")
                            .get(0).getAsJsonObject().get("dailyLowestPriceYuan").getAsDouble() * 100)).min().orElse(0));
                }
                groups.add(g);
            }
        }
        return groups;
    }

    /** The trip's first day the request names (visitDate), else the route's first sale day. */
    private LocalDate visit(StubServer.Req r, JsonObject route) {
        LocalDate visit = date(r.any("visitDate", "visitTime"));
        return visit != null ? visit : store.saleDays(route).get(0);
    }

    /** A package tour's resources on its day (visitDate), as its detail shows them: its package groups. */
    private JsonObject packageGoods(StubServer.Req r) {
        JsonObject p = products.productOf(r);
        return p == null ? fail(-1, "产品不存在或已下线") : ok(obj("prodPackageGroupVoList", packageGroups(r, p)));
    }

    /** The flights a route's traffic may be changed to on its day (specDate): each of its traffics' goods with its legs. */
    private JsonObject changeTraffic(StubServer.Req r) {
        JsonObject p = products.productOf(r);
        if (p == null || !p.has("traffics")) {
            return fail(-1, "该产品无可更换的交通");
        }
        JsonArray combs = new JsonArray();
        for (JsonObject group : Store.list(p.getAsJsonArray("traffics"))) {
            group.getAsJsonArray("goods").forEach(id -> combs.add(flights(r, p, id.getAsString())));
        }
        return ok(obj("comboTrafficVos", combs, "singleTrafficVos", new JsonArray()));
    }

    /**
     * A flight goods of a route as a combination of its legs: the way out on the trip's first day
     * (visitDate or specDate), the way back on its last; its price (in fen, for one adult and one
     * child alike) split over the legs.
     */
    private JsonObject flights(StubServer.Req r, JsonObject route, String goodsId) {
        LocalDate visit = date(r.any("visitDate", "specDate", "visitTime"));
        visit = visit != null ? visit : store.saleDays(route).get(0);
        JsonObject goods = store.goods(goodsId);
        JsonObject flight = store.productOfGoods(goodsId);
        List<JsonObject> legs = Store.list(flight.getAsJsonArray("legs"));
        long fen = Math.round(store.price(flight, goods, visit) * 100);
        JsonArray vos = new JsonArray();
        for (JsonObject leg : legs) {
            LocalDate day = "2".equals(s(leg, "trafficType")) ? visit.plusDays(Math.max(0, (int) d(route, "routeDays") - 1)) : visit;
            JsonObject vo = leg.deepCopy();
            vo.addProperty("goTime", day + " " + s(leg, "goTime") + ":00");
            vo.addProperty("arriveTime", day + " " + s(leg, "arriveTime") + ":00");
            vo.addProperty("intervalDays", "0");
            vo.addProperty("goodsId", goodsId);
            vo.addProperty("seatName", s(goods, "seat"));
            vo.addProperty("adultAmt", fen / legs.size());
            vo.addProperty("childAmt", fen / legs.size());
            // its seat the goods itself (seatId, numeric), which a changed flight is booked by
            vo.add("seats", arr(List.of(obj("seatClassName", s(goods, "seat"), "seatId", Long.parseLong(goodsId),
                    "inventoryCount", (int) d(goods, "stock")))));
            vos.add(vo);
        }
        return obj("goodsId", goodsId, "adultAmt", fen, "childAmt", fen, "remain", String.valueOf((int) d(goods, "stock")), "trafficVos", vos);
    }

    /**
     * The hotel packages a route may be booked with (its hotelCombs): each a branch attached to the
     * trip (branchVo.attachBranchFlag), priced for one on the trip's first day (dailyLowestPriceYuan).
     */
    private JsonArray hotelCombs(StubServer.Req r, JsonObject route) {
        LocalDate visit = visit(r, route);
        JsonArray branches = new JsonArray();
        for (JsonElement id : route.getAsJsonArray("hotelCombs")) {
            JsonObject goods = store.goods(id.getAsString());
            JsonObject product = store.productOfGoods(id.getAsString());
            JsonObject view = products.goodsView(product, goods);
            branches.add(obj("categoryId", s(product, "categoryId"), "productId", s(product, "productId"), "productName", s(product, "productName"),
                    "productBranchId", id.getAsString(), "branchName", s(goods, "goodsName"), "dailyLowestPriceYuan", store.price(product, goods, visit),
                    "goodsBaseVoList", arr(List.of(view)), "recommendBaseVoList", arr(List.of(view)), "branchVo", obj("attachBranchFlag", true)));
        }
        return branches;
    }

    private JsonObject check(StubServer.Req r) {
        List<Line> lines = lines(r);
        String why = unavailable(lines);
        if (why != null) {
            return fail(-1, why);
        }
        JsonObject price = price(r, lines);
        if (price.get("code").getAsInt() != 1) {
            return price;
        }
        JsonObject d = price.getAsJsonObject("data");
        // a trip's travellers are those of its own goods (its adults and children), not the units of what it comes with
        JsonObject trip = products.productOf(r);
        List<Line> own = lines.stream().filter(l -> trip == null || !"ROUTE".equals(s(trip, "kind")) || trip.equals(l.product))
                .collect(java.util.stream.Collectors.toList());
        lines = own.isEmpty() ? lines : own;
        int people = lines.stream().mapToInt(l -> l.qty).sum();
        d.addProperty("success", true);
        d.addProperty("travellerNum", people);
        d.addProperty("needTravellerNum", people);
        // tickets need one named visitor per goods, other kinds every traveller with an id card
        boolean everyone = !"TICKET".equals(s(lines.get(0).product, "kind"));
        JsonArray perGoods = new JsonArray();
        JsonArray all = new JsonArray();
        for (Line l : lines) {
            JsonArray travellers = new JsonArray();
            for (int i = 0; i < (everyone ? l.qty : 1); i++) {
                JsonObject t = obj("branchName", s(l.goods, "goodsName"), "peopleType", "ADULT", "fullNameFlag", true,
                        "mobileFlag", i == 0, "idFlag", everyone);
                travellers.add(t);
                all.add(t);
            }
            perGoods.add(obj("goodsId", s(l.goods, "goodsId"), "goodsVo", products.goodsView(l.product, l.goods), "travellers", travellers));
        }
        d.addProperty("needTravellerFlag", true);
        d.addProperty("travellerPrompt", "请填写" + all.size() + "位出行人信息");
        d.add("travellers", all);
        d.add("goodsTravellersInfo", perGoods);
        return price;
    }

    /** What a hotel's order form asks of its guests: one name for each room booked. */
    private JsonObject hotelGuests(StubServer.Req r) {
        if (products.productOf(r) == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonArray travellers = new JsonArray();
        for (int i = 0; i < Math.max(1, r.num("roomNum", 1)); i++) {
            travellers.add(obj("fullNameFlag", true, "lastNameFlag", true, "idFlag", false));
        }
        return ok(obj("needTravellerFlag", true, "travellers", travellers));
    }

    /** What the ticket form asks of its contact for the goods it books: a name and a mobile, no id card, email or person type. */
    private JsonObject inputOptions(StubServer.Req r) {
        String why = unavailable(lines(r));
        return why != null ? fail(-1, why) : ok(obj("option", obj("needIdcard", false, "needEmail", false, "occupType", false,
                "entityTicket", false, "peopType", new JsonArray())));
    }

    private JsonObject countPrice(StubServer.Req r) {
        List<Line> lines = lines(r);
        String why = unavailable(lines);
        if (why != null) {
            return fail(-1, why);
        }
        JsonObject price = price(r, lines);
        JsonObject trip = products.productOf(r);
        boolean ownLines = trip != null && "ROUTE".equals(s(trip, "kind")) && lines.stream().anyMatch(l -> trip.equals(l.product));
        if (price.get("code").getAsInt() == 1 && (ownLines || !r.get("routeBizType").isEmpty())) {
            // a trip names each of its travellers (name, id card, the first a mobile): on an around form each person of the
            // trip's own lines, which it asks for with its price, else each adult and child a route's price is asked for
            JsonArray travellers = new JsonArray();
            if (!ownLines) {
                int adults = parse(r.any("loadAdultQuantity", "adultQuantity"), 1);
                for (int i = 0; i < adults + parse(r.any("loadChildQuantity", "childQuantity"), 0); i++) {
                    travellers.add(obj("peopleType", i < adults ? "ADULT" : "CHILD", "fullNameFlag", true, "mobileFlag", i == 0, "idFlag", true));
                }
            } else {
                lines.stream().filter(l -> trip.equals(l.product)).forEach(l -> {
                    for (int i = 0; i < l.qty; i++) {
                        travellers.add(obj("branchName", s(l.goods, "goodsName"), "peopleType", "ADULT", "fullNameFlag", true,
                                "mobileFlag", travellers.size() == 0, "idFlag", true));
                    }
                });
                price.getAsJsonObject("data").addProperty("needTravellerFlag", true);
            }
            price.getAsJsonObject("data").add("travellers", travellers);
        }
        double insured = insured(r);
        if (price.get("code").getAsInt() == 1 && insured > 0) {
            // the insurances booked with the goods count as the order counts them
            JsonObject pd = price.getAsJsonObject("data");
            for (String total : List.of("price", "totalPrice", "totalAmount", "oughtPay", "oughtPayToYuan")) {
                pd.addProperty(total, yuan(d(pd, total) + insured));
            }
        }
        return price;
    }

    /**
     * A hotel+scenic (NS) booking's forms as the goods lines read them: its package (the hotel
     * package's goods) and tickets from the price request's calculateResources or the order's
     * reqDtos, or its packageId alone; each for its count from the departure day, the order's
     * contact as the contact.
     */
    private StubServer.Req nsLines(StubServer.Req r) {
        JsonObject order = r.get("reqDtos").isEmpty() ? null : com.google.gson.JsonParser.parseString(r.get("reqDtos")).getAsJsonObject();
        String day = order != null ? s(order, "departureDate") : r.any("saleDate", "departureDate");
        JsonArray resources = nsResources(r);
        if (resources.size() == 0 && !r.get("packageId").isEmpty()) {
            resources.add(obj("productPackageId", r.get("packageId"), "num", r.num("quantity", 1)));
        }
        for (JsonObject res : Store.list(resources)) {
            // a package by its id (a hotel+scenic product's page names it productPackageTypeId), else the resource
            String id = !s(res, "productPackageId").isEmpty() ? s(res, "productPackageId")
                    : !s(res, "productPackageTypeId").isEmpty() ? s(res, "productPackageTypeId")
                    : !s(res, "goodsId").isEmpty() ? s(res, "goodsId") : s(res, "resourceId");
            r.add("goodsIds", id);
            r.add("quantities", String.valueOf(Math.max(1, (int) (res.has("num") ? d(res, "num") : d(res, "quantity")))));
            String from = res.has("usingStartDate") ? s(res, "usingStartDate") : s(res, "useDate");
            r.add("visitDates", from.isEmpty() ? day : from);
        }
        if (order != null && order.has("orderContactsDTO")) {
            r.add("contactName", s(order.getAsJsonObject("orderContactsDTO"), "name"));
            r.add("contactMobile", s(order.getAsJsonObject("orderContactsDTO"), "phone"));
        }
        return r;
    }

    /**
     * The resources an NS request names: the order's (reqDtos: resourceDTOS, or the page's
     * postResources), else the price request's calculateResources, else, without a package named by
     * packageId, the insurance query's resourcList (goodsId, quantity, useDate).
     */
    private static JsonArray nsResources(StubServer.Req r) {
        JsonObject order = r.get("reqDtos").isEmpty() ? null : com.google.gson.JsonParser.parseString(r.get("reqDtos")).getAsJsonObject();
        String asked = !r.get("calculateResources").isEmpty() ? r.get("calculateResources")
                : r.get("packageId").isEmpty() ? r.get("resourcList") : "";
        return order != null ? order.getAsJsonArray(order.has("resourceDTOS") ? "resourceDTOS" : "postResources")
                : asked.isEmpty() ? new JsonArray() : com.google.gson.JsonParser.parseString(asked).getAsJsonArray();
    }

    /**
     * A hotel+scenic booking from its product's page (reqDtos: the departure day, the guests and
     * the packages chosen as postResources), kept under a code for its order form: each package a
     * hotel package of the order's detail, priced for its stay; refused when nothing bookable is chosen.
     */
    private JsonObject nsTempOrder(StubServer.Req r) {
        List<Line> lines = lines(nsLines(r));
        String why = unavailable(lines);
        if (why != null) {
            return fail(-1, why);
        }
        JsonObject ask = com.google.gson.JsonParser.parseString(r.get("reqDtos")).getAsJsonObject();
        JsonObject priced = price(r, lines).getAsJsonObject("data");
        JsonObject p = lines.get(0).product;
        int nights = Math.max(1, p.get("routeDays").getAsInt() - 1);
        JsonArray packages = new JsonArray();
        int num = 0;
        for (int i = 0; i < lines.size(); i++) {
            Line l = lines.get(i);
            JsonObject item = priced.getAsJsonArray("items").get(i).getAsJsonObject();
            LocalDate day = l.days.get(0);
            JsonObject pk = obj("packageId", s(l.goods, "goodsId"), "packageName", s(l.goods, "goodsName"), "name", s(p, "productName"),
                    "resourceId", s(l.goods, "goodsId"), "resourceType", "HOTEL_PACKAGE", "num", l.qty, "adultNum", 2, "childNum", 0,
                    "price", s(item, "price"), "usingStartDate", day.toString(), "usingEndDate", day.plusDays(nights).toString(),
                    "dayNos", String.valueOf(nights));
            packages.add(pk);
            num += l.qty;
        }
        // the stay's room types and the spot's tickets and plays the page booked: the order's hotels and tickets
        String from = lines.get(0).days.get(0).toString();
        String to = lines.get(0).days.get(0).plusDays(nights).toString();
        JsonObject h = p.has("hotel") ? p.getAsJsonObject("hotel") : new JsonObject();
        JsonArray rooms = new JsonArray();
        List<JsonObject> spots = new ArrayList<>(Store.list(p.getAsJsonArray("plays")));
        if (p.has("scenic")) {
            spots.add(0, p.getAsJsonObject("scenic"));
        }
        Map<String, JsonObject> tickets = new LinkedHashMap<>();
        for (JsonObject res : Store.list(nsResources(r))) {
            String id = s(res, "resourceId");
            for (JsonObject room : Store.list(h.getAsJsonArray("rooms"))) {
                if (id.equals(s(room, "roomId"))) {
                    rooms.add(obj("hotelRoomName", s(room, "name"), "hotelName", s(h, "name"), "hotelId", s(h, "hotelId"), "branchId", id,
                            "resourceId", id, "resourceType", "HOTEL", "num", (int) d(res, "num"), "dayNos", String.valueOf(nights),
                            "usingStartDate", from, "usingEndDate", to, "price", yuan(d(room, "price") * nights), "maxCheckInPerson", 2));
                }
            }
            // the spot's tickets come with the packages (relationType 1), a play is priced apart (0)
            for (JsonObject spot : spots) {
                for (JsonObject t : Store.list(spot.getAsJsonArray("tickets"))) {
                    if (id.equals(s(t, "ticketId"))) {
                        tickets.computeIfAbsent(s(spot, "poiId"), k -> obj("poiId", k, "poiName", s(spot, "name"), "usingStartDate", from,
                                "subOrderTicketDTOList", new JsonArray())).getAsJsonArray("subOrderTicketDTOList")
                                .add(obj("poiId", s(spot, "poiId"), "poiName", s(spot, "name"), "name", s(t, "name"), "resourceId", id,
                                        "resourceType", "TICKET", "num", (int) d(res, "num"), "usingStartDate", from, "usingEndDate", from,
                                        "price", yuan(d(t, "price")), "relationType", spot == p.get("scenic") ? "1" : "0"));
                    }
                }
            }
        }
        JsonArray hotels = rooms.size() == 0 ? new JsonArray() : arr(List.of(obj("hotelName", s(h, "name"), "hotelId", s(h, "hotelId"),
                "usingStartDate", from, "usingEndDate", to, "subOrderHotelDTOList", rooms)));
        String total = yuan(d(priced, "totalAmount") + NsApi.sum(NsApi.extras(p, nsResources(r))));
        String code = "T" + store.seq.incrementAndGet();
        // each package, room and ticket under the product's refund rule
        JsonObject refund = p.has("refund") ? p.getAsJsonObject("refund") : new JsonObject();
        List<JsonObject> items = new ArrayList<>(Store.list(packages));
        Store.list(rooms).forEach(items::add);
        tickets.values().forEach(t -> items.addAll(Store.list(t.getAsJsonArray("subOrderTicketDTOList"))));
        for (JsonObject item : items) {
            item.addProperty("refundType", s(refund, "type"));
            item.addProperty("refundContent", s(refund, "content"));
        }
        JsonObject temp = obj("tempOrderCode", code, "productId", s(p, "productId"), "productType", s(ask, "productType"),
                "departureDate", from, "backDate", to,
                "adultNum", s(ask, "adultNum"), "childNum", s(ask, "childNum"), "num", String.valueOf(num),
                "priceTotal", total, "bookPriceTotal", total,
                "subOrderDetailDto", obj("subOrderHotelPackageList", packages, "hotelResponse", hotels,
                        "ticketResponse", arr(tickets.values())));
        store.tempOrders.put(code, temp);
        return ok(temp);
    }

    /** A pre-sale voucher bought: an order of the package at its price, whose units are exchanged for stays once paid. */
    private JsonObject nsPresale(StubServer.Req r, JsonObject u) {
        JsonObject created = create(nsLines(r), u);
        if (created.get("code").getAsInt() == 1) {
            JsonObject o = order(store, s(created.getAsJsonObject("data"), "orderId"), u);
            int units = o.getAsJsonArray("orderItemList").get(0).getAsJsonObject().get("quantity").getAsInt();
            o.addProperty("presale", true);
            o.addProperty("preSaleNum", units);
            o.addProperty("unExchangeNum", units);
        }
        return created;
    }

    /** A paid pre-sale voucher with its units left, and its package priced for the stay's day asked (the first sale day by default). */
    private JsonObject nsVoucher(StubServer.Req r, JsonObject u) {
        JsonObject o = order(store, r.get("orderId"), u);
        if (o == null || !o.has("presale") || !PAYED.equals(s(o, "paymentStatus"))) {
            return fail(-1, "预售订单不存在或未支付");
        }
        JsonObject p = store.product(s(o, "productId"));
        LocalDate day = date(r.get("saleDate"));
        JsonObject pk = null;
        for (JsonObject g : Store.list(products.packagesOn(p, day == null ? store.saleDays(p).get(0) : day))) {
            pk = s(g, "productPackageId").equals(r.get("productPackageId")) || pk == null ? g : pk;
        }
        int units = o.get("preSaleNum").getAsInt();
        int left = o.get("unExchangeNum").getAsInt();
        pk.addProperty("presale", 1);
        return ok(obj("productPackage", pk, "presaleOrderInfo", obj("orderId", s(o, "orderId"), "preSaleNum", units,
                "unExchangeNum", left, "exchangedNum", units - left, "preSaleAmount", s(o, "oughtAmount"))));
    }

    /**
     * An NS order: a new one, or (orderBookingType 3) units of a paid pre-sale voucher exchanged
     * for a stay: an order of the package for its day that the voucher pays, its units taken off.
     */
    private JsonObject nsOrder(StubServer.Req r, JsonObject u) {
        JsonObject ask = r.get("reqDtos").isEmpty() ? new JsonObject() : com.google.gson.JsonParser.parseString(r.get("reqDtos")).getAsJsonObject();
        if (!"3".equals(s(ask, "orderBookingType"))) {
            // the room types' surcharges, the plays and the insurances chosen (orderInsuranceDTOS) on top of the packages
            return create(nsLines(r), u, NsApi.sum(NsApi.extras(products.productOf(r), nsResources(r)))
                    + NsApi.insuranceAmount(store, ask.getAsJsonArray("orderInsuranceDTOS"), "suppGoodsId", "insuranceGoodsNum"));
        }
        JsonObject voucher = order(store, s(ask, "orderId"), u);
        int units = Math.max(1, (int) d(ask, "num"));
        if (voucher == null || !voucher.has("presale") || !PAYED.equals(s(voucher, "paymentStatus"))) {
            return fail(-1, "预售订单不存在或未支付");
        }
        if (units > voucher.get("unExchangeNum").getAsInt()) {
            return fail(-1, "可兑换份数不足");
        }
        JsonObject created = create(nsLines(r), u);
        if (created.get("code").getAsInt() == 1) {
            JsonObject o = order(store, s(created.getAsJsonObject("data"), "orderId"), u);
            o.addProperty("oughtAmount", "0");
            o.addProperty("paymentStatus", PAYED);
            o.addProperty("presaleOrderId", s(voucher, "orderId"));
            voucher.addProperty("unExchangeNum", voucher.get("unExchangeNum").getAsInt() - units);
            // the data set's rooms are held at once: the exchange needs no confirmation
            created.getAsJsonObject("data").addProperty("isZeroPay", "Y");
            created.getAsJsonObject("data").addProperty("certConfirmStatus", "CONFIRMED");
            // no H5 order page is served here: the success page's order link stays off
            created.getAsJsonObject("data").addProperty("orderDetailUrl", "");
        }
        return created;
    }

    /** Whom an NS booking asks for: one guest a package booked, by full name and mobile. */
    private JsonObject nsTravellers(StubServer.Req r) {
        if (products.productOf(r) == null) {
            return fail(-1, "产品不存在或已下线");
        }
        JsonArray guests = new JsonArray();
        for (int i = 0; i < Math.max(1, r.num("quantity", 1)); i++) {
            guests.add(obj("peopleType", "ADULT", "fullNameFlag", true, "mobileFlag", true, "idFlag", false));
        }
        return ok(obj("needTravellerFlag", "Y", "passengerRequireInfos", guests, "ecFlag", false, "needMailFlag", false,
                "travellerPrompt", "请填写" + guests.size() + "位入住人信息"));
    }

    /** An NS booking's amount in the names its price panel reads. */
    private JsonObject nsAmount(StubServer.Req r) {
        JsonObject price = countPrice(r);
        if (price.get("code").getAsInt() == 1) {
            JsonObject d = price.getAsJsonObject("data");
            // the room types' surcharges, the plays and the insurances chosen (calculateInsuranceDTOS) on top of the packages
            JsonArray chosen = r.get("calculateInsuranceDTOS").isEmpty() ? new JsonArray()
                    : com.google.gson.JsonParser.parseString(r.get("calculateInsuranceDTOS")).getAsJsonArray();
            double insurance = NsApi.insuranceAmount(store, chosen, "insuranceId", "num");
            JsonArray resources = NsApi.extras(products.productOf(r), nsResources(r));
            double extra = NsApi.sum(resources) + insurance;
            d.addProperty("totalAmount", yuan(d(d, "totalAmount") + extra));
            d.addProperty("oughtPay", yuan(d(d, "oughtPay") + extra));
            // a pre-sale voucher's exchange (stage 2): the voucher paid the package
            d.addProperty("orderAmount", "2".equals(r.get("presaleStage")) ? 0 : d(d, "oughtPay"));
            d.addProperty("resourceTotalAmount", Math.round(d(d, "totalAmount")));
            d.addProperty("disCountAmount", 0);
            d.addProperty("insuranceAmount", insurance);
            // each resource's amount: the extras, then the packages
            for (JsonObject item : Store.list(d.getAsJsonArray("items"))) {
                resources.add(obj("resourceId", s(item, "goodsId"), "resourceName", s(item, "goodsName"), "num", item.get("quantity").getAsInt(),
                        "resourceAmount", d(item, "totalAmount")));
            }
            d.add("calculateResources", resources);
            List<String> ids = new ArrayList<>();
            Store.list(chosen).forEach(c -> ids.add(s(c, "insuranceId")));
            d.add("productInsuranceInfoList", NsApi.insurances(store, ids));
        }
        return price;
    }

    private JsonObject create(StubServer.Req r, JsonObject u) {
        // a cruise's add-ons and insurances are items of its form beside the cabins
        return create(r, u, insured(r) + Math.max(0, ShipApi.extras(store, r)));
    }

    /** The insurances among the goods booked (a route's relation sales, data: insurances), each at its price times its count. */
    private double insured(StubServer.Req r) {
        List<String> ids = r.all("goodsIds");
        List<String> qtys = r.all("quantities");
        JsonArray chosen = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            chosen.add(obj("id", ids.get(i), "n", i < qtys.size() ? qtys.get(i) : "1"));
        }
        return NsApi.insuranceAmount(store, chosen, "id", "n");
    }

    /** The route kinds besides ROUTE, by the app's codes of their categories (ListUtil.RouteEnum, the package pages): their parent is CATEGORY_ROUTE. */
    private static final Map<String, String> ROUTE_CATEGORIES = Map.of("HOTELCOMB", "CATEGORY_ROUTE_HOTELCOMB", "ROUTE_SCENE_HOTEL", "CATEGORY_ROUTE_SCENE_HOTEL");

    /** An order of the lines, with what the booking adds to its goods (extra). */
    private JsonObject create(StubServer.Req r, JsonObject u, double extra) {
        List<Line> lines = lines(r);
        JsonObject priced;
        synchronized (store.orders) {
            String why = unavailable(lines);
            if (why != null) {
                return fail(-1, why);
            }
            priced = price(r, lines);
            if (priced.get("code").getAsInt() != 1) {
                return priced;
            }
            JsonObject pd = priced.getAsJsonObject("data");
            pd.addProperty("totalAmount", yuan(d(pd, "totalAmount") + extra));
            pd.addProperty("oughtPay", yuan(d(pd, "oughtPay") + extra));
            JsonObject p = lines.get(0).product;
            String orderId = String.valueOf(20000 + store.seq.incrementAndGet());
            JsonObject contact = obj("fullName", r.any("contactName", "contactFullName", "fullName", "receiverName").isEmpty() ? s(u, "realName")
                            : r.any("contactName", "contactFullName", "fullName", "receiverName"),
                    "mobile", r.any("contactMobile", "mobile", "mobileNumber").isEmpty() ? s(u, "mobileNumber")
                            : r.any("contactMobile", "mobile", "mobileNumber"),
                    "email", r.any("contactEmail", "email"), "personType", "CONTACT");
            contact.addProperty("mobileFullDisplay", s(contact, "mobile"));
            JsonArray persons = new JsonArray();
            persons.add(contact);
            // a product booked with its travellers to come: one blank traveller a unit booked, filled in on the order
            boolean later = flag(p, "travellerDelay");
            for (int i = 1; later && i <= lines.stream().mapToInt(l -> l.qty).sum(); i++) {
                persons.add(obj("ordPersonId", orderId + "-" + i, "personType", "TRAVELLER", "peopleType", "ADULT", "fullName", ""));
            }
            travellers(r, orderId, persons);
            JsonObject order = obj("orderId", orderId, "traveDelayFlag", later, "traveLockFlag", false, "userId", s(u, "userId"), "productId", s(p, "productId"),
                    "productName", s(p, "productName"), "productType", s(p, "kind"),
                    // the app's category codes (OrderTypeChecks) are CATEGORY_ and the kind, a route kind's under CATEGORY_ROUTE
                    "categoryCode", ROUTE_CATEGORIES.getOrDefault(s(p, "kind"), "CATEGORY_" + s(p, "kind")),
                    "fatherCategoryCode", ROUTE_CATEGORIES.containsKey(s(p, "kind")) ? "CATEGORY_ROUTE" : "CATEGORY_" + s(p, "kind"), "bizType", "VST_ORDER", "image", s(p, "image"),
                    "orderStatus", NORMAL, "paymentStatus", UNPAY, "createTime", now(),
                    "visitTime", s(pd.getAsJsonArray("items").get(0).getAsJsonObject(), "visitTime"),
                    "oughtAmount", s(pd, "oughtPay"), "totalAmount", s(pd, "totalAmount"), "couponAmount", s(pd, "couponAmount"),
                    "couponCode", s(pd, "couponCode"), "remark", r.get("remark"), "orderItemList", pd.get("items"),
                    "orderPersonList", persons, "payments", new JsonArray());
            if (d(pd, "couponAmount") > 0) {
                // a used coupon leaves the user's wallet
                JsonObject c = store.find("coupons", "couponCode", s(pd, "couponCode"));
                String cid = c != null ? s(c, "couponId") : s(pd, "couponCode");
                u.getAsJsonArray("coupons").remove(new com.google.gson.JsonPrimitive(cid));
            }
            store.orders.add(order);
            message(u, order, "订单已提交", "请在30分钟内完成支付，应付" + s(order, "oughtAmount") + "元");
            System.out.println("[stub-server] order " + orderId + " created for user " + s(u, "userId") + ": " + s(order, "oughtAmount"));
            // the data set's resources are held at once: no order waits on a resource check (resourceAduitFlag)
            return ok(obj("orderId", orderId, "userInfo", UserApi.loginData(u, r.session), "resourcedesc", new JsonArray(),
                    "resourceAduitFlag", true, "order", view(order, u)));
        }
    }

    /**
     * The travellers an order form names (the contact page's lists, one entry a traveller): each with
     * its name, mobile, e-mail, id (type and number), gender, birthday and whether a child.
     */
    private static void travellers(StubServer.Req r, String orderId, JsonArray persons) {
        List<String> names = r.all("travellerNames");
        for (int i = 0; i < names.size(); i++) {
            String child = at(r.all("itemPersonTypes"), i);
            persons.add(obj("ordPersonId", orderId + "-" + (i + 1), "personType", "TRAVELLER",
                    "peopleType", "儿童".equals(child) ? "CHILD" : "ADULT", "fullName", names.get(i),
                    "mobile", at(r.all("travellerMobiles"), i), "email", at(r.all("travellerEmails"), i),
                    "idType", at(r.all("travellerIdTypes"), i), "idNo", at(r.all("travellerIdNos"), i),
                    "gender", at(r.all("travellerGenders"), i), "birthday", at(r.all("travellerBirths"), i)));
        }
    }

    private static String at(List<String> values, int i) {
        return i < values.size() ? values.get(i) : "";
    }

    // ---- orders

    static JsonObject order(Store store, String orderId, JsonObject u) {
        synchronized (store.orders) {
            for (JsonObject o : store.orders) {
                if (o.get("orderId").getAsString().equals(orderId) && s(o, "userId").equals(s(u, "userId"))) {
                    return o;
                }
            }
        }
        return null;
    }

    private static double paid(JsonObject o) {
        double sum = 0;
        for (JsonObject p : Store.list(o.getAsJsonArray("payments"))) {
            sum += d(p, "amount");
        }
        return sum;
    }

    private static double due(JsonObject o) {
        return Math.max(0, Math.round((d(o, "oughtAmount") - paid(o)) * 100) / 100.0);
    }

    /** The order as the order models read it, with its state in words and what can be done with it. */
    private JsonObject view(JsonObject o, JsonObject u) {
        JsonObject v = o.deepCopy();
        boolean cancelled = CANCEL.equals(s(o, "orderStatus"));
        boolean unpaid = UNPAY.equals(s(o, "paymentStatus"));
        String words = cancelled ? "已取消" : unpaid ? "待支付" : "已支付";
        v.addProperty("viewOrderStatus", cancelled ? CANCEL : unpaid ? UNPAY : PAYED);
        v.addProperty("zhViewOrderStatus", words);
        v.addProperty("hasResourceAmple", true);
        v.addProperty("payFinished", !unpaid);
        v.addProperty("zhPaymentTarget", "预付");
        v.addProperty("paymentTarget", "PREPAID");
        v.addProperty("payToAlsaria", true);
        v.addProperty("canCancel", !cancelled);
        // a group tour's order is the group-tour business unit's, cancelled with a reason
        v.addProperty("businessBuOrder", "ROUTE_GROUP".equals(s(store.product(s(o, "productId")), "categoryCode")));
        v.addProperty("canToPay", !cancelled && unpaid);
        // its travellers to come are filled in on the detail, paid, through the forms the server gives
        v.addProperty("accInsDelayOrder", String.valueOf(flag(o, "traveDelayFlag")));
        // a paid order's voucher can be sent again by SMS, and its steps followed
        v.addProperty("canSendCert", !cancelled && !unpaid);
        v.addProperty("orderTracking", !unpaid);
        // a paid order is refunded online; a paid ticket's visit day can be changed once, then the button stays grey
        v.addProperty("showRefundOnlineBtn", !cancelled && !unpaid);
        v.addProperty("allowRefundOnline", !cancelled && !unpaid);
        v.addProperty("viewRescheduledBtn", !cancelled && !unpaid && "TICKET".equals(s(o, "productType")));
        v.addProperty("rescheduledBtnGrey", d(o, "rescheduled") >= 1);
        v.addProperty("rescheduleTips", d(o, "rescheduled") >= 1 ? "已改期过一次，不能再改期" : "");
        v.addProperty("actualPay", yuan(paid(o)));
        // what the order costs; the cashier owes it less actualPay (a paid order is told by its status)
        v.addProperty("oughtAmountYuan", yuan(cancelled ? 0 : d(o, "oughtAmount")));
        // the instalment page's name for it
        v.addProperty("waitPayAmoutYuan", cancelled ? 0 : due(o));
        v.addProperty("actBonus", yuan(cancelled ? 0 : Math.min(d(u, "awardBalance"), due(o))));
        v.addProperty("dueAmount", yuan(due(o)));
        v.addProperty("bonusPaidAmount", yuan(Store.list(o.getAsJsonArray("payments")).stream()
                .filter(p -> "BONUS".equals(s(p, "channel"))).mapToDouble(p -> d(p, "amount")).sum()));
        v.addProperty("bonus", yuan(d(u, "awardBalance")));
        v.addProperty("bonusBalance", yuan(d(u, "awardBalance")));
        v.addProperty("cashBalance", yuan(d(u, "cashBalance")));
        // what the deposit can pay; the cashier reads cashAccountValid as the account being frozen
        v.addProperty("maxPayMoney", yuan(d(u, "cashBalance")));
        v.addProperty("cashAccountValid", false);
        v.addProperty("productNameForPay", s(o, "productName"));
        // a brand's ticket opens its brand's hall
        JsonObject brand = store.brandOf(s(o, "productId"));
        v.addProperty("brandTag", brand != null);
        v.addProperty("brandTicketId", brand == null ? "" : s(brand, "brandStoreId"));
        v.addProperty("seconds", unpaid && !cancelled ? 1800 : 0);
        v.add("mainBasicOrderItem", o.getAsJsonArray("orderItemList").get(0));
        JsonObject main = o.getAsJsonArray("orderItemList").get(0).getAsJsonObject().deepCopy();
        main.addProperty("productId", s(o, "productId"));
        v.add("mainClientOrderItemBaseVo", main);
        JsonArray channels = new JsonArray();
        channels.add(obj("code", "CASH", "name", "存款账户", "balance", yuan(d(u, "cashBalance"))));
        channels.add(obj("code", "BONUS", "name", "奖金账户", "balance", yuan(d(u, "awardBalance"))));
        channels.add(obj("code", "GIFTCARD", "name", "礼品卡", "balance",
                yuan(users.giftCards(u).stream().mapToDouble(c -> d(c, "balance")).sum())));
        v.add("payChannels", channels);
        // gift cards: offered while the user has one with a balance; what they paid so far
        long usable = users.giftCards(u).stream().filter(c -> d(c, "balance") > 0).count();
        v.addProperty("giftCardStatus", usable > 0 ? "Y" : "N");
        v.addProperty("giftCardCount", usable);
        v.addProperty("giftCardMaxCount", 5);
        v.addProperty("giftCardAmount", yuan(Store.list(o.getAsJsonArray("payments")).stream()
                .filter(p -> "GIFTCARD".equals(s(p, "channel"))).mapToDouble(p -> d(p, "amount")).sum()));
        // third-party channels are listed; paying through them stays unpaid here
        JsonArray mobile = new JsonArray();
        mobile.add(obj("paymentCode", "ALIPAY_APP", "paymentName", "支付宝", "paymentUrl", ""));
        mobile.add(obj("paymentCode", "WEIXIN_APP", "paymentName", "微信支付", "paymentUrl", ""));
        mobile.add(obj("paymentCode", "UPOMP1_5", "paymentName", "银联支付", "paymentUrl", ""));
        v.add("paymentChannels", mobile);
        return v;
    }

    /** The travel assistant's list: the user's paid trips still to come (tickets aside), by date, category and destination. */
    private JsonObject trips(StubServer.Req r, JsonObject u) {
        JsonArray trips = new JsonArray();
        for (JsonObject o : ordersOf(u, "UNUSE")) {
            if (!"TICKET".equals(s(o, "productType"))) {
                JsonObject p = store.product(s(o, "productId"));
                String code = "SHIP".equals(s(o, "productType")) ? "COMB_CRUISE" : p.has("categoryCode") ? s(p, "categoryCode") : s(o, "productType");
                trips.add(obj("orderId", s(o, "orderId"), "productName", s(o, "productName"), "condition", "CATEGORY_" + code,
                        "visitTime", s(o, "visitTime"), "productTarget", p.has("destCityName") ? s(p, "destCityName") : s(p, "cityName"),
                        "stringVisitTime", s(o, "visitTime") + " " + LocalDate.parse(s(o, "visitTime")).getDayOfWeek().getDisplayName(
                                java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH)));
            }
        }
        return ok(trips);
    }

    /** One trip of the travel assistant: the hotels its order stays at, each with its address and dates. */
    private JsonObject trip(StubServer.Req r, JsonObject u) {
        JsonObject o = order(store, r.get("orderId"), u);
        if (o == null) {
            return fail(-1, "订单不存在");
        }
        JsonObject p = store.product(s(o, "productId"));
        JsonArray hotels = new JsonArray();
        if ("HOTEL".equals(s(o, "productType"))) {
            for (JsonObject item : Store.list(o.getAsJsonArray("orderItemList"))) {
                LocalDate in = LocalDate.parse(s(item, "visitTime"));
                hotels.add(obj("productName", s(o, "productName") + " " + s(item, "goodsName"), "productAddress", s(p, "address"),
                        "arriveDate", in.toString(), "leaveDate", in.plusDays(item.get("nights").getAsInt()).toString(),
                        "telPhone", s(p, "tel")));
            }
        }
        // a trip's route line, as the route detail names it (ProductApi: the product's id and "01")
        String line = "ROUTE".equals(s(o, "productType")) ? s(o, "productId") + "01" : "";
        return ok(obj("productId", s(o, "productId"), "lineRouteId", line, "flights", new JsonArray(), "hotels", hotels));
    }

    /** A route line's day plan: from the departure city to the destination, a day there each, and back. */
    private JsonObject lineDays(StubServer.Req r) {
        JsonObject p = store.product(r.get("productId"));
        if (p == null || !"ROUTE".equals(s(p, "kind")) || !r.any("lineId", "lineRouteId").equals(s(p, "productId") + "01")) {
            return fail(-1, "行程不存在");
        }
        int n = Math.max(1, (int) d(p, "routeDays"));
        JsonArray days = new JsonArray();
        for (int i = 1; i <= n; i++) {
            String title = i == 1 ? s(p, "cityName") + "-" + s(p, "destCityName")
                    : i == n ? s(p, "destCityName") + "-" + s(p, "cityName") : s(p, "destCityName");
            days.add(obj("detailId", i, "routeId", 1, "nDay", i, "title", title, "content", s(p, "intro"),
                    "prodRouteDetailGroupList", new JsonArray()));
        }
        return ok(obj("productId", s(p, "productId"), "lineRouteId", s(p, "productId") + "01", "routeName", s(p, "productName"),
                "routeNum", n, "stayNum", n - 1, "prodLineRouteDetailVoList", days));
    }

    /** A cruise's days, one per port of call in the data set (an empty one is a day at sea). */
    private JsonObject cruiseDays(StubServer.Req r) {
        JsonObject p = store.product(r.get("productId"));
        if (p == null || !p.has("ports")) {
            return fail(-1, "行程不存在");
        }
        List<String> ports = new ArrayList<>();
        p.getAsJsonArray("ports").forEach(e -> ports.add(e.getAsString()));
        JsonArray days = new JsonArray();
        for (int i = 0; i < ports.size(); i++) {
            String port = ports.get(i);
            days.add(obj("nDay", i + 1, "title", port.isEmpty() ? "海上巡游" : port, "departure", port, "breakfastDesc", i == 0 ? "敬请自理" : "邮轮上",
                    "lunchDesc", "邮轮上", "dinnerDesc", i == ports.size() - 1 ? "敬请自理" : "邮轮上"));
        }
        return ok(arr(List.of(obj("days", ports.size(), "name", s(p, "productName"), "departure", ports.get(0),
                "destination", ports.get(ports.size() - 1), "lineRouteDetails", days))));
    }

    /** The user's orders, newest first, narrowed by a query type (payment/use/comment/refund state or product kind). */
    List<JsonObject> ordersOf(JsonObject u, String queryType) {
        String q = queryType.toUpperCase();
        String today = LocalDate.now().toString();
        List<JsonObject> out = new ArrayList<>();
        synchronized (store.orders) {
            for (JsonObject o : store.orders) {
                boolean live = !CANCEL.equals(s(o, "orderStatus"));
                boolean paid = PAYED.equals(s(o, "paymentStatus"));
                boolean keep;
                if (q.contains("BE_COMMENT")) {
                    // the orders commented on
                    keep = store.find("comments", "orderId", s(o, "orderId")) != null;
                } else if (q.contains("COMMENT")) {
                    keep = live && paid && store.find("comments", "orderId", s(o, "orderId")) == null;
                } else if (q.contains("USE") || q.contains("TRAVEL")) {
                    keep = live && paid && s(o, "visitTime").compareTo(today) >= 0;
                } else if (q.contains("REFUND")) {
                    keep = !live && o.getAsJsonArray("payments").size() > 0;
                } else if (q.contains("PAYED")) {
                    keep = live && paid;
                } else if (q.contains("PAY")) {
                    keep = live && !paid;
                } else if (q.contains("CANCEL")) {
                    keep = !live;
                } else if (q.startsWith("CATEGORY_")) {
                    keep = q.endsWith(s(o, "productType"));
                } else if (List.of("TICKET", "ROUTE", "HOTEL", "VISA").contains(q)) {
                    // the order list's product tabs
                    keep = q.equals(s(o, "productType"));
                } else if ("CRUISE".equals(q)) {
                    keep = "SHIP".equals(s(o, "productType"));
                } else {
                    keep = true;
                }
                if (keep && s(o, "userId").equals(s(u, "userId"))) {
                    out.add(0, o);
                }
            }
        }
        return out;
    }

    private JsonObject list(StubServer.Req r, JsonObject u) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject o : ordersOf(u, r.any("queryType", "productType", "orderQueryType"))) {
            JsonObject v = view(o, u);
            // the comment lists: a paid order is open to a comment until it has one, which comes with the order
            JsonObject c = store.find("comments", "orderId", s(o, "orderId"));
            v.addProperty("cmtValid", c == null && PAYED.equals(s(o, "paymentStatus")) && !CANCEL.equals(s(o, "orderStatus")));
            if (c != null) {
                v.addProperty("cmtContent", s(c, "content"));
                v.addProperty("score", (int) d(c, "avgScore"));
                v.addProperty("cmtCreateTime", s(c, "createdTime"));
                v.addProperty("isAudit", "AUDIT_SUCCESS");
                v.addProperty("zhAuditStatu", "审核通过");
                v.add("cmtPictures", c.has("pictures") ? c.get("pictures").deepCopy() : new JsonArray());
            }
            views.add(v);
        }
        JsonObject d = pageData(views, r);
        d.add("orderList", d.get("list"));
        return ok(d);
    }

    private JsonObject detail(StubServer.Req r, JsonObject u) {
        JsonObject o = order(store, r.get("orderId"), u);
        return o == null ? fail(-1, "订单不存在") : ok(view(o, u));
    }

    private static List<JsonObject> travellersToCome(JsonObject o) {
        List<JsonObject> blank = new ArrayList<>();
        for (JsonObject t : Store.list(o.getAsJsonArray("orderPersonList"))) {
            if ("TRAVELLER".equals(s(t, "personType")) && s(t, "fullName").isEmpty()) {
                blank.add(t);
            }
        }
        return blank;
    }

    /** The reply, a refusal (-1) given the code that the request's caller reads as one. */
    private static JsonObject refused(JsonObject reply, int code) {
        if (reply.get("code").getAsInt() == -1) {
            reply.addProperty("code", code);
        }
        return reply;
    }

    /** A yes/no field of an order or a product: false when it is absent. */
    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /**
     * A traveller of an order booked with its travellers to come, filled in from the order's form (the
     * form's names or the addition form's); without an order it is the user's contact.
     */
    private JsonObject fillTraveller(StubServer.Req r, JsonObject u) {
        if (r.get("orderId").isEmpty()) {
            return users.saveContact(r, u);
        }
        JsonObject o = order(store, r.get("orderId"), u);
        JsonObject t = o == null ? null : Store.list(o.getAsJsonArray("orderPersonList")).stream()
                .filter(x -> "TRAVELLER".equals(s(x, "personType")) && r.get("ordPersonId").equals(s(x, "ordPersonId"))).findFirst().orElse(null);
        if (t == null) {
            return fail(-1, "出游人不存在");
        }
        if (!flag(o, "traveDelayFlag") || CANCEL.equals(s(o, "orderStatus"))) {
            return fail(-1, "该订单不可补全出游人");
        }
        String name = r.any("fullName", "receiverName");
        if (name.isEmpty()) {
            return fail(-1, "姓名未填");
        }
        t.addProperty("fullName", name);
        t.addProperty("mobile", r.any("mobile", "mobileNumber"));
        t.addProperty("mobileFullDisplay", r.any("mobile", "mobileNumber"));
        t.addProperty("idType", r.any("idType", "certType"));
        t.addProperty("idNo", r.any("idNo", "certNo"));
        for (String k : new String[]{"email", "firstName", "lastName", "birthday"}) {
            t.addProperty(k, r.get(k));
        }
        t.addProperty("gender", r.any("gender", "receiverGender"));
        JsonObject done = ok(obj("ordPersonId", s(t, "ordPersonId")));
        done.addProperty("message", "保存成功");
        return done;
    }

    /** Cancels a live order and refunds every payment to where it came from. */
    private JsonObject cancel(StubServer.Req r, JsonObject u) {
        JsonObject o = order(store, r.get("orderId"), u);
        if (o == null) {
            return fail(-1, "订单不存在");
        }
        if (CANCEL.equals(s(o, "orderStatus"))) {
            return ok(obj("successFlag", false, "unCancelReason", "订单已取消", "amount", "0"));
        }
        double refund = 0;
        for (JsonObject p : Store.list(o.getAsJsonArray("payments"))) {
            refund += d(p, "amount");
            switch (s(p, "channel")) {
                case "CASH":
                    u.addProperty("cashBalance", d(u, "cashBalance") + d(p, "amount"));
                    break;
                case "BONUS":
                    u.addProperty("awardBalance", d(u, "awardBalance") + d(p, "amount"));
                    break;
                default:
                    JsonObject card = store.find("giftCards", "cardNo", s(p, "cardNo"));
                    card.addProperty("balance", d(card, "balance") + d(p, "amount"));
            }
        }
        if (d(o, "couponAmount") > 0) {
            // the coupon goes back to the wallet
            JsonObject c = store.find("coupons", "couponCode", s(o, "couponCode"));
            u.getAsJsonArray("coupons").add(c != null ? s(c, "couponId") : s(o, "couponCode"));
        }
        o.addProperty("orderStatus", CANCEL);
        o.addProperty("cancelReason", r.any("cancelReason", "reason"));
        o.addProperty("cancelTime", now());
        message(u, o, "订单已取消", refund > 0 ? yuan(refund) + "元已原路退回" : "订单已取消");
        return ok(obj("successFlag", true, "amount", yuan(refund), "orderId", s(o, "orderId")));
    }

    /** A refunded order's refund: cancelling gives every payment back at once, so it is refunded. */
    private JsonObject refundProgress(StubServer.Req r, JsonObject u) {
        JsonObject o = order(store, r.get("orderId"), u);
        if (o == null || !CANCEL.equals(s(o, "orderStatus")) || paid(o) <= 0) {
            return ok(obj("refundApplyDetails", null));
        }
        String back = yuan(paid(o));
        return ok(obj("refundApplyDetails", obj("orderId", s(o, "orderId"), "orderName", s(o, "productName"),
                "refundStatus", "REFUNDED", "refundStatusCode", "退款成功", "refundReason", s(o, "cancelReason"),
                "refundDetailTitle", back + "元已原路退回", "actualPayAmountTwoDecimal", back, "deductAmountTwoDecimal", "0.00",
                "refundAmountTwoDecimal", back, "refundType", "NORMAL", "listCancelTime", s(o, "cancelTime"),
                "categoryCode", "CATEGORY_" + s(o, "productType"))));
    }

    // ---- after-sales: reschedule and tracking

    /** A paid ticket order may move to another sale day once, at no charge, when the new day has room. */
    private JsonObject rescheduleDetail(StubServer.Req r, JsonObject u) {
        JsonObject o = order(store, r.get("orderId"), u);
        if (o == null || !"TICKET".equals(s(o, "productType")) || !PAYED.equals(s(o, "paymentStatus")) || CANCEL.equals(s(o, "orderStatus"))) {
            return fail(-1, "该订单不可改期");
        }
        JsonArray items = new JsonArray();
        int quantity = 0;
        for (JsonObject item : Store.list(o.getAsJsonArray("orderItemList"))) {
            quantity += (int) d(item, "quantity");
            items.add(obj("productId", s(o, "productId"), "goodsId", s(item, "suppGoodsId"), "goodsName", s(item, "goodsName"),
                    "orderId", s(o, "orderId"), "orderItemId", s(item, "suppGoodsId"), "visitDate", s(item, "visitTime"),
                    "quantity", s(item, "quantity"), "weekDay", weekDay(LocalDate.parse(s(item, "visitTime")))));
        }
        int left = 1 - (int) d(o, "rescheduled");
        return ok(obj("productId", s(o, "productId"), "productName", s(o, "productName"), "categoryCode", s(o, "productType"),
                "visitDate", s(o, "visitTime"), "weekDay", weekDay(LocalDate.parse(s(o, "visitTime"))), "quantity", quantity, "totalMoney", s(o, "oughtAmount"), "oughtMoney", "0",
                "rescheduleDesc", "可免费改期1次，需改至可售日期", "maxChangeCount", String.valueOf(left),
                "changeNumTips", "剩余改期次数" + left + "次", "orderItemList", items, "orderDetailList", items));
    }

    private JsonObject reschedule(StubServer.Req r, JsonObject u) {
        JsonObject o = order(store, r.get("orderId"), u);
        if (o == null || !PAYED.equals(s(o, "paymentStatus")) || CANCEL.equals(s(o, "orderStatus"))) {
            return fail(-1, "该订单不可改期");
        }
        if (d(o, "rescheduled") >= 1) {
            return fail(-1, "已改期过一次，不能再改期");
        }
        List<String> ids = r.all("orderItemId");
        List<String> days = r.all("changeVisitDate", "visitDate");
        synchronized (store.orders) {
            List<JsonObject> items = Store.list(o.getAsJsonArray("orderItemList"));
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i);
                LocalDate day = date(i < days.size() ? days.get(i) : "");
                JsonObject item = items.stream().filter(x -> id.equals(s(x, "suppGoodsId"))).findFirst().orElse(null);
                JsonObject goods = store.goods(id);
                if (item == null || goods == null || day == null) {
                    return fail(-1, "请选择要改期的门票和日期");
                }
                if (!store.saleDays(store.productOfGoods(id)).contains(day) || store.free(goods, day) < d(item, "quantity")) {
                    return fail(-1, s(item, "goodsName") + " " + day + " 不可订");
                }
            }
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i);
                String day = date(days.get(i)).toString();
                items.stream().filter(x -> id.equals(s(x, "suppGoodsId"))).forEach(x -> x.addProperty("visitTime", day));
            }
            o.addProperty("visitTime", s(items.get(0), "visitTime"));
            o.addProperty("rescheduled", 1);
        }
        message(u, o, "改期成功", "新的游玩日期 " + s(o, "visitTime"));
        return ok(obj("success", true, "orderId", s(o, "orderId"), "visitTime", s(o, "visitTime")));
    }

    /** What happened to an order, newest first (the page marks the first as its state), from the messages it caused. */
    private JsonObject tracking(StubServer.Req r, JsonObject u) {
        JsonObject o = order(store, r.get("orderId"), u);
        if (o == null) {
            return fail(-1, "订单不存在");
        }
        List<JsonObject> steps = new ArrayList<>();
        synchronized (store.messages) {
            for (JsonObject m : store.messages) {
                if (s(o, "orderId").equals(s(m, "orderId"))) {
                    // no link (hrel) after the text
                    steps.add(0, obj("content", s(m, "title") + "：" + s(m, "content"), "hrel", "", "state", "", "date", s(m, "createTime")));
                }
            }
        }
        return ok(arr(steps));
    }

    /** A cancelled order may be deleted: it leaves the list. canOrderDelete only asks. */
    private JsonObject delete(StubServer.Req r, JsonObject u) {
        JsonObject o = order(store, r.get("orderId"), u);
        if (o == null) {
            return fail(-1, "订单不存在");
        }
        boolean can = CANCEL.equals(s(o, "orderStatus"));
        if (can && r.key.contains("delete")) {
            store.orders.remove(o);
        }
        return ok(obj("canDelete", can, "success", can, "orderId", s(o, "orderId")));
    }

    // ---- payment

    private void record(JsonObject o, String channel, double amount, String cardNo) {
        o.getAsJsonArray("payments").add(obj("channel", channel, "amount", yuan(amount), "cardNo", cardNo, "time", now()));
        if (due(o) <= 0) {
            o.addProperty("paymentStatus", PAYED);
            o.addProperty("payTime", now());
            message(store.find("users", "userId", s(o, "userId")), o, "支付成功", "订单已支付，出行日期 " + s(o, "visitTime"));
        }
        System.out.println("[stub-server] order " + s(o, "orderId") + " paid " + yuan(amount) + " by " + channel + ", due " + yuan(due(o)));
    }

    /** Pays the order (the amount asked, or what is due) from a balance or from the gift cards named. */
    private JsonObject pay(StubServer.Req r, JsonObject u, String channel) {
        JsonObject o = order(store, r.get("orderId"), u);
        if (o == null) {
            return fail(-1, "订单不存在");
        }
        if (CANCEL.equals(s(o, "orderStatus")) || !UNPAY.equals(s(o, "paymentStatus"))) {
            return fail(-1, "订单无需支付");
        }
        String asked = r.any("amount", "payAmount", "cashAmount", "bonusAmount", "money");
        double amount = asked.isEmpty() ? due(o) : Math.min(Double.parseDouble(asked), due(o));
        if ("GIFTCARD".equals(channel)) {
            double left = amount;
            for (String no : r.all("cardNos", "cardNo")) {
                JsonObject card = store.find("giftCards", "cardNo", no);
                if (card == null || !s(u, "userId").equals(s(card, "userId"))) {
                    return fail(-1, "礼品卡不可用: " + no);
                }
                double take = Math.min(left, d(card, "balance"));
                if (take > 0) {
                    card.addProperty("balance", d(card, "balance") - take);
                    record(o, "GIFTCARD", take, no);
                    left -= take;
                }
            }
            // orderStatus: the cards paid the order in full (the cashier then shows the pay result)
            return amount - left > 0 ? ok(obj("orderStatus", PAYED.equals(s(o, "paymentStatus")), "orderId", s(o, "orderId")))
                    : fail(-1, "礼品卡余额不足");
        }
        if ("BASE".equals(channel)) {
            // the third-party channels' pay request (Alipay, WeChat, UnionPay, the shells): no balance pays it, and the
            // channel is the one its paymentType names, which the app sends blank (its names are among the code's hidden
            // strings): no channel to start, so nothing is booked and the order stays unpaid
            return fail(-1, "支付方式不可用");
        }
        String field = "CASH".equals(channel) ? "cashBalance" : "awardBalance";
        // the deposit pays only with the user's pay password (its MD5, as the app sends it), once one is set
        if ("CASH".equals(channel) && u.has("payPassword") && !s(u, "payPassword").equals(r.get("password"))) {
            return fail(-1, "支付密码错误");
        }
        if (asked.isEmpty() && "BONUS".equals(channel)) {
            // the bonus pays what it can; the rest stays owed for the other channels
            amount = Math.min(amount, d(u, field));
        }
        if (amount <= 0 || d(u, field) + 1e-9 < amount) {
            return fail(-1, "CASH".equals(channel) ? "存款账户余额不足" : "奖金账户余额不足");
        }
        u.addProperty(field, d(u, field) - amount);
        record(o, channel, amount, "");
        JsonObject paid = view(o, u);
        // the deposit payment's answer, as the cashier reads it
        paid.addProperty("success", true);
        return ok(paid);
    }

    /**
     * The gift cards' records, newest first and grouped by month: what each card paid on the user's
     * orders, and what came back to it when the order was cancelled.
     */
    private JsonObject giftCardRecords(StubServer.Req r, JsonObject u) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (store.orders) {
            for (JsonObject o : store.orders) {
                if (!s(u, "userId").equals(s(o, "userId"))) {
                    continue;
                }
                for (JsonObject p : Store.list(o.getAsJsonArray("payments"))) {
                    if ("GIFTCARD".equals(s(p, "channel"))) {
                        rows.add(obj("createTime", s(p, "time"), "usageType", "消费", "amount", "-" + s(p, "amount"),
                                "amountFloat", "-" + s(p, "amount"), "cardType", "礼品卡", "cardId", s(p, "cardNo"), "orderId", s(o, "orderId")));
                        if (CANCEL.equals(s(o, "orderStatus"))) {
                            rows.add(obj("createTime", s(o, "cancelTime"), "usageType", "退款", "amount", s(p, "amount"),
                                    "amountFloat", s(p, "amount"), "cardType", "礼品卡", "cardId", s(p, "cardNo"), "orderId", s(o, "orderId")));
                        }
                    }
                }
            }
        }
        rows.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
        int page = r.num("page", 1);
        int size = Math.max(1, r.num("pageSize", 10));
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (JsonObject row : page(rows, page, size)) {
            months.computeIfAbsent(s(row, "createTime").substring(0, 7), m -> new JsonArray()).add(row);
        }
        JsonArray groups = new JsonArray();
        months.forEach((month, items) -> groups.add(obj("createTime", month, "cardId", "A", "giftCardPayDetailResponses", items)));
        return ok(obj("giftCardPayDetailListResponse", groups, "hasNext", page * size < rows.size()));
    }

    // ---- vouchers and messages

    /** One voucher per goods of the user's paid live orders (or of one order, or the one voucher), with its entry code. */
    private JsonObject vouchers(StubServer.Req r, JsonObject u) {
        List<JsonObject> passes = new ArrayList<>();
        for (JsonObject o : ordersOf(u, PAYED)) {
            if (!r.get("orderId").isEmpty() && !r.get("orderId").equals(s(o, "orderId"))) {
                continue;
            }
            for (JsonObject item : Store.list(o.getAsJsonArray("orderItemList"))) {
                String code = s(o, "orderId") + s(item, "suppGoodsId");
                // a pushed voucher is asked for by its own id
                if (!r.get("passCodeId").isEmpty() && !r.get("passCodeId").equals(code)) {
                    continue;
                }
                passes.add(obj("orderId", s(o, "orderId"), "orderItemId", s(item, "suppGoodsId"), "passCodeId", code, "productName", s(o, "productName"),
                        "goodsName", s(item, "goodsName"), "quantity", item.get("quantity"), "visitTime", s(item, "visitTime"),
                        "passCode", code, "addCode", code, "qrCodeUrl", "http://m.travel.example/qrcode/" + code + ".png",
                        "status", "UNUSED", "validTime", s(item, "visitTime")));
            }
        }
        JsonObject d = pageData(passes, r);
        d.add("passList", d.get("list"));
        return ok(d);
    }

    /**
     * The scenic area the device stands in (the nearest ticket within 1 km of its location): the user's vouchers
     * for it (the e-ticket task), else a reminder of it; no task elsewhere.
     */
    private JsonObject fence(StubServer.Req r) {
        JsonObject d = obj("taskList", new JsonArray());
        if (r.get("globalLatitude").isEmpty() || r.get("globalLongitude").isEmpty()) {
            return okDatas(d);
        }
        double lat = Double.parseDouble(r.get("globalLatitude"));
        double lng = Double.parseDouble(r.get("globalLongitude"));
        JsonObject near = store.list("products").stream().filter(p -> "TICKET".equals(s(p, "kind")) && p.has("lat"))
                .min(Comparator.comparingDouble(p -> ProductApi.km(lat, lng, d(p, "lat"), d(p, "lng"))))
                .filter(p -> ProductApi.km(lat, lng, d(p, "lat"), d(p, "lng")) <= 1).orElse(null);
        if (near == null) {
            return okDatas(d);
        }
        JsonArray tickets = new JsonArray();
        JsonObject u = store.userOf(r);
        for (JsonObject o : u == null ? List.<JsonObject>of() : ordersOf(u, PAYED)) {
            if (s(near, "productId").equals(s(o, "productId"))) {
                for (JsonObject item : Store.list(o.getAsJsonArray("orderItemList"))) {
                    String code = s(o, "orderId") + s(item, "suppGoodsId");
                    tickets.add(obj("orderId", s(o, "orderId"), "passCodeId", code, "productName", s(o, "productName"),
                            "goodsName", s(item, "goodsName"), "addCode", code, "codeUrl", "http://m.travel.example/qrcode/" + code + ".png",
                            "enterAmount", s(item, "quantity"), "validTime", s(item, "visitTime")));
                }
            }
        }
        d.addProperty("productId", s(near, "productId"));
        d.add("poiInfo", obj("poiId", s(near, "productId"), "poiName", s(near, "productName"), "isInfence", "Y"));
        d.add("eticketList", tickets);
        d.getAsJsonArray("taskList").add(obj("id", s(near, "productId"), "isShowTask", true, "showTaskType", 2,
                "showSubType", tickets.size() > 0 ? 1 : 2));
        return okDatas(d);
    }

    private JsonObject resendVoucher(StubServer.Req r, JsonObject u) {
        JsonObject o = order(store, r.get("orderId"), u);
        if (o == null || !PAYED.equals(s(o, "paymentStatus")) || CANCEL.equals(s(o, "orderStatus"))) {
            return fail(-1, "订单未支付，无凭证可发送");
        }
        System.out.println("[stub-server] SMS to " + s(u, "mobileNumber") + ": voucher of order " + s(o, "orderId"));
        return ok(obj("success", true, "mobile", s(u, "mobileNumber")));
    }

    private void message(JsonObject u, JsonObject o, String title, String content) {
        store.messages.add(obj("msgId", String.valueOf(store.seq.incrementAndGet()), "userId", s(u, "userId"), "orderId", s(o, "orderId"),
                "title", title + " " + s(o, "productName"), "content", content, "createTime", now(), "read", false));
    }

    /** The pushes sent to the user (none without a login), newest first, as the message centre lists them. */
    private JsonObject pushMessages(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        List<JsonObject> pushes = new ArrayList<>();
        for (JsonObject m : u == null ? List.<JsonObject>of() : messages(u, true)) {
            m.addProperty("mipushMsgId", s(m, "msgId"));
            m.addProperty("pushTime", s(m, "createTime"));
            m.addProperty("url", "");
            pushes.add(m);
        }
        JsonObject d = pageData(pushes, r);
        d.add("pushMsgList", d.get("list"));
        return ok(d);
    }

    /** The user's messages, newest first; listing them marks them read, otherwise only unread ones are given. */
    private List<JsonObject> messages(JsonObject u, boolean all) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store.messages) {
            for (JsonObject m : store.messages) {
                if (s(m, "userId").equals(s(u, "userId")) && (all || !m.get("read").getAsBoolean())) {
                    out.add(0, m.deepCopy());
                    if (all) {
                        m.addProperty("read", true);
                    }
                }
            }
        }
        return out;
    }

    private JsonObject paySuccess(StubServer.Req r, JsonObject u) {
        JsonObject o = order(store, r.get("orderId"), u);
        if (o == null) {
            return fail(-1, "订单不存在");
        }
        JsonObject d = view(o, u);
        d.addProperty("paySuccess", PAYED.equals(s(o, "paymentStatus")));
        d.add("adList", new JsonArray());
        return ok(d);
    }

    /** The Mine tab's counts, read by position: to confirm, to pay, to travel, to review, refunds, new e-tickets, new coupons, coupons, e-tickets; then the wallet's money (deposit and bonus). */
    private JsonObject redPointCount(StubServer.Req r) {
        JsonObject u = store.userOf(r);
        JsonArray list = new JsonArray();
        if (u != null) {
            int tickets = ordersOf(u, "UNUSE").size();
            int coupons = users.userCoupons(u, null, -1).size();
            String[][] counts = {{"UNVERIFIED", "0"}, {"UNPAY", String.valueOf(ordersOf(u, UNPAY).size())},
                {"UNUSE", String.valueOf(tickets)}, {"WAIT_COMMENT", String.valueOf(ordersOf(u, "WAIT_COMMENT").size())},
                {"REFUND", String.valueOf(ordersOf(u, "REFUND").size())}, {"E_TICKET_NEW", String.valueOf(tickets)},
                {"COUPON_NEW", String.valueOf(coupons)}, {"COUPON", String.valueOf(coupons)}, {"E_TICKET", String.valueOf(tickets)},
                {"WALLET", yuan(d(u, "cashBalance") + d(u, "awardBalance"))}};
            // the user centre's entries (data.json mineEntries): each count's name and the address its page opens by
            JsonObject entries = store.data.getAsJsonObject("mineEntries");
            for (String[] c : counts) {
                JsonObject item = obj("queryType", c[0], "count", c[1]);
                if (entries.has(c[0])) {
                    entries.getAsJsonObject(c[0]).entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
                }
                list.add(item);
            }
        }
        return ok(obj("list", list));
    }
}
