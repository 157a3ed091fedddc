/*
 * Product category table in which each constant carries a numeric key, a string code, a Chinese
 * display value and an ordering index. The static lookups scan values() in declaration order and
 * return the first match, so where keys or codes repeat, the earlier constant wins. Lookups that
 * fail return null, except getIndex, which falls back to 100.
 */
package com.alsaria.android.foundation.business.constant;

/**
 * 产品品类编码
 */
public enum EnumCategoryCodeType {

    /**
     * 酒店
     **/
    category_hotel(1L, "category_hotel", "酒店", 3),

    /**
     * 保险
     **/
    category_insurance(3L, "category_insurance", "保险", 13),

    /**
     * 取消险
     **/
    category_cancel_insurance(3L, "category_cancel_insurance", "取消险", 13),

    /**
     * 签证
     **/
    category_visa(4L, "category_visa", "签证", 14),

    /**
     * 单项门票
     **/
    category_single_ticket(11L, "category_single_ticket", "景点门票", 2),

    /**
     * 其它门票
     **/
    category_other_ticket(12L, "category_other_ticket", "其它票", 2),

    /**
     * 组合套餐票
     */
    category_comb_ticket(13L, "category_comb_ticket", "组合套餐票", 2),

    /**
     * 线路
     */
    category_route(14L, "category_route", "线路", 4),

    /**
     * 跟团游
     */
    category_route_group(15L, "category_route_group", "跟团游", 6),

    /**
     * 当地游
     */
    category_route_local(16L, "category_route_local", "当地游", 8),
    /**
     * 酒店套餐
     */
    category_route_hotelcomb(17L, "category_route_hotelcomb", "酒店套餐", 5),

    /**
     * 酒店套餐
     */
    category_route_hotelcomb_app(100L, "category_route_hotelcomb", "酒店套餐", 5),
    /**
     * 自由行
     */
    category_route_freedom(18L, "category_route_freedom", "自由行", 7),
    /**
     * 交通
     */
    category_traffic(19L, "category_traffic", "大交通", 1),

    /**
     * Shares the code category_traffic with category_traffic, which is declared earlier, so code
     * lookups never return this constant. Only its key 101 finds it.
     */
    category_traffic_app(101L, "category_traffic", "大交通", 1),

    /**
     * 机票
     */
    category_traffic_aeroplane(20L, "category_traffic_aeroplane", "机票", 1),

    /**
     * 其它机票
     */
    category_traffic_aero_other(21L, "category_traffic_aero_other", "其它机票", 1),

    /**
     * 火车票
     */
    category_traffic_train(22L, "category_traffic_train", "火车票", 1),

    /** 其它火车票 **/
    category_traffic_train_other(23L, "category_traffic_train_other", "其它火车票", 1),

    /**
     * 巴士
     */
    category_traffic_bus(24L, "category_traffic_bus", "巴士", 1),

    category_traffic_bus_other(25L, "category_traffic_bus_other", "其它巴士", 1),

    /**
     * 船票
     */
    category_traffic_ship(26L, "category_traffic_ship", "船票", 1),

    category_traffic_ship_other(27L, "category_traffic_ship_other", "其它船票", 1),

    /*酒+景 **/
    category_route_wine_scenery(181L, "category_route_wine_scenery", "酒+景", 1),
    /*交通+服务 **/
    category_route_traffic_service(183L, "category_route_traffic_service", "交通+服务", 1),
    /*交通+酒 **/
    category_route_traffic_wine(182L, "category_route_traffic_wine", "机+酒", 1),
    /**
     * 选购
     */
    merge_relation_tickets(111213L, "merge_relation_tickets", "选购", 1),
    /**
     * 升级
     **/
    UPDATE(15L, "UPDATE", "升级", 10),

    /**
     * 可换
     **/
    CHANGE(92L, "CHANGE", "可换", 9),

    /**
     * 关联
     **/
    RELATION(93L, "RELATION", "关联产品", 12),

    /**
     * 附加
     **/
    ADDITION(94L, "ADDITION", "附加", 11);

    EnumCategoryCodeType(Long key, String code, String value, int index) {
        this.key = key;
        this.code = code;
        this.value = value;
        this.index = index;
    }

    /**
     * Key for the Long-based lookups. It is compared with equals, so a null argument matches
     * nothing.
     */
    private Long key;
    private String code;
    private String value;
    /**
     * Ordering number returned by getIndex. Several constants share one; for example, every
     * category_traffic* entry has 1.
     */
    private int index;

    /**
     * Example: getValue(3L) returns 保险, because category_insurance is declared before
     * category_cancel_insurance, which has the same key.
     */
    public static String getValue(Long categoryId) {
        for (EnumCategoryCodeType param : EnumCategoryCodeType.values()) {
            if (param.getKey().equals(categoryId)) {
                return param.value;
            }
        }
        return null;
    }

    /**
     * Example: getCode(15L) returns category_route_group rather than UPDATE, because the first key
     * match is returned.
     */
    public static String getCode(Long categoryId) {
        for (EnumCategoryCodeType param : EnumCategoryCodeType.values()) {
            if (param.getKey().equals(categoryId)) {
                return param.code;
            }
        }
        return null;
    }

    /**
     * 根据code获取index
     */
    public static int getIndex(String code) {
        // A null or unknown code reaches the default. For example, getIndex("category_visa") gives
        // 14, and getIndex("x") gives 100.
        for (EnumCategoryCodeType param : EnumCategoryCodeType.values()) {
            if (param.getCode().equals(code)) {
                return param.index;
            }
        }
        return 100;
    }

    /**
     * Uses the same first-match key scan as getValue but returns the constant itself, so
     * getEnumCategoryCodeType(15L) yields category_route_group.
     */
    public static EnumCategoryCodeType getEnumCategoryCodeType(Long code) {
        for (EnumCategoryCodeType param : EnumCategoryCodeType.values()) {
            if (param.getKey().equals(code)) {
                return param;
            }
        }
        return null;
    }

    /**
     * Code lookup: "category_route_hotelcomb" yields category_route_hotelcomb, never
     * category_route_hotelcomb_app, which shares that code.
     */
    public static EnumCategoryCodeType getEnumCategoryCodeType(String code) {
        for (EnumCategoryCodeType param : EnumCategoryCodeType.values()) {
            if (param.getCode().equals(code)) {
                return param;
            }
        }
        return null;
    }


    public Long getKey() {
        return key;
    }

    /**
     * These setters write to the single shared instance of the constant, so any change is seen by
     * all later static lookups.
     */
    public void setKey(Long key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
