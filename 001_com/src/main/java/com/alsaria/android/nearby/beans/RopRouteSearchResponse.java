/*
 * Wraps a route search reply: one RopRouteSearchData with the route list, the filter condition
 * groups, paging values (totalResultSize, lastPage) and a few display strings. getData() returns
 * null until setData() or other code fills it.
 */
package com.alsaria.android.nearby.beans;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class RopRouteSearchResponse extends BaseModel {
    private RopRouteSearchData data;

    public RopRouteSearchData getData() {
        return data;
    }

    public void setData(RopRouteSearchData data) {
        this.data = data;
    }

    /**
     * Inner, not static: each instance holds a reference to the enclosing RopRouteSearchResponse,
     * so code outside the class must create one as response.new RopRouteSearchData(). Its lists
     * are stored and returned as given, not copied.
     */
    public class RopRouteSearchData {
        private List<RopRouteSearchBean> routeList;
        private List<RopGroupbuyQueryConditions> conditionsList;
        private int totalResultSize;
        private boolean lastPage;
        public String sellPrice;
        public String customizationUrl;
        public List<String> recommendDeparture;


        public int getTotalResultSize() {
            return totalResultSize;
        }

        public void setTotalResultSize(int totalResultSize) {
            this.totalResultSize = totalResultSize;
        }

        public List<RopRouteSearchBean> getRouteList() {
            return routeList;
        }

        public void setRouteList(List<RopRouteSearchBean> routeList) {
            this.routeList = routeList;
        }

        public List<RopGroupbuyQueryConditions> getConditionsList() {
            return conditionsList;
        }

        public void setConditionsList(List<RopGroupbuyQueryConditions> conditionsList) {
            this.conditionsList = conditionsList;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }
    }
}
