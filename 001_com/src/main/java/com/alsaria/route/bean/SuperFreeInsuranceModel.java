/*
 * Holds an insurance group by product type and name with the goods offered in it; neither type
 * here implements Serializable.
 */
package com.alsaria.route.bean;

import java.util.List;

public class SuperFreeInsuranceModel {

    public String productType;
    public String groupName;

    public List<GoodsVOsBean> goodsVOs;

    /**
     * Inner, non-static class, so each goods instance needs an enclosing SuperFreeInsuranceModel.
     */
    public class GoodsVOsBean {

        public String goodsName;
        public String productId;
        public String productName;
        public String productBranchId;
        public String branchName;
        public String branchDesc;
        public String sellPrice;
        public String suppGoodsId;
        public String insuranceType;
        public String categoryId;
        public int daysOfInsurance;
    }
}
