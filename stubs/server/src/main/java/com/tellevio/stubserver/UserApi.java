/*
 * Stand-in for the app's backend: sessions, login by password or SMS code, registration, the
 * user's data, contacts, favourites, coupons and gift cards. Pay passwords are compared as the app
 * sends them; login and gift card passwords see passwordMatches. The server decodes nothing. SMS codes
 * are generated and printed.
 */
package com.tellevio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class UserApi extends Api {

    UserApi(Store store) {
        super(store);
    }

    /** The gateways' pay addresses for a recharge; the app appends the recharge's key. */
    private static final String RECHARGE_PAY_PATH = "/payment/recharge/pay";
    private static final String RECHARGE_PAY_URL = "http://pay.travel.example" + RECHARGE_PAY_PATH + "?gateway=";

    @Override
    void register(StubServer server) {
        server.route(r -> session(store.newSession()), "api.com.user.login.getSessionId", "/clutter/client/getSessionId.do");
        server.route(r -> session(store.sessions.containsKey(r.session) ? r.session : store.newSession()),
                "api.com.user.login.refreshSessionId", "/clutter/client/refreshSessionId.do");
        server.route(this::login, "api.com.user.sso.login");
        server.route(this::unionLogin, "api.com.login.union.tryLogin");
        server.route(this::fastLogin, "api.com.user.sso.fastlogin", "api.com.user.anonymous.order.register.login",
                "api.com.route.quickorder.registerQuickOrder");
        server.route(r -> fail(-1, "一键登录不可用，请使用短信验证码登录"), "api.com.user.sso.onekeylogin");
        // Alipay's login request is signed with the merchant's key: a sign-in service, not rebuilt, so refused
        server.route(r -> fail(-1, "支付宝登录不可用"), "api.com.login.union.alipay.getRequestMsg");
        server.route(r -> sms(r, null), "api.com.user.sso.fastlogin.getMsgAuthCode", "api.com.user.anonymous.order.getMsgAuthCode",
                "api.com.user.modify.mobile.getMsgAuthCode.new", "api.com.user.common.hotel.order.getMsgAuthCode",
                "api.com.user.common.ticket.order.getMsgAuthCode", "/clutter/client/sendAuthCode.do",
                "/clutter/client/sendMobileAuthMessage.do");
        server.route(r -> sms(r, false), "api.com.getMsgCode.register", "api.com.getMsgCode.register.resend");
        server.route(r -> sms(r, true), "api.com.user.decovery.pwd.getMsgAuthCode", "api.com.user.sso.cancelUser.getMsgAuthCode",
                "api.com.user.modify.mobile.getMsgAuthCode.old", "api.com.user.pay.getMsgAuthCode");
        server.route(r -> {
            // logging out ends the session's login
            store.sessions.computeIfPresent(r.session, (sid, uid) -> "");
            return ok(obj("success", true));
        }, "api.com.sso.logout.sendMsg");
        server.route(r -> store.checkSms(mobile(r), r.any("msgAuthCode", "authenticationCode", "validateCode", "code"))
                        ? ok(obj("valid", true)) : fail(-1, "短信验证码错误"),
                "api.com.user.sso.validate.msgauthcode.register", "api.com.user.modify.mobile.validate.msgAuthCode",
                "api.com.user.pay.validate.msgauthcode", "/clutter/client/validateAuthenticationCode.do");
        server.route(this::register, "api.com.user.sso.register");
        server.route(this::resetPassword, "api.com.user.decovery.pwd.resetPwd", "/nsso/mobileAjax/saveNewPass.do");
        server.route(r -> ok(obj("needImageAuthCode", false)), "api.com.validateCode.login.checkImageAuthCode",
                "api.com.validateCode.checkImageAuthCode", "api.com.validateCode.register", "api.com.anonymous.order.checkImageAuthCode");
        server.route(withUser(this::checkForCancel), "api.com.user.sso.checkForCancel");
        server.route(withUser(this::cancelUser), "api.com.user.sso.cancelUser");
        server.route(withUser((r, u) -> ok(loginData(u, r.session))), "api.com.user.getUser");
        server.route(withUser(this::changePassword), "api.com.user.reset.password");
        server.route(withUser(this::changeMobile), "api.com.user.modify.mobile.bindingMobile", "api.com.user.sso.bindingMobile",
                "/clutter/client/updateUserPhone.do");
        server.route(withUser((r, u) -> {
            JsonObject d = obj("cashBalance", yuan(d(u, "cashBalance")), "awardBalance", yuan(d(u, "awardBalance")),
                    "bonusBalance", yuan(d(u, "awardBalance")), "point", u.get("point"));
            // the wallet's cash (deposit) account and bonus account read these
            d.addProperty("maxPayMoney", yuan(d(u, "cashBalance")));
            d.addProperty("maxDrawMoney", yuan(d(u, "cashBalance")));
            d.addProperty("dongjieMoney", "0");
            d.addProperty("mobileNumber", s(u, "mobileNumber"));
            d.addProperty("mobileCanChecked", s(u, "mobileNumber").isEmpty());
            d.addProperty("valid", true);
            d.addProperty("canRecharge", true);
            d.addProperty("bonusBalanceYuan", d(u, "awardBalance"));
            d.addProperty("paymentCount", String.valueOf(bonusPayments(u, false)));
            d.addProperty("refundCount", String.valueOf(bonusPayments(u, true)));
            d.addProperty("incomeCount", "0");
            return ok(d);
        }), "api.com.user.getMoneyInfo", "api.com.user.getBonusInfo");
        server.route(withUser((r, u) -> ok(bonusRecords(u, false))), "api.com.user.getBonusPayment");
        server.route(withUser((r, u) -> ok(bonusRecords(u, true))), "api.com.user.getBonusRefund");
        // the data set holds no bonus income
        server.route(withUser((r, u) -> ok(new JsonArray())), "api.com.user.getBonusIncome");
        server.route(withUser((r, u) -> ok(new ArrayList<>(store.contacts.get(s(u, "userId"))))), "api.com.user.getContact");
        server.route(withUser(this::saveContact), "api.com.user.addContact", "api.com.user.updateContact", "api.com.user.addOrderContact",
                "api.com.user.addShipOrderContact", "api.com.csa.user.addShipOrderContact");
        server.route(withUser(this::removeContact), "api.com.user.removeContact");
        server.route(withUser(this::addFavourite), "api.com.favorite.addFavorite", "api.com.user.addFavorite");
        server.route(withUser(this::cancelFavourite), "api.com.favorite.cancelFavorite", "api.com.user.cancelFavorite",
                "api.com.favorite.batchCancelFavorite");
        server.route(withUser(this::favourites), "api.com.favorite.getFavoriteList");
        server.route(withUser(this::myCoupons), "api.com.user.getCoupon", "api.com.user.getProductCoupon");
        server.route(this::productCoupons, "api.com.user.getProductUsableCoupon", "api.com.user.getProductUsableCoupon.detail");
        server.route(withUser((r, u) -> ok(pageData(expired(u), r))), "api.com.user.getOutDateCoupon");
        server.route(withUser(this::unusableCoupons), "api.com.user.getCurrentUnusableCouponV200");
        server.route(withUser(this::bindCoupon), "api.com.user.couponBinding", "api.com.user.productCouponBinding");
        server.route(withUser(this::pointsForCoupon), "/clutter/client/pointChangeCoupon.do");
        server.route(withUser((r, u) -> ok(obj("point", u.get("point"), "userPoint", u.get("point")))), "api.com.duiba.get.userpoint");
        // the points mall's free-login address: the user and their points (a guest without a session),
        // back to the mall page the user was on when given
        server.route(r -> {
            JsonObject u = store.userOf(r);
            String back = r.get("duibaCurrentUrl");
            String url = "http://m.travel.example/duiba/autoLogin?uid=" + (u == null ? "not_login" : s(u, "userId"))
                    + "&credits=" + (u == null ? "0" : u.get("point").getAsString())
                    + (back == null || back.isEmpty() ? "" : "&redirect=" + back);
            return ok(obj("need", true, "url", url));
        }, "api.com.duiba.nologin.url", "api.com.duiba.freelogin.url");
        server.route(withUser(this::orderCoupons), "api.com.route.order.getUserCouponList", "api.com.ticket.order.getUserCouponList",
                "api.com.csa.ticket.order.getUserCouponList", "api.com.ship.order.getUserCouponList",
                "api.com.csa.ship.order.getUserCouponList", "api.com.csa.resorthotel.order.getUserCouponList");
        server.route(withUser((r, u) -> ok(new ArrayList<>(addresses(u)))), "api.com.user.getAddress");
        server.route(withUser(this::saveAddress), "api.com.user.addAddress", "api.com.user.updateAddress");
        server.route(withUser((r, u) -> addresses(u).removeIf(a -> r.get("addressNo").equals(s(a, "addressNo")))
                ? ok(obj("addressNo", r.get("addressNo"))) : fail(-1, "地址不存在")), "api.com.user.deleteAddress");
        server.route(withUser((r, u) -> ok(obj("bool", u.has("payPassword"), "mobileNumber", s(u, "mobileNumber")))),
                "api.com.order.decidePayPassword");
        server.route(withUser(this::setPayPassword), "api.com.order.addPayPassword", "api.com.order.updatePayPassword");
        server.route(withUser((r, u) -> u.has("payPassword") && s(u, "payPassword").equals(r.any("payPassword", "password", "passWordStr"))
                ? ok(obj("success", true, "pass", true)) : fail(-1, "支付密码错误")), "api.com.order.check.checkPayPassWord");
        server.route(withUser(this::bindGiftCard), "api.com.gift.addGiftCard");
        server.route(withUser(this::giftCardList), "api.com.gift.giftCardList");
        server.route(withUser((r, u) -> {
            String total = yuan(giftCards(u).stream().mapToDouble(c -> d(c, "balance")).sum());
            return ok(obj("totalMoney", total, "cardCount", giftCards(u).size(), "giftCardAmount", total, "giftCardBalance", total,
                    "giftCardUrl", "http://m.travel.example/giftcard/rules"));
        }), "api.com.gift.giftCardMoneyNumber");
        // the deposit's recharge: the amounts and channels offered, the recharge committed, the gateway's
        // transaction for it, and the gateway's notice of its payment, which raises the deposit
        server.route(withUser((r, u) -> {
            JsonArray pay = new JsonArray();
            pay.add(obj("paymentCode", "ALIPAY_APP", "paymentName", "支付宝", "paymentUrl", RECHARGE_PAY_URL + "alipay&key="));
            pay.add(obj("paymentCode", "UPOMP1_5", "paymentName", "银联支付", "paymentUrl", RECHARGE_PAY_URL + "unionpay&key="));
            pay.add(obj("paymentCode", "WEIXIN_UNIFIED_ORDER_ANDROID", "paymentName", "微信支付", "paymentUrl", RECHARGE_PAY_URL + "weixin&key="));
            return ok(obj("money", List.of("50", "100", "200", "500"), "defaultMoney", "100", "payList", pay));
        }), "api.com.user.getPaymentTarget");
        server.route(withUser(this::commitRecharge), "api.com.user.commitPayment");
        server.route(r -> {
            JsonObject recharge = store.recharges.get(r.get("key"));
            if (recharge == null || !"unionpay".equals(r.get("gateway"))) {
                // the other gateways' SDKs are not here: their order info is refused
                return fail(-1, "充值订单不存在或支付方式不可用");
            }
            return ok(obj("success", "true", "tn", s(recharge, "tn")));
        }, RECHARGE_PAY_PATH);
        server.route(r -> {
            JsonObject recharge = store.recharges.values().stream().filter(c -> s(c, "tn").equals(r.get("tn"))).findFirst().orElse(null);
            // UnionPay signs each back notice, and the merchant receiving it verifies that
            // signature with UnionPay's certificate before acting on it. This stub checks no
            // signature: it reads only tn and respCode, where "00" is UnionPay's code for success.
            if (recharge == null || !"00".equals(r.get("respCode"))) {
                return fail(-1, "交易不存在或未成功");
            }
            if (!recharge.get("paid").getAsBoolean()) {
                recharge.addProperty("paid", true);
                JsonObject u = store.find("users", "userId", s(recharge, "userId"));
                u.addProperty("cashBalance", d(u, "cashBalance") + d(recharge, "amount"));
            }
            return ok(obj("success", true));
        }, "unionpay.backNotify");
    }

    interface UserHandler {
        JsonObject handle(StubServer.Req r, JsonObject user);
    }

    /** Runs the handler for the session's user; a session without one is sent to log in. */
    StubServer.Handler withUser(UserHandler h) {
        return r -> {
            JsonObject u = store.userOf(r);
            return u == null ? toLogin() : h.handle(r, u);
        };
    }

    /**
     * As withUser; a session without a user that sends the SMS code of its contact's mobile (an
     * order placed without login) logs in that mobile's account, a new one for an unknown number.
     */
    StubServer.Handler withUserOrSms(UserHandler h) {
        return r -> {
            if (store.userOf(r) == null && !r.get("msgAuthCode").isEmpty()) {
                String mobile = r.any("contactMobile", "mobile");
                if (!store.checkSms(mobile, r.get("msgAuthCode"))) {
                    return fail(-1, "短信验证码错误");
                }
                JsonObject u = store.userByLogin(mobile);
                store.login(r, u == null ? store.addUser(mobile, "") : u);
            }
            return withUser(h).handle(r);
        };
    }

    private static JsonObject session(String sid) {
        JsonObject o = ok(obj("lvsessionid", sid));
        o.addProperty("success", true);
        return o;
    }

    /** The user as LoginResultData: profile, balances and the session id. */
    static JsonObject loginData(JsonObject u, String sid) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"userId", "userName", "nickName", "realName", "mobileNumber", "email", "imageUrl",
                "userGender", "cityName", "birthday", "level", "point"}) {
            d.add(k, u.get(k) == null ? tree("") : u.get(k));
        }
        // a date the profile reads with its time (yyyy-MM-dd HH:mm:ss)
        if (!s(u, "birthday").isEmpty()) {
            d.addProperty("birthday", s(u, "birthday") + " 00:00:00");
        }
        d.addProperty("userNo", s(u, "userId"));
        d.addProperty("id", s(u, "userId"));
        d.addProperty("showName", s(u, "nickName"));
        d.addProperty("cashBalance", yuan(d(u, "cashBalance")));
        d.addProperty("awardBalance", yuan(d(u, "awardBalance")));
        d.addProperty("lvsessionid", sid);
        d.addProperty("sessionId", sid);
        d.addProperty("success", true);
        // the app reads it as "a mobile is still to be bound" (the profile's mobile row, the pay password)
        d.addProperty("mobileCanChecked", s(u, "mobileNumber").isEmpty());
        d.addProperty("needImageAuthCode", false);
        return d;
    }

    private JsonObject loggedIn(StubServer.Req r, JsonObject u) {
        String sid = store.login(r, u);
        return ok(loginData(u, sid));
    }

    private JsonObject login(StubServer.Req r) {
        JsonObject u = store.userByLogin(r.any("username", "userName", "mobile"));
        // an account made by SMS login has no password until one is set
        if (u == null || !passwordMatches(s(u, "password"), r.get("password"))) {
            return fail(-1, "用户名或密码错误");
        }
        // an account with no mobile is not logged in yet: its session waits for one to be bound (sso.bindingMobile)
        if (s(u, "mobileNumber").isEmpty()) {
            store.login(r, u);
            return fail(-6, "请先绑定手机号");
        }
        bindUnion(r, u);
        return loggedIn(r, u);
    }

    /** A third-party account that had none, sent with a login, is bound to the account logged in. */
    private static void bindUnion(StubServer.Req r, JsonObject u) {
        if (!r.get("cooperationChannel").isEmpty() && !r.get("accessToken").isEmpty()) {
            u.addProperty("union." + r.get("cooperationChannel"), r.get("accessToken"));
        }
    }

    /**
     * The app sends login passwords RSA-encrypted with its public key (RsaUtils, PKCS#1 v1.5: random
     * padding, so one password gives a new text each time). This stand-in has no private key, so it
     * can't compare such a text with the stored password: a well-formed block for the app's 1024-bit
     * key (128 bytes in Base64) stands for the account's password. A plain password is compared as
     * it is. An account without a password (made by SMS login) never matches.
     */
    static boolean passwordMatches(String stored, String sent) {
        if (stored.isEmpty() || sent.isEmpty()) {
            return false;
        }
        if (stored.equals(sent)) {
            return true;
        }
        try {
            return java.util.Base64.getDecoder().decode(sent).length == 128;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String mobile(StubServer.Req r) {
        return r.any("mobile", "mobileNumber", "newMobile", "phone");
    }

    /** Sends a code; registered = true needs a known number, false an unknown one, null either. */
    private JsonObject sms(StubServer.Req r, Boolean registered) {
        String mobile = mobile(r);
        if (mobile.isEmpty() && store.userOf(r) != null) {
            mobile = s(store.userOf(r), "mobileNumber");
        }
        if (!mobile.matches("1\\d{10}")) {
            return fail(-1, "请输入正确的手机号");
        }
        boolean known = store.userByLogin(mobile) != null;
        if (registered != null && registered != known) {
            return fail(-1, known ? "该手机号已注册" : "该手机号未注册");
        }
        store.sendSms(mobile);
        String sid = store.sessions.containsKey(r.session) ? r.session : store.newSession();
        return session(sid);
    }

    /** Login by SMS code; an unknown number gets a new account. */
    private JsonObject fastLogin(StubServer.Req r) {
        String mobile = mobile(r);
        if (!store.checkSms(mobile, r.any("msgAuthCode", "authCode", "validateCode", "code"))) {
            return fail(-1, "短信验证码错误");
        }
        JsonObject u = store.userByLogin(mobile);
        if (u == null) {
            u = store.addUser(mobile, "");
        }
        bindUnion(r, u);
        return loggedIn(r, u);
    }

    /** Login by a third-party account: the one bound to it logs in; an unbound one is sent to bind (-6). */
    private JsonObject unionLogin(StubServer.Req r) {
        for (JsonObject u : store.list("users")) {
            if (!r.get("accessToken").isEmpty() && r.get("accessToken").equals(s(u, "union." + r.get("cooperationChannel")))) {
                return loggedIn(r, u);
            }
        }
        return fail(-6, "请绑定示例出行账号");
    }

    private JsonObject register(StubServer.Req r) {
        String mobile = mobile(r);
        if (store.userByLogin(mobile) != null) {
            return fail(-1, "该手机号已注册");
        }
        if (!store.smsCodes.containsKey(mobile)) {
            return fail(-1, "请先获取短信验证码");
        }
        String code = r.any("msgAuthCode", "authenticationCode", "validateCode");
        if (!code.isEmpty() && !store.checkSms(mobile, code)) {
            return fail(-1, "短信验证码错误");
        }
        if (r.get("password").isEmpty()) {
            return fail(-1, "请设置密码");
        }
        store.smsCodes.remove(mobile);
        return loggedIn(r, store.addUser(mobile, r.get("password")));
    }

    private JsonObject resetPassword(StubServer.Req r) {
        JsonObject u = store.userByLogin(mobile(r));
        if (u == null || !store.checkSms(mobile(r), r.any("msgAuthCode", "authCode", "authenticationCode", "validateCode"))) {
            return fail(-1, "短信验证码错误");
        }
        u.addProperty("password", r.any("password", "newPassword"));
        return ok(obj("success", true));
    }

    private JsonObject changePassword(StubServer.Req r, JsonObject u) {
        if (!passwordMatches(s(u, "password"), r.any("orgPassword", "oldPassword"))) {
            return fail(-1, "原密码错误");
        }
        u.addProperty("password", r.get("newPassword"));
        return ok(obj("success", true));
    }

    private JsonObject changeMobile(StubServer.Req r, JsonObject u) {
        String mobile = mobile(r);
        if (!store.checkSms(mobile, r.any("msgAuthCode", "authenticationCode", "validateCode"))) {
            return fail(-1, "短信验证码错误");
        }
        if (store.userByLogin(mobile) != null) {
            return fail(-1, "该手机号已被绑定");
        }
        u.addProperty("mobileNumber", mobile);
        return ok(loginData(u, r.session));
    }

    /** Account cancellation, step one: the SMS code, and no order still open. */
    private JsonObject checkForCancel(StubServer.Req r, JsonObject u) {
        if (!store.checkSms(s(u, "mobileNumber"), r.any("msgAuthCode", "validateCode"))) {
            return fail(-1, "短信验证码错误");
        }
        synchronized (store.orders) {
            for (JsonObject o : store.orders) {
                if (s(o, "userId").equals(s(u, "userId")) && !"CANCEL".equals(s(o, "orderStatus"))) {
                    return fail(-1, "您有未完成的订单（" + s(o, "orderId") + "），暂不能注销");
                }
            }
        }
        u.addProperty("cancelChecked", true);
        return ok(obj("canCancel", true));
    }

    /** Account cancellation, last step: the user and its sessions are gone. */
    private JsonObject cancelUser(StubServer.Req r, JsonObject u) {
        if (!u.has("cancelChecked")) {
            return fail(-1, "请先完成注销验证");
        }
        synchronized (store.data) {
            store.data.getAsJsonArray("users").remove(u);
        }
        store.sessions.replaceAll((sid, uid) -> uid.equals(s(u, "userId")) ? "" : uid);
        System.out.println("[stub-server] user " + s(u, "userId") + " cancelled: " + r.get("cancelReason"));
        return ok(obj("success", true));
    }

    // ---- contacts: kept under the field names the app sends

    JsonObject saveContact(StubServer.Req r, JsonObject u) {
        List<JsonObject> list = store.contacts.get(s(u, "userId"));
        String id = r.get("receiverId");
        JsonObject c = null;
        for (JsonObject x : list) {
            if (!id.isEmpty() && id.equals(s(x, "receiverId"))) {
                c = x;
            }
        }
        if (c == null) {
            if (!id.isEmpty()) {
                return fail(-1, "联系人不存在");
            }
            c = obj("receiverId", String.valueOf(store.seq.incrementAndGet()));
            list.add(c);
        }
        for (String k : new String[]{"receiverName", "fullName", "firstName", "lastName", "mobile", "mobileNumber", "certType",
                "certNo", "email", "birthday", "receiverGender", "gender", "receiversType", "peopleType"}) {
            if (!r.get(k).isEmpty()) {
                c.addProperty(k, r.get(k));
            }
        }
        if (s(c, "receiverName").isEmpty()) {
            c.addProperty("receiverName", r.any("fullName", "lastName") + r.get("firstName"));
        }
        if (s(c, "mobileNumber").isEmpty()) {
            c.addProperty("mobileNumber", s(c, "mobile"));
        }
        return ok(c);
    }

    private JsonObject removeContact(StubServer.Req r, JsonObject u) {
        boolean removed = store.contacts.get(s(u, "userId")).removeIf(c -> r.get("receiverId").equals(s(c, "receiverId")));
        return removed ? ok(obj("receiverId", r.get("receiverId"))) : fail(-1, "联系人不存在");
    }

    // ---- addresses: kept with every field the app sends

    private List<JsonObject> addresses(JsonObject u) {
        return store.addresses.computeIfAbsent(s(u, "userId"), k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private JsonObject saveAddress(StubServer.Req r, JsonObject u) {
        JsonObject a = null;
        for (JsonObject x : addresses(u)) {
            if (!r.get("addressNo").isEmpty() && r.get("addressNo").equals(s(x, "addressNo"))) {
                a = x;
            }
        }
        if (a == null) {
            if (!r.get("addressNo").isEmpty()) {
                return fail(-1, "地址不存在");
            }
            a = obj("addressNo", String.valueOf(store.seq.incrementAndGet()));
            addresses(u).add(a);
        }
        JsonObject saved = a;
        r.fields().forEach(saved::addProperty);
        return ok(saved);
    }

    /** Sets the pay password; changing it needs the old one, as sent. */
    private JsonObject setPayPassword(StubServer.Req r, JsonObject u) {
        if (u.has("payPassword") && !s(u, "payPassword").equals(r.any("oldPayPassword", "oldPassword", "orgPassword"))) {
            return fail(-1, "原支付密码错误");
        }
        String pw = r.any("newPayPassword", "payPassword", "newPassword", "password");
        if (pw.isEmpty()) {
            return fail(-1, "请输入支付密码");
        }
        u.addProperty("payPassword", pw);
        // adding is read as data.bool, changing as data.status
        return ok(obj("success", true, "bool", true, "status", "SUCCESS"));
    }

    /** A recharge of the deposit, unpaid until the gateway's notice: its key, for the gateway's pay address. */
    private JsonObject commitRecharge(StubServer.Req r, JsonObject u) {
        double amount;
        try {
            amount = Double.parseDouble(r.get("rechargeAmount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || r.get("paymentGateway").isEmpty()) {
            return fail(-1, "请选择充值金额和支付方式");
        }
        String key = "R" + store.seq.incrementAndGet();
        // The transaction number is built here from the recharge key and the clock. With UnionPay,
        // the merchant's server gets tn back from a consume request sent to UnionPay, and the app
        // hands that tn to UnionPay's payment control.
        store.recharges.put(key, obj("userId", s(u, "userId"), "amount", amount, "gateway", r.get("paymentGateway"),
                "tn", "TN" + key + System.currentTimeMillis(), "paid", false));
        return ok(obj("rechargeUrl", key, "orderOughtPayAmount", yuan(amount), "payFinished", false));
    }

    // ---- favourites: product ids per user

    private JsonObject addFavourite(StubServer.Req r, JsonObject u) {
        if (store.product(r.get("objectId")) == null) {
            return fail(-1, "产品不存在");
        }
        store.favourites.get(s(u, "userId")).add(r.get("objectId"));
        return ok(obj("objectId", r.get("objectId"), "favorite", true));
    }

    private JsonObject cancelFavourite(StubServer.Req r, JsonObject u) {
        Set<String> fav = store.favourites.get(s(u, "userId"));
        List<String> ids = new ArrayList<>();
        for (String v : r.all("objectId", "objectIds", "ids")) {
            ids.addAll(List.of(v.split(",")));
        }
        ids.forEach(fav::remove);
        return ok(obj("objectId", String.join(",", ids), "favorite", false, "success", true));
    }

    /** The favourites list's tab types (objectType, asked for and answered) for the products' kinds that go by another name. */
    private static final Map<String, String> FAVOURITE_KINDS = Map.of("PLACE", "TICKET", "PRODUCT", "ROUTE", "SECKILL", "SPECIAL");

    private JsonObject favourites(StubServer.Req r, JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : store.favourites.get(s(u, "userId"))) {
            JsonObject p = store.product(id);
            String type = FAVOURITE_KINDS.getOrDefault(r.get("objectType"), r.get("objectType"));
            if (p != null && (type.isEmpty() || "ALL".equals(type) || type.equalsIgnoreCase(s(p, "kind")))) {
                JsonObject f = ProductApi.summary(store, p);
                f.addProperty("objectId", id);
                f.addProperty("objectName", s(p, "productName"));
                f.addProperty("objectType", FAVOURITE_KINDS.entrySet().stream().filter(e -> e.getValue().equals(s(p, "kind")))
                        .map(Map.Entry::getKey).findFirst().orElse(s(p, "kind")));
                f.addProperty("objectImageUrl", s(p, "image"));
                // the row's price, and its price-drop reminder: none is set (the server keeps no reminders), so no expected price
                f.addProperty("sellPriceYuan", s(f, "price"));
                f.addProperty("isSetPriceRemind", "N");
                f.addProperty("expectPrice", "");
                list.add(f);
            }
        }
        JsonObject d = pageData(list, r);
        d.add("favoriteList", d.get("list"));
        d.add("favoritesBeanList", d.get("list"));
        return ok(d);
    }

    // ---- coupons

    /** The user's coupons, only those usable for the kind and amount when given. */
    List<JsonObject> userCoupons(JsonObject u, String kind, double amount) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : u.getAsJsonArray("coupons")) {
            JsonObject c = store.find("coupons", "couponId", id.getAsString());
            if (c != null && usable(c, kind, amount)) {
                out.add(couponView(c));
            }
        }
        return out;
    }

    static boolean usable(JsonObject c, String kind, double amount) {
        JsonArray kinds = c.getAsJsonArray("kinds");
        return (kind == null || kinds.size() == 0 || kinds.toString().contains("\"" + kind + "\""))
                && (amount < 0 || amount >= d(c, "minAmount"));
    }

    private static JsonObject couponView(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.addProperty("name", s(c, "couponName"));
        v.addProperty("couponAmount", yuan(d(c, "amount")));
        v.addProperty("amountYuan", yuan(d(c, "amount")));
        v.addProperty("discountAmount", yuan(d(c, "amount")));
        v.addProperty("desc", "满" + yuan(d(c, "minAmount")) + "元可用");
        v.addProperty("couponType", "满" + yuan(d(c, "minAmount")) + "减" + yuan(d(c, "amount")));
        v.addProperty("expiredDate", s(c, "validEnd"));
        v.addProperty("price", "¥" + yuan(d(c, "amount")));
        v.addProperty("code", s(c, "couponCode"));
        v.addProperty("state", "UNUSED");
        return v;
    }

    /**
     * The wallet by state: NOT_USED (held and not expired, narrowed by couponCategory), USED (on
     * the user's live orders) or HAS_EXPIRED.
     */
    private JsonObject myCoupons(StubServer.Req r, JsonObject u) {
        String state = r.get("state") == null ? "" : r.get("state");
        String category = r.get("couponCategory").isEmpty() ? "ALL" : r.get("couponCategory");
        String today = java.time.LocalDate.now().toString();
        List<JsonObject> out = new ArrayList<>();
        if (state.equals("USED")) {
            synchronized (store.orders) {
                for (JsonObject o : store.orders) {
                    JsonObject c = s(o, "couponCode").isEmpty() ? null : store.find("coupons", "couponCode", s(o, "couponCode"));
                    if (c != null && s(o, "userId").equals(s(u, "userId")) && !"CANCEL".equals(s(o, "orderStatus"))) {
                        out.add(couponView(c));
                    }
                }
            }
        } else if (state.contains("EXPIRED")) {
            out = expired(u);
        } else {
            for (JsonObject c : userCoupons(u, null, -1)) {
                JsonArray kinds = c.getAsJsonArray("kinds");
                String k = kinds.size() == 0 ? "UNIVERSAL" : kinds.get(0).getAsString();
                String group = k.equals("TICKET") ? "SCENICPLAY" : k.equals("ROUTE") || k.equals("SHIP") ? "TRAVEL" : k;
                if (s(c, "validEnd").compareTo(today) >= 0 && (category.equals("ALL") || category.equals(group))) {
                    out.add(c);
                }
            }
        }
        return ok(pageData(out, r));
    }

    private List<JsonObject> expired(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        String today = java.time.LocalDate.now().toString();
        for (JsonElement id : u.getAsJsonArray("coupons")) {
            JsonObject c = store.find("coupons", "couponId", id.getAsString());
            if (c != null && s(c, "validEnd").compareTo(today) < 0) {
                out.add(couponView(c));
            }
        }
        return out;
    }

    /** The user's coupons that can't be used on this product or amount, each with the reason. */
    private JsonObject unusableCoupons(StubServer.Req r, JsonObject u) {
        JsonObject p = store.product(r.get("productId"));
        String kind = p == null ? null : s(p, "kind");
        double amount = r.any("amount", "totalAmount", "orderAmount").isEmpty() ? -1
                : Double.parseDouble(r.any("amount", "totalAmount", "orderAmount"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : u.getAsJsonArray("coupons")) {
            JsonObject c = store.find("coupons", "couponId", id.getAsString());
            if (c != null && !usable(c, kind, amount)) {
                JsonObject v = couponView(c);
                v.addProperty("unusableReason", usable(c, kind, -1) ? "未满" + yuan(d(c, "minAmount")) + "元" : "该产品不可用");
                out.add(v);
            }
        }
        return ok(pageData(out, r));
    }

    private JsonObject productCoupons(StubServer.Req r) {
        JsonObject p = store.product(r.get("productId"));
        if (p == null) {
            return fail(-1, "产品不存在");
        }
        JsonObject u = store.userOf(r);
        List<JsonObject> all = new ArrayList<>();
        int received = 0;
        for (JsonObject c : store.list("coupons")) {
            if (usable(c, s(p, "kind"), -1)) {
                JsonObject v = couponView(c);
                boolean has = u != null && u.getAsJsonArray("coupons").toString().contains("\"" + s(c, "couponId") + "\"");
                v.addProperty("received", has);
                received += has ? 1 : 0;
                all.add(v);
            }
        }
        return ok(obj("received", received, "totalCount", all.size(), "userCouponsProductResponse", arr(all),
                "validGoodIds", new JsonArray()));
    }

    private JsonObject bindCoupon(StubServer.Req r, JsonObject u) {
        JsonObject c = store.find("coupons", "couponCode", r.get("couponCode"));
        if (c == null) {
            c = store.find("coupons", "couponId", r.any("couponId", "couponCode"));
        }
        if (c == null) {
            return fail(-1, "优惠券不存在");
        }
        if (u.getAsJsonArray("coupons").toString().contains("\"" + s(c, "couponId") + "\"")) {
            return fail(-1, "已领取过该优惠券");
        }
        u.getAsJsonArray("coupons").add(s(c, "couponId"));
        return ok(couponView(c));
    }

    /** Exchanges points for a coupon at the coupon's price in points. */
    private JsonObject pointsForCoupon(StubServer.Req r, JsonObject u) {
        JsonObject c = store.find("coupons", "couponCode", r.get("couponId"));
        c = c != null ? c : store.find("coupons", "couponId", r.get("couponId"));
        if (c == null || !c.has("points")) {
            return fail(-1, "该优惠券不能兑换");
        }
        if (d(u, "point") < d(c, "points")) {
            return fail(-1, "积分不足，需要" + (int) d(c, "points") + "积分");
        }
        u.addProperty("point", (int) (d(u, "point") - d(c, "points")));
        u.getAsJsonArray("coupons").add(s(c, "couponId"));
        return ok(obj("code", s(c, "couponCode"), "point", u.get("point"), "couponName", s(c, "couponName")));
    }

    /** Coupons usable on an order of this product and amount. */
    private JsonObject orderCoupons(StubServer.Req r, JsonObject u) {
        JsonObject p = store.product(r.get("productId"));
        double amount = r.any("amount", "totalAmount", "orderAmount").isEmpty() ? -1
                : Double.parseDouble(r.any("amount", "totalAmount", "orderAmount"));
        List<JsonObject> list = userCoupons(u, p == null ? null : s(p, "kind"), amount);
        JsonObject d = pageData(list, r);
        d.add("couponList", d.get("list"));
        return ok(d);
    }

    /** How many bonus payments the user's orders hold: of live orders, or of cancelled (refunded) ones. */
    private int bonusPayments(JsonObject u, boolean refunded) {
        return bonusRecords(u, refunded).size();
    }

    /** The bonus account's records: each bonus payment of the user's live orders, or its refund once the order was cancelled. */
    private List<JsonObject> bonusRecords(JsonObject u, boolean refunded) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store.orders) {
            for (JsonObject o : store.orders) {
                if (s(u, "userId").equals(s(o, "userId")) && refunded == "CANCEL".equals(s(o, "orderStatus"))) {
                    for (JsonElement p : o.getAsJsonArray("payments")) {
                        if ("BONUS".equals(s(p.getAsJsonObject(), "channel"))) {
                            out.add(obj("bonusYuan", s(p.getAsJsonObject(), "amount"), "orderId", s(o, "orderId"), "productName",
                                    s(o, "productName"), "createDate", refunded ? s(o, "cancelTime") : s(p.getAsJsonObject(), "time")));
                        }
                    }
                }
            }
        }
        return out;
    }

    // ---- gift cards: bound to a user by card number and password

    private JsonObject bindGiftCard(StubServer.Req r, JsonObject u) {
        JsonObject card = store.find("giftCards", "cardNo", r.get("cardNo"));
        // the bind screen sends the password RSA-encrypted, as login passwords (README)
        if (card == null || !passwordMatches(s(card, "password"), r.any("passWord", "password"))) {
            return fail(-1, "卡号或密码错误");
        }
        if (!s(card, "userId").isEmpty()) {
            return fail(-1, "该卡已被绑定");
        }
        card.addProperty("userId", s(u, "userId"));
        return ok(card);
    }

    /** The user's cards as the list pages read them (data.giftCard): "valid" the ones with a balance left, else the used-up ones. */
    private JsonObject giftCardList(StubServer.Req r, JsonObject u) {
        boolean valid = "valid".equals(r.get("status"));
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject c : giftCards(u)) {
            if (valid == d(c, "balance") > 0) {
                c.addProperty("balanceFloat", s(c, "balance"));
                c.addProperty("amountFloat", s(c, "balance"));
                c.addProperty("cardType", "礼品卡");
                c.addProperty("status", valid ? "NEW" : "FINISHED");
                cards.add(c);
            }
        }
        JsonObject data = pageData(cards, r);
        data.add("giftCard", data.get("list"));
        data.addProperty("totalSize", cards.size());
        return ok(data);
    }

    List<JsonObject> giftCards(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.list("giftCards")) {
            if (s(u, "userId").equals(s(c, "userId"))) {
                JsonObject v = c.deepCopy();
                v.remove("password");
                v.addProperty("balance", yuan(d(c, "balance")));
                out.add(v);
            }
        }
        return out;
    }
}
