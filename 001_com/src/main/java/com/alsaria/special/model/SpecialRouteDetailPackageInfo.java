/*
 * Response model for a route product's sell packages. data holds the line names and the packages
 * as two separate lists, with nothing here linking them, both exposed through getters only.
 */
package com.alsaria.special.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 【专题】线路产品的售卖套餐与线路名
 */
public class SpecialRouteDetailPackageInfo extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<String> routeLineNames;
        private List<RopSellPackage4RouteDetail> sellPackageList;

        public List<String> getRouteLineNames() {
            return routeLineNames;
        }

        public List<RopSellPackage4RouteDetail> getSellPackageList() {
            return sellPackageList;
        }
    }
}
