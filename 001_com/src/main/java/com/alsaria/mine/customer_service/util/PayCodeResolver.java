/*
 * Maps an order's category id, sub-category id and product type to a pay code string. A non-empty
 * categoryId is matched through an ordered chain of OrderTypeChecks tests and CATEGORY_CODE
 * comparisons, and the first branch that matches wins. An empty categoryId falls back to the
 * prodProductType string. Any input that matches no branch returns an empty string.
 */
package com.alsaria.mine.customer_service.util;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.mine.base.CATEGORY_CODE;

/**
 * 支付码解析器
 */
public class PayCodeResolver {
    
    public static String resolvePayCode(String categoryId, String subCatId, String prodProductType) {
        String payCode = "";

        // StringUtils.isEmpty decides the branch, so a null or empty categoryId skips every
        // category test and only prodProductType is used.
        if (!StringUtils.isEmpty(categoryId)) {
            // The three local-play checks run before the plain ticket comparison, so an order that
            // passes one of them never reaches the CATEGORY_TICKET branch.
            if(OrderTypeChecks.isLocalPlayConnects(categoryId,subCatId)){
                payCode = "34072";
            }else if(OrderTypeChecks.isLocalPlayShowTicket(categoryId,subCatId)){
                payCode = "34012";
            }else if(OrderTypeChecks.isLocalPlaySport(categoryId,subCatId)){
                payCode = "2893558";
            }else if(categoryId.equals(CATEGORY_CODE.CATEGORY_TICKET.getCode())){
                payCode = "34012";
            }else if(categoryId.equals(CATEGORY_CODE.CATEGORY_ROUTE.getCode())) {
                // For a route category, GROUP and LOCAL give 32050, HOTELCOMB and FREEDOM give
                // 31068, and any other non-empty sub-category gives 35146. An empty subCatId
                // leaves the result empty.
                if (!StringUtils.isEmpty(subCatId)) {
                    if ("CATEGORY_ROUTE_GROUP".equals(subCatId)) {
                        payCode = "32050";
                    } else if ("CATEGORY_ROUTE_LOCAL".equals(subCatId)) {
                        payCode = "32050";
                    }else if ("CATEGORY_ROUTE_HOTELCOMB".equals(subCatId)) {
                        payCode = "31068";
                    } else if ("CATEGORY_ROUTE_FREEDOM".equals(subCatId)) {
                        payCode = "31068";
                    }else{
                        payCode = "35146";
                    }
                }
            }else if(categoryId.equals(CATEGORY_CODE.CATEGORY_HOTEL.getCode())){
                payCode = "31069";
            }else if(categoryId.equals(CATEGORY_CODE.CATEGORY_CRUISE.getCode())) {
                payCode = "32051";
            }else if(OrderTypeChecks.isVisa(categoryId)||OrderTypeChecks.isNsAndVisa(categoryId, subCatId)){
                payCode = "32052";
            }else if(categoryId.equals(CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode())){
                payCode = "34069";
            }else if(categoryId.equals(CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode())){
                payCode = "39046";
            }else if(categoryId.equals(CATEGORY_CODE.CATEGORY_TRAFFIC_INTL_AEROPLANE.getCode())){
                payCode = "31070";
            }else if(categoryId.equals(CATEGORY_CODE.CATEGORY_TRAFFIC_NS.getCode())){
                // This uses the same sub-category table as the route branch, so the same subCatId
                // gives the same code under both categories.
                if (!StringUtils.isEmpty(subCatId)) {
                    if ("CATEGORY_ROUTE_GROUP".equals(subCatId)) {
                        payCode = "32050";
                    } else if ("CATEGORY_ROUTE_LOCAL".equals(subCatId)) {
                        payCode = "32050";
                    }else if ("CATEGORY_ROUTE_HOTELCOMB".equals(subCatId)) {
                        payCode = "31068";
                    } else if ("CATEGORY_ROUTE_FREEDOM".equals(subCatId)) {
                        payCode = "31068";
                    }else{
                        payCode = "35146";
                    }
                }
            }else if(categoryId.equals(CATEGORY_CODE.CATEGORY_WIFI.getCode())){
                payCode = "36039";
            }else if(OrderTypeChecks.isInsuranceOrder(categoryId,subCatId)){
                payCode = "32053";
            }
        }else {
            // The match is exact and case-sensitive: "hotel" or null match no branch and yield an
            // empty string.
            if ("HOTEL".equals(prodProductType)) {
                payCode = "31069";
            }else if ("CRUISE".equals(prodProductType)) {
                payCode = "32051";
            }else if ("TICKET".equals(prodProductType)) {
                payCode = "34012";
            }else if ("VISA".equals(prodProductType)) {
                payCode = "32052";
            }
        }
        
        return payCode;
    }
}
