/*
 * Lists sale category kinds. Each has a Chinese label that the empty constructor discards, so only
 * the constant names carry data.
 */
package com.alsaria.special.util;

/**
 * 特卖会所有类型
 *
 */

public class SpecialConstants {
    public enum CategoryType {

        HOTEL("酒店"),
        ROUTE("线路"),
        SHIP("游轮"),
        COMBSHIP("游轮组合产品"),
        PLACE("景点"),
        SPECIALPLACE("特卖会景点"),
        SPECIALROUTE("特卖会线路"),;

        CategoryType(String s) {
        }
    }
}
