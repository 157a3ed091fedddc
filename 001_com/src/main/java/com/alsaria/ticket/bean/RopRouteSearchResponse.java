/*
 * Response model for a route search page: BaseModel plus a data object holding the route rows,
 * filter conditions, a total count and a last-page flag. The data object keeps private fields
 * behind accessors and also has three public extras.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;

import java.util.List;

/**
 * 跟团游列表
 */
public class RopRouteSearchResponse extends BaseModel {

    private RopRouteSearchData data;

    public RopRouteSearchData getData() {
        return data;
    }

    public void setData(RopRouteSearchData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing RopRouteSearchResponse
     * instance, and building one with new needs an outer object.
     */
    public class RopRouteSearchData {

        private int totalRouteSearch;

        private List<RopRouteSearchBean> routeList;
        private List<RopGroupbuyQueryConditions> conditionsList;
        /**
         * Read through isLastPage, and false until set.
         */
        private boolean lastPage;

        public String customizationUrl;  // 定制包邮上的临时跳转链接；
        public String sellPrice;        // 写在data里面的sellPrice，并不是routeList中的。
        public List<String> recommendDeparture;

        public int getTotalRouteSearch() {
            return totalRouteSearch;
        }

        public void setTotalRouteSearch(int totalRouteSearch) {
            this.totalRouteSearch = totalRouteSearch;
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
