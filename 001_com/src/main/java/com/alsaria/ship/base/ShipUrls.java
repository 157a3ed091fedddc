/*
 * Lists the ship API endpoints, each pairing a request type number, a method name and a version.
 * Urls.buildUrl builds the full URL once, when each constant is created, from the type, the method
 * and a POST flag, and the getters return the stored values. Every constant here uses the
 * three-argument constructor, so each one is built with isPost true.
 */
package com.alsaria.ship.base;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;

/**
 * @描述 邮轮的网络请求地址
 **/
public enum ShipUrls implements ApiEndpoint {
    SHIP_ROOM_PRICE(10, "api.com.csa.ship.computeRoomsAndPriceByPersons", "1.0.0"),
    SHIP_ROOM_PRICE_V71(10, "api.com.csa.ship.computeRoomsAndPrice", "1.0.0"),
    /** 舱室信息 */
    SHIP_CABINFO(10, "api.com.csa.ship.getShipGoods", "1.0.0"),
    /** 获取填写订单的加价 */
    SHIP_ORDERFILL_ADDITION(10, "api.com.csa.ship.getShipGoodsAddition", "1.0.0"),
    /** 核对订单 */
    SHIP_ORDER_CHECK(10, "api.com.csa.ship.checkTimePrice", "1.0.0"),
    /** 提交订单 */
    SHIP_ORDER_COMMIT(10,"api.com.csa.ship.commitShipOrder","1.0.0"),
    /** 产品详情 */
    SHIP_DETAIL(10, "api.com.csa.ship.getProductDetail", "1.0.0"),
    /** 核对旅客信息 */
    SHIP_CHECK_TRAVELLERS(10, "api.com.csa.ship.checkShipTravel", "1.0.0"),
    /** 批量订单填写页面辅助集合 */
    SHIP_CHECK_ORDER_ROOM_AND_PRICE(10, "api.com.csa.ship.computeRoomsAndPriceByBatch", "1.0.0"),
    /** 批量添加订单联系人 */
    SHIP_ADD_ORDER_CONTACT(9,"api.com.user.addShipOrderContact","1.0.0");

    ShipUrls(int type,String method, String version) {
        this(type, method, version, true);
    }

    /**
     * isPost is used only to build the URL here and is not stored, so no getter can report it
     * afterwards.
     */
    ShipUrls(int type,String method, String version, boolean isPost) {
        String url = Urls.buildUrl(type, method, isPost);
        this.url = url;
        this.method = method;
        this.version = version;
    }

    private String url;
    private String method;
    private String version;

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
