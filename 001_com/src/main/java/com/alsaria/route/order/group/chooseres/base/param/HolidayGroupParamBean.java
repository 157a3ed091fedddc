/*
 * Plain holder for the request values that HolidayGroupParamBuilder.buildParams copies field by
 * field into request parameters; adultCount and childCount go out as loadAdultQuantity and
 * loadChildQuantity.
 */
package com.alsaria.route.order.group.chooseres.base.param;

import java.io.Serializable;

/**
 * 目的地跟参接口请求bean
 */

public class HolidayGroupParamBean implements Serializable {
    public String routeType;
    public String lineRouteId;
    public String productId;
    public String productDestId;
    public boolean packageTypeFlag;
    public boolean apiFlightFlag;
    public int adultCount;
    public int childCount;
    public int baseAdultQuantity;
    public int baseChildQuantity;
    public String visitDate;
    public String unLoginSession;

}
