/*
 * Builds order query data: date labels that carry a day count, the payment-page launch for an
 * order picked from the list, and the HTTP params that the detail loader sends. startOrderList and
 * buildQueryParams walk the same category-to-queryType chain, and the first match wins. They
 * differ on an unmatched category: buildQueryParams leaves queryType out, while startOrderList
 * falls back to the order's own parent category code.
 */
package com.alsaria.mine.order.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.mine.base.CATEGORY_CODE;

public class OrderQueryHelper {
    
    /**
     * The day count comes from DateUtils.getDateDiff using the yyyy-MM-dd pattern, so both dates
     * must be in that form. The label appends startDate and then that count.
     */
    public static String buildDateLabel(String startDate, String endDate, boolean isFree) {
        long dateDiff = DateUtils.getDateDiff(startDate, endDate, "yyyy-MM-dd");
        StringBuilder sb = new StringBuilder();
        if (isFree) {
            sb.append("").append(startDate).append("")
                    .append(dateDiff).append("");
        } else {
            sb.append("").append(startDate).append("").append("")
                    .append(dateDiff).append("");
        }
        return sb.toString();
    }

    /**
     * Computes the day count the same way as buildDateLabel.
     */
    public static String buildDateSuffixLabel(String startDate, String endDate, boolean isFree) {
        long dateDiff = DateUtils.getDateDiff(startDate, endDate, "yyyy-MM-dd");
        StringBuilder sb = new StringBuilder();
        if (isFree) {
            sb.append("").append(startDate).append("")
                    .append(dateDiff).append("");
        } else {
            sb.append("").append(startDate).append("").append("")
                    .append(dateDiff).append("");
        }
        return sb.toString();
    }

    /**
     * The route comes from OrderActions.getPayActivity, so the split-payment and bank-payment
     * rules decide which page opens. categoryCode picks the queryType and the id source, while
     * order supplies every other value.
     */
    public static void startOrderList(Context context, RopBaseOrderResponse order, String categoryCode, int flag) {
        Intent intent = new Intent();
        String payActivity = OrderActions.getPayActivity(order);
        Bundle bundle = new Bundle();
        // The queryType chain matches buildQueryParams, except for the final fallback to the
        // order's parent category code.
        if (OrderTypeChecks.isTrainTraffic(categoryCode)) {
            bundle.putString("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode());
        } else if (OrderTypeChecks.isFlight(categoryCode)) {
            bundle.putString("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode());
        } else if (OrderTypeChecks.isIntlAeroplane(categoryCode)) {
            bundle.putString("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_INTL_AEROPLANE.getCode());
        } else if (OrderTypeChecks.isBus(categoryCode)) {
            bundle.putString("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_BUS.getCode());
        } else if (OrderTypeChecks.isCar(categoryCode)) {
            bundle.putString("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_CAR.getCode());
        } else if (OrderTypeChecks.isVip(categoryCode)) {
            bundle.putString("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_VIP.getCode());
        } else if (OrderTypeChecks.isFinance(categoryCode)) {
            bundle.putString("queryType", CATEGORY_CODE.CATEGORY_FINANCE.getCode());
        } else if (OrderTypeChecks.isDrive(categoryCode)) {
            bundle.putString("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_DRIVE.getCode());
        } else if (OrderTypeChecks.isNs(categoryCode)) {
            bundle.putString("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_NS.getCode());
        } else {
            bundle.putString("queryType", order.getFatherCategoryCode());
        }

        bundle.putString("from", "mineorder_list");
        // flag 1 sends orderMainId in place of orderId. Otherwise, international flight codes send
        // orderNo and all other codes send getOrderId.
        if (flag == 1) {
            bundle.putString("orderMainId", order.orderMainId);
        } else {
            bundle.putString("orderId", OrderTypeChecks.isIntlAeroplane(categoryCode) ? order.orderNo : order.getOrderId());
        }
        // useCtsPay is copied as is under usedCtsPay.
        bundle.putBoolean("usedCtsPay", order.useCtsPay);
        if (order.installment == 5) {
            bundle.putBoolean("", true);
        }
        // 是否为预售订单
        bundle.putBoolean("presaleFlag", "".equals(order.preSaleFlag) || "".equals(order.preSaleFlag));
        // The unpaid exchange order id is passed even when null.
        bundle.putString("exchangeOrderId", order.unPayExchangOrderId);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, payActivity, intent);
    }

    /**
     * queryType is added only when one of the checks matches, and orderId is always added last.
     * Example: a flight code gives the flight queryType plus orderId, while a code that matches
     * nothing gives orderId alone.
     */
    public static HttpRequestParams buildQueryParams(String categoryCode, String orderId) {
        HttpRequestParams params = new HttpRequestParams();
        if (OrderTypeChecks.isTrainTraffic(categoryCode)) {
            params.addParam("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode());
        } else if (OrderTypeChecks.isFlight(categoryCode)) {
            params.addParam("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode());
        } else if (OrderTypeChecks.isIntlAeroplane(categoryCode)) {
            params.addParam("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_INTL_AEROPLANE.getCode());
        } else if (OrderTypeChecks.isBus(categoryCode)) {
            params.addParam("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_BUS.getCode());
        } else if (OrderTypeChecks.isCar(categoryCode)) {
            params.addParam("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_CAR.getCode());
        } else if (OrderTypeChecks.isVip(categoryCode)) {
            params.addParam("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_VIP.getCode());
        } else if (OrderTypeChecks.isFinance(categoryCode)) {
            params.addParam("queryType", CATEGORY_CODE.CATEGORY_FINANCE.getCode());
        } else if (OrderTypeChecks.isDrive(categoryCode)) {
            params.addParam("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_DRIVE.getCode());
        }
        params.addParam("orderId", orderId);
        return params;
    }
}
