/*
 * Flight query parameters: buildParams sends hasFlight and the passenger counts, plus only the
 * goodsIds, quantities and categoryIds lists.
 */
package com.alsaria.route.superfreedom.chooseresource.request.params;

/**
 * 机票查询参数
 */

public class FlightParams extends BaseParams {
    public boolean hasFlight;
    public String adultCount;
    public String childCount;

    public String[] paramKeys = new String[] {
        "goodsIds", "quantities", "categoryIds",
    };

    @Override
    public String[] getParamKeys() {
        return paramKeys;
    }
}
