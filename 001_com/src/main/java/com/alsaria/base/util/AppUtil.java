/*
 * Answers order questions for the older order screens by delegating. Category and channel checks
 * go to OrderTypeChecks, pay-type codes to OrderUtils, and amount text to ArithmeticUtils. Several
 * methods are aliases of a single check: isTicket and isTicketCategory, isCruise and isShip, the
 * three wifi names, isFlightOrder and isPlaneOrder, and getPayTypeCode and getPayTypeNum. The
 * methods that take an order return false when it is null.
 */
package com.alsaria.base.util;

import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.tellevio.android.order.util.OrderUtils;

/**
 * Order rules of the older order screens: the order's category by its category code (the
 * checks of OrderTypeChecks), its pay type, and how amounts are shown.
 */
public class AppUtil {

    /** An amount without needless decimals; zero and less show as "0". */
    public static String formatPrice(double price) {
        return ArithmeticUtils.formatPrice(price);
    }

    /** 0 for a part payment ("PART"), 1 for the last one ("LAST"), otherwise 2 (full). */
    public static int getPayTypeCode(String payType) {
        return OrderUtils.getPayTypeCode(payType);
    }

    public static int getPayTypeNum(String payType) {
        return getPayTypeCode(payType);
    }

    /** An order paid in parts: its pay type is not the full one. */
    public static boolean isGradationOrder(RopBaseOrderResponse order) {
        // The null check runs first, so a missing order is never in parts. For example, "PART"
        // gives 0 and "LAST" gives 1, neither is 2, so the result is true; any other pay type
        // gives 2 and false.
        return order != null && getPayTypeCode(order.getPayType()) != 2;
    }

    public static boolean isIntentionOrder(String guarantee) {
        return OrderTypeChecks.isBizIntention(guarantee);
    }

    public static boolean isTicket(String categoryCode) {
        return OrderTypeChecks.isTicket(categoryCode);
    }

    public static boolean isTicketCategory(String categoryCode) {
        return OrderTypeChecks.isTicket(categoryCode);
    }

    public static boolean isHotel(String categoryCode) {
        return OrderTypeChecks.isHotel(categoryCode);
    }

    public static boolean isVisa(String categoryCode) {
        return OrderTypeChecks.isVisa(categoryCode);
    }

    public static boolean isRoute(String categoryCode) {
        return OrderTypeChecks.isRoute(categoryCode);
    }

    public static boolean isCruise(String categoryCode) {
        return OrderTypeChecks.isCruise(categoryCode);
    }

    public static boolean isShip(String categoryCode) {
        // An alias: isShip and isCruise run the same cruise check.
        return OrderTypeChecks.isCruise(categoryCode);
    }

    public static boolean isTrain(String categoryCode) {
        return OrderTypeChecks.isTrainTraffic(categoryCode);
    }

    public static boolean isBus(String categoryCode) {
        return OrderTypeChecks.isBus(categoryCode);
    }

    public static boolean isFlight(String categoryCode) {
        return OrderTypeChecks.isFlight(categoryCode);
    }

    public static boolean isWifi(String categoryCode) {
        return OrderTypeChecks.isWifi(categoryCode);
    }

    public static boolean isWifiPhone(String categoryCode) {
        return OrderTypeChecks.isWifi(categoryCode);
    }

    public static boolean isWifiPhoneCard(String categoryCode) {
        return OrderTypeChecks.isWifi(categoryCode);
    }

    /**
     * These three route checks take the route's business type, not the category code the checks
     * above take.
     */
    public static boolean isDomesticRoute(String routeBizType) {
        return OrderTypeChecks.isInbound(routeBizType);
    }

    public static boolean isAbroadRoute(String routeBizType) {
        return OrderTypeChecks.isOutbound(routeBizType);
    }

    public static boolean isAroundRoute(String routeBizType) {
        return OrderTypeChecks.isAround(routeBizType);
    }

    /** A group-buy or flash-sale channel. */
    public static boolean isSpecialSale(String saleChannel) {
        return OrderTypeChecks.isGroupOrSeckill(saleChannel);
    }

    /**
     * The insurance check needs both codes, the father category and the category, passed together.
     */
    public static boolean isInsurance(String fatherCategoryCode, String categoryCode) {
        return OrderTypeChecks.isInsuranceOrder(fatherCategoryCode, categoryCode);
    }

    public static boolean isTrainOrder(RopBaseOrderResponse order) {
        // The train check is given the order's father category code, not its category code. A null
        // order gives false without calling the check.
        return order != null && isTrain(order.getFatherCategoryCode());
    }

    public static boolean isFlightOrder(RopBaseOrderResponse order) {
        // Same pattern as isTrainOrder, but with the flight check.
        return order != null && isFlight(order.getFatherCategoryCode());
    }

    public static boolean isPlaneOrder(RopBaseOrderResponse order) {
        // Same answer as isFlightOrder, including false for a null order.
        return isFlightOrder(order);
    }
}
