/*
 * Holds one bookable hotel goods with its price in two forms, breakfast and cancel details, and
 * stock and reserve flags; successFlag is a string here.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class SftHotelGoodsVO implements Serializable {
    public String productBranchId;
    public String goodsId;
    public String goodsName;
    public String sellPrice;
    public String sellPriceYuan;
    public String breakFastDesc;
    public String cancelStrategyType;
    public String cancelStrategyContent;
    public boolean lessStockFlag;
    public boolean reserveFlag;
    public String successFlag;
}
