/*
 * Response wrapper whose data holds one page of sale items, the id of the group-buy site they
 * belong to, and whether another page follows.
 */
package com.tellevio.android.groupon.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 特卖会首页一个产品标签的列表：一页特卖产品和它们所属的团购站点。
 */
public class SpecialSortModel extends BaseModel implements Serializable {
    private SpecialSortData data;

    public SpecialSortData getSpecialSortData() {
        return data;
    }

    public static class SpecialSortData implements Serializable {
        private String groupSiteId;
        public List<SpecialSaleInfo> groupbuyList;
        /**
         * When false, this is the last page and no further request is needed.
         */
        public boolean hasNext;

        public String getGroupSiteId() {
            return groupSiteId;
        }
    }
}
