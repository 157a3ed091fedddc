/*
 * Response model for a route search. Its data block holds the route beans, query conditions, a
 * total count, a last-page flag, recommended departures, a customization url and a price setting.
 * The lists, count and flag are private behind accessors, while the other three are public fields.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;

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
     * Non-static inner class. When never set, totalRouteSearch reads 0 and lastPage reads false.
     */
    public class RopRouteSearchData {
        /**
         * 路线列表
         */
        private List<RopRouteSearchBean> routeList;

        /**
         * 条件列表
         */
        private List<RopGroupbuyQueryConditions> conditionsList;

        /**
         * Public with no initializer, so it is null unless assigned.
         */
        public List<String> recommendDeparture;


        /**
         * 跳转链接
         */
        public String customizationUrl;
        /**
         * 价格设置
         */
        public String sellPrice;

        /**
         * 是否最后一页
         */
        private boolean lastPage;

        private int totalRouteSearch;

        /**
         * 获取路线总数
         */
        public int getTotalRouteSearch() {
            return totalRouteSearch;
        }

        /**
         * 设置路线总数
         */
        public void setTotalRouteSearch(int totalRouteSearch) {
            this.totalRouteSearch = totalRouteSearch;
        }


        /**
         * 返回路线列表
         */
        public List<RopRouteSearchBean> getRouteList() {
            return routeList;
        }

        /**
         * 设置路线列表
         */
        public void setRouteList(List<RopRouteSearchBean> routeList) {
            this.routeList = routeList;
        }

        /**
         * 获取条件列表
         */
        public List<RopGroupbuyQueryConditions> getConditionsList() {
            return conditionsList;
        }

        /**
         * 设置条件列表
         */
        public void setConditionsList(List<RopGroupbuyQueryConditions> conditionsList) {
            this.conditionsList = conditionsList;
        }

        /**
         * Is-prefixed getter for the boolean lastPage, following JavaBeans naming.
         */
        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }
    }
}
