/*
 * Shopping filter parameters with nine list keys. flightDates, flightNos, seatCodes and
 * toBackTypes are not among buildFilterMap's own lists, so only a flight part's fillParams can
 * supply them.
 */
package com.alsaria.route.superfreedom.chooseresource.request.params;

/**
 * 购物筛选接口参数
 */

public class ShoppingParams extends BaseParams {
    public String shoppingUuid;
    public String departureCityCode;
    public String arrivalCityCode;
    public String adultCount;
    public String childCount;

    public String[] paramKeys = new String[] {
            "quantities", "visitDates", "leaveDates", "categoryIds", "goodsIds",
            "flightDates", "flightNos", "seatCodes", "toBackTypes"
    };

    @Override
    public String[] getParamKeys() {
        return paramKeys;
    }
}
