/*
 * Product category kinds; each constant's label is passed to an empty constructor, so it is not
 * kept.
 */
package com.alsaria.base.bean;

public enum CategoryType {
    HOTEL("酒店"), ROUTE("线路"), SHIP("游轮"), COMBSHIP("游轮组合产品"), PLACE("景点"), SPECIALPLACE(
            "特卖会景点"), SPECIALROUTE("特卖线路");
    // 构造方法
    private CategoryType(String sName) {
        // sName 仅供描述对象相关信息
    }
}
