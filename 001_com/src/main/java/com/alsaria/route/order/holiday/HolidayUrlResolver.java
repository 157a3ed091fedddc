/*
 * Maps a product type to a type code and to a message endpoint, testing around, inbound and
 * outbound lines in that order. The first test that holds decides the result, and a type that
 * matches none falls back to the around values.
 */
package com.alsaria.route.order.holiday;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.http.RouteUrls;

/**
 * 自助游：url解析组件
 */
public class HolidayUrlResolver {

    /**
     * 根据产品类型返回对应的类型编码，默认37
     */
    public static String getProductTypeCode(String productType) {
        String productTypeCode = "37";
        if (HolidayUtils.isAroundLine(productType)) {
            productTypeCode = "37";
        } else if (HolidayUtils.isInboundLine(productType)) {
            productTypeCode = "40";
        } else if (HolidayUtils.isOutboundLine(productType)) {
            productTypeCode = "43";
        }
        return productTypeCode;
    }

    public static ApiEndpoint getMessageUrl(String productType) {
        // Starts at the around endpoint, so an unmatched type shares its URL.
        RouteUrls key = RouteUrls.HOLIDAY_AROUND_GET_MESSAGE;
        if (HolidayUtils.isAroundLine(productType)) {
            key = RouteUrls.HOLIDAY_AROUND_GET_MESSAGE;
        } else if (HolidayUtils.isInboundLine(productType)) {
            key = RouteUrls.HOLIDAY_DOMESTIC_GET_MESSAGE;
        } else if (HolidayUtils.isOutboundLine(productType)) {
            key = RouteUrls.HOLIDAY_ABROAD_GET_MESSAGE;
        }
        // The RouteUrls constant is returned as an ApiEndpoint, so RouteUrls must be assignable to
        // that type.
        return key;
    }
}
