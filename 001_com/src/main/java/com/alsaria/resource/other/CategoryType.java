/*
 * Lists seven product categories. The label passed to each constructor is not kept in any field,
 * so a constant exposes only its name and ordinal.
 */
package com.alsaria.resource.other;

/**
 * 产品类型
 */
public enum CategoryType {
    /**
     * 酒店
     */
    HOTEL("酒店"),
    /**
     * 线路
     */
    ROUTE("线路"),
    /**
     * 游轮
     */
    SHIP("游轮"),
    /**
     * 游轮组合产品
     */
    COMBSHIP("游轮组合产品"),
    /**
     * 景点
     */
    PLACE("景点"),
    /**
     * 特卖会景点
     */
    SPECIALPLACE("特卖会景点"),
    /**
     * 特卖会线路
     */
    SPECIALROUTE("特卖会线路");

    CategoryType(String string) {
    }
}
