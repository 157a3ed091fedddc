/*
 * Decides which page an order opens. Hotel orders open the order's hotel URL, or the native hotel
 * page with check-in and check-out dates adjusted against today. Group-buy and seckill orders open
 * h5Url or the special-offer page. For other orders, when isList is set, the code tries h5Url, the
 * route aero-hotel page and a hotel URL in turn, and only then falls back to routeByCategory. That
 * fallback maps the parent category to a CATEGORY_CODE and lets it start its own detail activity.
 * When isList is false, the fallback is used directly.
 */
package com.alsaria.mine.order.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.cm.EventCategoryNames;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.mine.base.CATEGORY_CODE;

public class OrderDetailRouter {
    
    /**
     * order must not be null. The main item may be null, in which case each product field falls
     * back to an empty string.
     */
    public static void routeOrderDetail(RopBaseOrderResponse order, Context context, boolean isRoute, boolean isList) {
        String category = order.getFatherCategoryCode();
        String subCategory = order.getCategoryCode();
        RopOrderItemBaseVo item = order.getMainClientOrderItemBaseVo();
        // Hotel is tested before sale channel, so a hotel order sold through group-buy still takes
        // the hotel path.
        if (OrderTypeChecks.isHotel(category)) {
            if (!TextUtils.isEmpty(order.getHotelDetailUrl())) {
                PayNavigationHelper.openWebView(context, order.getHotelDetailUrl(), false);
            } else {
                String todayDate = DateUtils.getToday();
                String nextDate = DateUtils.getNextDay(DateUtils.getToday());
                // If compareDate of the visit time against today returns -1, the order's visit
                // time is kept; any other result uses today. The leave time is treated the same
                // way against tomorrow.
                String checkInDate = DateUtils.compareDate(order.getVisitTime(), DateUtils.getToday()) == -1 ? order.getVisitTime() : todayDate;

                String checkOutDate = DateUtils.compareDate(order.getLeaveTime(), DateUtils.getNextDay(DateUtils.getToday())) == -1 ? order.getLeaveTime() : nextDate;
                // 酒店
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productId", item != null ? item.getProductId() : "");
                bundle.putString("hotel_name", order.getProductName());
                bundle.putString("liveIn", checkInDate);
                bundle.putString("liveOut", checkOutDate);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "hotel/HotelDetailActivity", intent);
            }
        } else if ("groupbuy".equals(order.getSaleChannel()) || "seckill".equals(order.getSaleChannel())) {
            // 团购H5
            if (!TextUtils.isEmpty(order.h5Url)) {
                // A non-empty h5Url takes priority over the native special-offer page.
                PayNavigationHelper.openWebView(context, order.h5Url, false);
            } else {
                // 特价
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The special-offer page receives the product, supplier goods and branch type ids
                // from the main item.
                bundle.putString("productId", item != null ? item.getProductId() : "");
                bundle.putString("suppGoodsId", item != null ? item.getSuppGoodsId() : "");
                bundle.putString("branchType", item != null ? item.getBranchType() : "");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
            }
        } else {
            // Only list callers try the URL and route shortcuts below before the category
            // fallback.
            if (isList) {
                if (!TextUtils.isEmpty(order.h5Url)) {
                    PayNavigationHelper.openWebView(context, order.h5Url, false);
                } else {
                    if (OrderTypeChecks.isRouteAeroHotel(category, subCategory)) {
                        SchemaRouter.openSchemaWithIntent(context, "route/HolidaySuperFreeActivity", new Intent());
                    } else if ("".equals(EventCategoryNames.getCategoryName(subCategory))
                            && !TextUtils.isEmpty(order.lvfHotelUrl)) {
                        // The only call here that passes true as the third argument to
                        // openWebView.
                        PayNavigationHelper.openWebView(context, order.lvfHotelUrl, true);
                    } else {
                        routeByCategory(context, category, order);
                    }
                }
            } else {
                // Callers outside the list skip h5Url and the other shortcuts entirely.
                routeByCategory(context, category, order);
            }
        }

    }

    /**
     * The first matching check wins, and visa also matches when the parent and sub-category
     * together pass isNsAndVisa.
     */
    private static void routeByCategory(Context context, String category, RopBaseOrderResponse order) {
        CATEGORY_CODE code = null;
        if (OrderTypeChecks.isTicket(category)) {
            // 门票
            code = CATEGORY_CODE.CATEGORY_TICKET;
        } else if (OrderTypeChecks.isRoute(category)) {
            // 线路
            code = CATEGORY_CODE.CATEGORY_ROUTE;
        } else if (OrderTypeChecks.isHotel(category)) {
            // 酒店
            code = CATEGORY_CODE.CATEGORY_HOTEL;
        } else if (OrderTypeChecks.isCruise(category)) {
            // 邮轮
            code = CATEGORY_CODE.CATEGORY_CRUISE;
        } else if (OrderTypeChecks.isVisa(category) || OrderTypeChecks.isNsAndVisa(category, order.getCategoryCode())) {
            // 签证服务
            code = CATEGORY_CODE.CATEGORY_VISA;
        } else if (CATEGORY_CODE.CATEGORY_LOCAL_PLAY.getCode().equals(category)) {
            // 当地玩乐
            code = CATEGORY_CODE.CATEGORY_LOCAL_PLAY;
        } else if (OrderTypeChecks.isWifi(category)) {
            // WiFi
            code = CATEGORY_CODE.CATEGORY_WIFI;
        }
        // An order whose category matches no branch opens nothing and shows no message.
        if (code != null) {
            code.intent2DetailActivity(context, order);
        }
    }
}
