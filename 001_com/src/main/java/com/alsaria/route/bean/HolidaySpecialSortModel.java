package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a group-buy list: its products (ropGroupbuyList), whether another page follows and
 * the group site the products belong to.
 */
public class HolidaySpecialSortModel extends BaseModel {

    private SpecialSortData data;

    public SpecialSortData getSpecialSortData() {
        return data;
    }

    public static class SpecialSortData implements Serializable {
        private List<HolidaySpecialSaleInfo> ropGroupbuyList = new ArrayList<>();
        private String groupSiteId;
        public boolean hasNext;

        public List<HolidaySpecialSaleInfo> getRopGroupbuyList() {
            return ropGroupbuyList;
        }

        public String getGroupSiteId() {
            return groupSiteId;
        }
    }
}
