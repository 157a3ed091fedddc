/*
 * Builds page URLs for the resource chooser by appending query parameters to a base URL taken from
 * the given parameters. Each builder returns an empty string when its inputs are null. appendParam
 * leaves a null or empty base untouched, so a missing base gives a null or empty result rather
 * than a bare query string.
 */
package com.alsaria.route.superfreedom.chooseresource.helper;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.SuperFreeHotelModel;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.superfreedom.chooseresource.product.SuperFreeHotelPart.HotelSearchParams;
import com.alsaria.route.superfreedom.chooseresource.utils.SuperFreeAddResDialog.AddResParams;

public class ResourceUrlBuilder {

    public static String buildDialogUrl(AddResParams params) {
        if (params == null) {
            return "";
        }
        // The dialog's title field serves as the base URL; only adultCount is appended.
        String url = params.title;

        url = appendParam(url,"adultCount", params.adultCount);

        return url;
    }

    public static String buildHotelUrl(HotelSearchParams params,
                                       SuperFreeHotelModel bean,
                                       String goodsNum,
                                       boolean isDirectLink,
                                       int adultCount) {

        if (bean == null || params == null) {
            return "";
        }
        // changeHotelUrl is the base. When it is null or empty, the result is empty and nothing is
        // appended.
        String url =StringUtils.nullToEmpty(params.changeHotelUrl);
        url = appendParam(url, "visitDate", bean.visitDate);
        url = appendParam(url, "leaveDate", bean.leaveDate);
        url = appendParam(url, "productId", bean.productId);
        url = appendParam(url, "goodsId", bean.getGoodsId());
        url = appendParam(url, "goodsNum", goodsNum);
        url = appendParam(url, "arrivalCityName", params.returnCity);
        url = appendParam(url, "districtId", params.districtId);
        url = appendParam(url, "shoppingUuid", params.shoppingUuid);
        // Booleans and ints are appended in their string form, for example isRecommend=true and
        // adultCount=2.
        url = appendParam(url, "isRecommend", isDirectLink);
        url = appendParam(url,"adultCount",adultCount);
        return url;
    }

    public static String buildCommentHotelUrl(HotelSearchParams params,
                                       SuperFreeHotelModel bean,
                                       String goodsNum,
                                       boolean isDirectLink,
                                       int adultCount) {

        if (bean == null || params == null) {
            return "";
        }
        // hotelDetailUrl is the base. When it is null or empty, the result is empty.
        String url = StringUtils.nullToEmpty(params.hotelDetailUrl);
        url = appendParam(url, "visitDate", bean.visitDate);
        url = appendParam(url, "leaveDate", bean.leaveDate);
        url = appendParam(url, "shoppingUuid", params.shoppingUuid);
        url = appendParam(url, "productId", bean.productId);
        // commentCount is converted with HolidayUtils.parseIntOrZero and then turned back into
        // text.
        url = appendParam(url, "commentNum", HolidayUtils.parseIntOrZero(bean.commentCount) + "");
        url = appendParam(url, "goodsNum", goodsNum);
        url = appendParam(url, "goodsId", bean.getGoodsId());
        url = appendParam(url, "isRecommend", isDirectLink);
        url = appendParam(url,"adultCount",adultCount);
        return url;
    }

    private static String appendParam(String s, String key, Object value) {
        // A null or empty input is returned as is, so nothing is appended to a missing base.
        if (!StringUtils.isNotEmpty(s)) {
            return s;
        }
        // Example: base detail? with key goodsNum and value 2 gives detail?goodsNum=2, and adding
        // adultCount 2 gives detail?goodsNum=2&adultCount=2. A base without ? gets & even before
        // its first parameter. Values are appended without encoding, and a null value becomes the
        // text null.
        if (s.endsWith("?")) {
            s += key + "=" + value;
        } else {
            s += "&" + key + "=" + value;
        }
        return s;
    }
}
