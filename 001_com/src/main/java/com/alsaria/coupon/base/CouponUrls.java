/*
 * Maps each coupon-related remote call to an ApiEndpoint. Every constant carries a status code, a
 * method name and a version. The constructor builds the full URL once from the status and method,
 * and callers read the result through getUrl, getMethod and getVersion.
 */
package com.alsaria.coupon.base;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;

/**
 * 优惠券接口映射表
 *
 */
public enum CouponUrls implements ApiEndpoint {

    MINE_GET_COUPON_LIST(9, "api.com.user.getCoupon", "3.0.0"),

    MINE_GET_OUT_DATE_COUPON_LIST(9, "api.com.user.getOutDateCoupon", "1.0.0"),

    MINE_GET_RED_LIST(9, "api.com.user.getProductCoupon", "1.0.0"),

    BIND_COUPON(9, "api.com.user.couponBinding", "3.0.0"),

    MINE_GET_SHIP_COUPON_LIST(10, "api.com.csa.ship.order.getUserCouponList", "1.0.0"),

    GET_USER_COUPON_LIST(8, "api.com.route.order.getUserCouponList", "4.0.0"),

    MINE_COUPON_POINT_CHANGE(9, "api.com.user.couponExchange", "1.0.0"),

    GET_HOTEL_COUPON_LIST(10, "api.com.csa.resorthotel.order.getUserCouponList", "2.0.0"),

    GET_PRODUCT_USABLE_COUPON(9, "api.com.user.getProductUsableCoupon", "2.0.0"),

    UN_USABLE_COUPONS(9, "api.com.user.getCurrentUnusableCouponV200", "1.0.0");

    private String url;
    private String method;
    private String version;
    private int status;

    CouponUrls(int status, String method, String version) {
        // Every constant uses this three-argument form, so isV2 is true for all of them.
        this(status, method, version, true);
    }

    CouponUrls(int status, String method, String version, boolean isV2) {
        this.status = status;
        // The URL is fixed when the enum initializes, so changing a constant's status or method
        // changes the URL built here.
        this.url = Urls.buildUrl(status, method, isV2);
        this.method = method;
        this.version = version;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getVersion() {
        return version;
    }
}
