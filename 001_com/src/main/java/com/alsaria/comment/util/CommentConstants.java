/*
 * Holds product categories that request code matches by name(); the constructor does not keep the
 * label it is given.
 */
package com.alsaria.comment.util;

public class CommentConstants {

    // 请求数据的多个类型常量
    public static enum CategoryType {
        HOTEL("酒店"),
        ROUTE("线路"),
        SHIP("游轮"),
        COMBSHIP("游轮组合产品"),//组合产品
        PLACE("景点"),
        SPECIALPLACE("特卖会景点"),
        SPECIALROUTE("特卖线路"),
        ;

        private CategoryType(String value) {
        }
    }

}
