/*
 * Shared keys, a currency symbol and a product category enum for the comment feature. The string
 * constants are compile-time constants, so referencing classes get the values inlined and must be
 * rebuilt when a value changes.
 */
package com.alsaria.android.comment.pbc.bean;

public class CommentConstants {
    /**入口类型*/
    public static final String QUERY_TYPE = "query_type";
    public static final String TRANSFER_DOMESTIC_GROUP_PACKAGE = "isDomesticGroupPackage";
    public static final String TRANSFER_RELATED_COMMENT_COUNT	= "relatedCommentCount";
    public static final String TRANSFER_RELATED_COMMENT_TYPE	= "relatedCommentType";
    public static final String TRANSFER_TAGS_MAP	= "tags_map";
    public static final String TRANSFER_NAME	= "name";
    public static final String TRANSFER_PRODUCTNAME	= "ProductName";
    public static final String RMB = "¥";
    public static final String COMMENT_VO = "commentVo";

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private CommentConstants(){}

    /**
     * Seven categories, each built with a Chinese display label passed to the constructor.
     */
    public enum CategoryType{

        HOTEL("酒店"),
        ROUTE("线路"),
        SHIP("游轮"),
        COMBSHIP("游轮组合产品"),
        PLACE("景点"),
        SPECIALPLACE("特卖会景点"),
        SPECIALROUTE("特卖线路");

        CategoryType(String title) {
        }
    }
}
