package com.alsaria.storage.model;

import java.io.Serializable;
import java.util.List;

/**
 * Describes an alternative hotel branch and its goods, with price and priceYuan as separate
 * doubles, a group id, and the branch properties in props.
 */
public class PreSellChangeHotel  implements Serializable {
    public String productBranchId;
    public String branchName;
    public String days;
    public String goodsId;
    public String goodsName;
    public double price;
    public double priceYuan;
    public int groupId;
    public List<PreSellBranchPropVO> props;
}
