/*
 * Reply for main goods loading: Data holds product identity, package groups, route and traffic
 * details, the branch list, base adult and child quantities, and change-tip data.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class HolidayLoadMainGoodsModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements Serializable {

        public String productType;
        public String bizCategoryId;
        public String subCategoryId;
        public String productId;
        public String productName;
        public boolean packageTypeFlag;
        public String packageType;
        public List<ProdPackageGroupVo> prodPackageGroupVoList;
        /**
         * Flag kept beside loadChangeTipVo; the two are not linked here, so a true flag may come
         * with a null tip object.
         */
        public boolean loadChanged;
        public RoutePresentVo  loadRoutePresentVo;
        public HolidayLoadChangeTipVo loadChangeTipVo;
        public LineRouteVo  prodLineRouteVo;
        public ProdTrafficModel prodTraffic;
        public List<ProductBranchBaseVo> productBranchVoList;
        public String dayNight;
        public int baseAdultQuantity;
        public int baseChildQuantity;
        public String including;
        public boolean combHotelFlag;
        public boolean hasCancelLossGoods;
    }
}
