/*
 * Route search response. SearchRouteData holds route and ticket lists, filter groups, paging flags
 * and counts, plus side lists such as life services, custom routes and brand tickets. Paging and
 * totals go through accessors, while most lists are public fields that are read directly.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.search.pbc.bean.PromoteTagBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;

import java.util.List;

public class RouteListModel extends BaseModel {
    private SearchRouteData data;

    public SearchRouteData getData() {
        return data;
    }

    public void setData(SearchRouteData data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each instance refers to an enclosing RouteListModel.
     */
    public class SearchRouteData {
        private  List<RouteSearchBean> routeList;

        public List<RouteSearchBean> getRouteList() {
            return routeList;
        }

        public void setRouteList(List<RouteSearchBean> routeList) {
            this.routeList = routeList;
        }

        public List<TicketSearchBean> getTicketList() {
            return ticketList;
        }

        public void setTicketList(List<TicketSearchBean> ticketList) {
            this.ticketList = ticketList;
        }

        private  List<TicketSearchBean> ticketList;

        private List<RopGroupbuyQueryConditions> conditionsList;
        /**
         * lastPage and hasNext are stored independently. Neither setter updates the other, so each
         * holds only what was set on it.
         */
        private boolean lastPage; //true为最后一页
        private boolean hasNext;
        private int totalResultSize;
        public RopGroupbuyQueryConditionsProd typeFilter;
        public List<RopGroupbuyQueryConditions> quickFiltersInList;
        public List<RopGroupbuyQueryConditions> quickFiltersAtTop;
        public List<RopGroupbuyQueryConditionsProd> sortFilters;

        /**
         * Has no accessor of its own and is read only as the fallback inside getTotalResultSize.
         */
        private int totalRouteSearch;

        public List<LifeServiceBean> matterVos;

        public List<LifeServiceBean> lifeServiceVos;

        public List<RouteSearchBean> customRouteList;

        /** 品牌票, each placed at its 1-based "sort" position in the list */
        public List<RouteSearchBean> brandTicketList;

        public String sellPrice;
        public String customizationUrl;

        public PromoteTagBean promoteTag;

        public List<String> recommendDeparture; //推荐出发地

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

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public int getTotalResultSize() {
            // Treats 0 as unset and falls back to totalRouteSearch. For example, totalResultSize 0
            // with totalRouteSearch 37 gives 37; totalResultSize 120 gives 120 whatever
            // totalRouteSearch is; both 0 gives 0. Setting 0 therefore brings back the fallback
            // rather than forcing zero.
            return totalResultSize == 0 ? totalRouteSearch : totalResultSize;
        }

        public void setTotalResultSize(int totalResultSize) {
            this.totalResultSize = totalResultSize;
        }

        /**
         * Calls replace on each sort filter in place. A null or empty sortFilters is skipped, and
         * no other filter list is touched.
         */
        public void replace(){
            if (sortFilters!=null &&!sortFilters.isEmpty()){
                for (RopGroupbuyQueryConditionsProd prod:sortFilters){
                    prod.replace();
                }
            }
        }
    }
}
