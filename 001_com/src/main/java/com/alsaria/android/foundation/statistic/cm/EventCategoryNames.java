/*
 * Maps a product-line category key to its Chinese display name, and returns a generic route label
 * for any key it does not recognise.
 */
package com.alsaria.android.foundation.statistic.cm;

/**
 * 产品分类名称
 */
public class EventCategoryNames {

    /**
     * 各产品线的名称
     */
    public static String getCategoryName(String category){
        // The literal sits on the left of each comparison, so a null category never throws and
        // instead falls through to the default label.
        if ("CATEGORY_ROUTE_GROUP".equals(category)){
            return "跟团游";
        }else if ("CATEGORY_ROUTE_LOCAL".equals(category)){
            return "当地游";
        }else if ("CATEGORY_ROUTE_HOTELCOMB".equals(category)){
            return "酒店套餐";
        }else if ("CATEGORY_ROUTE_FREEDOM".equals(category)){
            return "自由行";
        }else if ("CATEGORY_ROUTE_AERO_HOTEL".equals(category)){
            return "交通+X";
        }else if ("CATEGORY_ROUTE_WINE_SCENERY".equals(category)){
            return "酒+景";
        }else if ("CATEGORY_ROUTE_TRAFFIC_WINE".equals(category)){
            return "机+酒";
        }else{
            return "线路";
        }

    }
}
