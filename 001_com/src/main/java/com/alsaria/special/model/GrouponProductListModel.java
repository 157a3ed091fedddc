/*
 * Response model for one page of sale products. The nested data carries the product list, the
 * filter conditions, a site id, and whether another page follows. Its fields have getters only,
 * with no setters or constructors here.
 */
package com.alsaria.special.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.tellevio.android.groupon.model.SpecialSaleInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 【专题】特卖产品列表的返回Model: 一页产品与筛选条件
 */
public class GrouponProductListModel extends BaseModel {
    private GrouponProductListData data;

    public GrouponProductListData getData() {
        return data;
    }

    /**
     * Each getter returns the field as is, so any list may be null if it was never set.
     */
    public static class GrouponProductListData implements Serializable {
        private boolean hasNext;
        private String groupSiteId;
        private List<SpecialSaleInfo> groupbuyList;
        private List<RopGroupbuyQueryConditions> conditionsList;

        public boolean isHasNext() {
            return hasNext;
        }

        public String getGroupSiteId() {
            return groupSiteId;
        }

        public List<SpecialSaleInfo> getGroupbuyList() {
            return groupbuyList;
        }

        public List<RopGroupbuyQueryConditions> getConditionsList() {
            return conditionsList;
        }
    }
}
