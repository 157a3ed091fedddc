/*
 * Response model whose data holds the route search result list, one LegoRouteSearchBean per route,
 * on top of the fields inherited from BaseModel.
 */
package com.alsaria.android.lego.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class LegoRouteListModel extends BaseModel {

    private LegoRouteData data;

    public LegoRouteData getData() {
        return data;
    }

    public void setData(LegoRouteData data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to an enclosing
     * LegoRouteListModel.
     */
    public class LegoRouteData {
        private List<LegoRouteSearchBean> routeList;

        public List<LegoRouteSearchBean> getRouteList() {
            return routeList;
        }

        public void setRouteList(List<LegoRouteSearchBean> routeList) {
            this.routeList = routeList;
        }
    }
}
