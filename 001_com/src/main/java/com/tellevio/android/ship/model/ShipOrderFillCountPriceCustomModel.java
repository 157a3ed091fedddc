/*
 * Gathers goods and product ids, room, adult and child counts and a type as strings. Each field is
 * preset to an empty string, so an unset field reads as empty rather than null.
 */
package com.tellevio.android.ship.model;

import java.io.Serializable;

public class ShipOrderFillCountPriceCustomModel implements Serializable {
    private static final long serialVersionUID = 3076207325133961000L;
    /**
     * 商品id
     */
    public String goodsID = "";
    /**
     * 产品id
     */
    public String productID = "";
    /**
     * 总房间数
     */
    public String totalRoomNum = "";
    /**
     * 成人数
     */
    public String adultNum = "";
    /**
     * 儿童数
     */
    public String childNum = "";
    /**
     * 船舶信息类型
     */
    public String types = "";
}
