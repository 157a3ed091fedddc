package com.tellevio.android.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.storage.model.RopBaseOrderResponse;

/**
 * The categories of an order in the older app. The server names an order's category by the
 * constant's name ("CATEGORY_HOTEL"); a category opens the order's product page.
 */
public enum CATEGORY_CODE {
    CATEGORY_TICKET,
    CATEGORY_HOTEL,
    CATEGORY_ROUTE,
    CATEGORY_CRUISE,
    CATEGORY_VISA,
    CATEGORY_TRAFFIC_FLIGHT,
    CATEGORY_TRAFFIC_TRAIN,
    CATEGORY_WIFI,
    CATEGORY_PRESALE;

    public String getCode() {
        return name();
    }

    public String getKey() {
        return name();
    }

    /** The category of the order (its own, else its parent's), or null for another one. */
    public static CATEGORY_CODE fromOrder(RopBaseOrderResponse order) {
        return order == null ? null : fromCodes(order.getCategoryCode(), order.getFatherCategoryCode());
    }

    public static CATEGORY_CODE fromOrder(com.tellevio.android.order.model.RopBaseOrderResponse order) {
        return order == null ? null : fromCodes(order.getCategoryCode(), order.getFatherCategoryCode());
    }

    private static CATEGORY_CODE fromCodes(String... codes) {
        for (String code : codes) {
            for (CATEGORY_CODE category : values()) {
                if (category.name().equals(code)) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Opens the product page of the order in the web page: a hotel's own page, a Wi-Fi
     * product's page, else the product's mobile page. Nothing opens without one.
     */
    public void openDetail(Context context, RopBaseOrderResponse order) {
        String url;
        if (this == CATEGORY_HOTEL) {
            url = order.getHotelDetailUrl();
        } else if (this == CATEGORY_WIFI) {
            url = order.getWifiPhoneDetailUrl();
        } else {
            url = order.getWapUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            Utils.openWebPage(context, url, order.getProductName(), true);
        }
    }
}
