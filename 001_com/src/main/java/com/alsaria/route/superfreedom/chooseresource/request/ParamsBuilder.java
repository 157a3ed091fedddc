/*
 * Builds one HttpRequestParams for a shopping filter, flight query or recommended-goods query from
 * a mode, a parameter object and the page's dynamic parts. buildParams first adds the fixed fields
 * for whichever mode flag is set. It then asks buildFilterMap to gather per-resource lists from
 * every part and adds only the list keys that the parameter object's getParamKeys names. A single
 * shared instance comes from getInstance, and it keeps no state between calls.
 */
package com.alsaria.route.superfreedom.chooseresource.request;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.SuperFreeParams;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.superfreedom.chooseresource.helper.DynamicViewList;
import com.alsaria.route.superfreedom.chooseresource.product.SuperFreeFlightPart;
import com.alsaria.route.superfreedom.chooseresource.request.params.BaseParams;
import com.alsaria.route.superfreedom.chooseresource.request.params.CheckOrderParams;
import com.alsaria.route.superfreedom.chooseresource.request.params.FlightParams;
import com.alsaria.route.superfreedom.chooseresource.request.params.ShoppingParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数构造器
 */

public class ParamsBuilder {
    private static ParamsBuilder instance;

    private ParamsBuilder() {
    }

    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ParamsBuilder getInstance() {
        if (instance == null) {
            instance = new ParamsBuilder();
        }

        return instance;
    }

    /**
     * 绑定请求参数
     */
    public HttpRequestParams buildParams(
            BaseParams baseParams, List<DynamicViewList> viewList, RequestMode requestMode
    ) {
        HttpRequestParams params = new HttpRequestParams();

        // Without parameters or a mode there is nothing to fill in, so an empty set is returned.
        if (baseParams == null || requestMode == null) {
            return params;
        }

        // Flags are checked in the order shopping, flight, recommend, and only the first true one
        // is used. baseParams must be the matching subclass or the cast throws ClassCastException.
        // With no flag set, only list parameters are added.
        if (requestMode.isShopping) {
            // 购物筛选
            ShoppingParams shoppingParams = (ShoppingParams) baseParams;
            params.addParam("shoppingUuid", shoppingParams.shoppingUuid);
            params.addParam("departureCityCode", shoppingParams.departureCityCode);
            params.addParam("arrivalCityCode", shoppingParams.arrivalCityCode);
            params.addParam("adultCount", shoppingParams.adultCount);
            params.addParam("childCount", shoppingParams.childCount);
            // Shopping and recommend modes both send an empty coupon code with couponFlag false.
            params.addParam("couponCode", "");
            params.addBooleanParam("couponFlag", false);
        } else if (requestMode.isFlight) {
            // 机票查询
            FlightParams flightParams = (FlightParams) baseParams;
            params.addBooleanParam("hasFlight", flightParams.hasFlight);
            params.addParam("adultCount", flightParams.adultCount);
            params.addParam("childCount", flightParams.childCount);
        } else if (requestMode.isRecommend) {
            // 推荐商品
            CheckOrderParams hotelParams = (CheckOrderParams) baseParams;
            params.addParam("shoppingUuid", hotelParams.shoppingUuid);
            params.addParam("departureCityCode", hotelParams.departureCityCode);
            params.addParam("arrivalCityCode", hotelParams.arrivalCityCode);
            params.addParam("adultCount", hotelParams.adultCount);
            params.addParam("childCount", hotelParams.childCount);

            if (StringUtils.isNotEmpty(hotelParams.recommendId)) {
                // 指定了推荐商品时附带推荐信息
                params.addParam("recommendId", hotelParams.recommendId);
                params.addParam("arrivalCity", hotelParams.arrivalCity);
                params.addParam("arrivalDestId", hotelParams.arrivalDestId);
            }
            params.addParam("couponCode", "");
            params.addBooleanParam("couponFlag", false);
        }

        // 动态列表的参数
        Map<String, List<String>> paramsMap = buildFilterMap(viewList, requestMode);

        // An empty map, which results from a null or empty viewList, adds no list parameters at
        // all.
        if (paramsMap != null && paramsMap.size() > 0) {
            // 各个版块的参数
            String[] keys = baseParams.getParamKeys();

            // The parameter type decides which lists are sent: BaseParams names none, FlightParams
            // three and ShoppingParams nine. A named key with no map entry is passed to
            // addListParam as null.
            if (keys != null && keys.length > 0) {
                for (String key : keys) {
                    params.addListParam(key, paramsMap.get(key));
                }
            }
        }

        return params;
    }

    /**
     * 构造各版块的列表参数，机票版块自行填充
     */
    private Map<String, List<String>> buildFilterMap(List<DynamicViewList> viewList, RequestMode requestMode) {
        // Flight parts write their own keys straight into this map through fillParams, while every
        // other part feeds the five shared lists below.
        Map<String, List<String>> paramsMap = new HashMap<>();
        // 所有版块的参数
        List<String> quantities = new ArrayList<>();
        List<String> visitDates = new ArrayList<>();
        List<String> leaveDates = new ArrayList<>();
        List<String> categoryIds = new ArrayList<>();
        List<String> goodsIds = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(viewList)) {
            // Parts are visited in viewList order, and within a part in its map's iteration order,
            // so index i in every list describes one resource. Example: parts with 2 and 1 entries
            // give five lists of 3 elements each, the first two from the first part.
            for (DynamicViewList item : viewList) {
                // 机票数据另行处理
                if (item instanceof SuperFreeFlightPart) {
                    SuperFreeFlightPart flightPart = (SuperFreeFlightPart) item;

                    flightPart.fillParams(paramsMap, requestMode);
                } else {
                    Map<String, SuperFreeParams> params = item.getParamsMap();

                    if (params != null && params.size() > 0) {
                        for (Map.Entry<String, SuperFreeParams> entry : params.entrySet()) {
                            SuperFreeParams freeParams = entry.getValue();
                            quantities.add(freeParams.quantity);
                            visitDates.add(freeParams.visitDate);
                            leaveDates.add(freeParams.leaveDate);
                            categoryIds.add(freeParams.categoryId);
                            goodsIds.add(freeParams.goodsId);
                        }
                    }
                }
            }

            // These puts run after the loop, so they overwrite any of these five keys that a
            // flight part wrote. Each list first passes through
            // HolidayOrderUtils.replaceNullWithEmpty.
            paramsMap.put("quantities", HolidayOrderUtils.replaceNullWithEmpty(quantities));
            paramsMap.put("visitDates", HolidayOrderUtils.replaceNullWithEmpty(visitDates));
            paramsMap.put("leaveDates", HolidayOrderUtils.replaceNullWithEmpty(leaveDates));
            paramsMap.put("categoryIds", HolidayOrderUtils.replaceNullWithEmpty(categoryIds));
            paramsMap.put("goodsIds", HolidayOrderUtils.replaceNullWithEmpty(goodsIds));
        }

        return paramsMap;
    }
}
