/*
 * Converts the newer local-play response into a LocalPlayListModel. format copies the product list
 * and link and turns hasNext into lastPage. It then puts a sort group built from sortFilters in
 * front of filters, and maps each filter item to a RopGroupbuyQueryConditionsProd code/value pair.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalPlayListNewModel extends BaseModel {
    private LocalPlayListNewData data;

    public LocalPlayListNewData getData() {
        return data;
    }

    /**
     * Reads only the newData argument and never this object's own data field. filters, sortFilters
     * and every group's filterItems must be non-null, because the loops below iterate over them
     * directly.
     */
    public LocalPlayListModel format(LocalPlayListNewData newData) {
        LocalPlayListModel localPlayListModel = new LocalPlayListModel();
        LocalPlayListModel.SearchLocalPlayData dataBean = new LocalPlayListModel.SearchLocalPlayData();
        dataBean.customizationUrl = newData.customizationUrl;
        // The flag is inverted: hasNext true gives lastPage false, and hasNext false marks the
        // last page.
        dataBean.lastPage = !newData.hasNext;
        dataBean.localplayList = newData.localplayList;
        LocalPlayListNewData.FiltersBean orderBy = new LocalPlayListNewData.FiltersBean();
        orderBy.filterName = "排序";
        orderBy.filterItems = newData.sortFilters;
        // Inserts the sort group at index 0 of newData.filters itself, so the caller's list
        // changes and each call on the same data adds another leading sort group. For example,
        // with two filter groups and three sort options, conditionsVOs ends with three groups: the
        // sort group with its three items, then the original two groups in order.
        newData.filters.add(0, orderBy);
        dataBean.conditionsVOs = new ArrayList<>();
        ArrayList<RopGroupbuyQueryConditions> lists = new ArrayList<>();

        for (LocalPlayListNewData.FiltersBean filter : newData.filters) {
            RopGroupbuyQueryConditions conditions = new RopGroupbuyQueryConditions();
            conditions.setConditionsType(filter.filterName);
            List<RopGroupbuyQueryConditionsProd> localChildrenList = new ArrayList<>();
            for (LocalPlayListNewData.FiltersBean.FilterItemsBean item : filter.filterItems) {
                RopGroupbuyQueryConditionsProd localProd = new RopGroupbuyQueryConditionsProd();
                // The item's filter becomes the code, and displayValue becomes the shown value of
                // the option.
                localProd.setCode(item.filter);
                localProd.setValue(item.displayValue);
                localChildrenList.add(localProd);
            }
            conditions.setConditionsList(localChildrenList);
            lists.add(conditions);
        }
        dataBean.conditionsVOs = lists;
        localPlayListModel.setData(dataBean);
        return localPlayListModel;
    }

    public static class LocalPlayListNewData implements Serializable {
        public int totalResultSize;
        public boolean hasNext;
        public String customizationUrl;
        public List<LocalPlaySearchBean> localplayList;
        public List<FiltersBean.FilterItemsBean> sortFilters;
        public List<FiltersBean> filters;


        public static class FiltersBean implements Serializable {
            public String filterName;
            public List<FilterItemsBean> filterItems;

            public static class FilterItemsBean implements Serializable {
                public String filter;
                public String displayValue;
            }
        }
    }
}
