/*
 * Carries one page of local-play search results: the products, a last-page flag, a customization
 * link, a promote tag and the filter groups for the list. LocalPlayListNewModel.format builds this
 * same shape from the newer response, so callers read both response forms through the same
 * getters.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.search.pbc.bean.PromoteTagBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地玩列表
 */
public class LocalPlayListModel extends BaseModel {

    private SearchLocalPlayData data;

    public SearchLocalPlayData getData() {
        return data;
    }

    public void setData(SearchLocalPlayData data) {
        this.data = data;
    }

    public static class SearchLocalPlayData implements Serializable {
        public boolean lastPage;
        public String customizationUrl;
        public List<LocalPlaySearchBean> localplayList;
        public ArrayList<RopGroupbuyQueryConditions> conditionsVOs;
        public PromoteTagBean promoteTag;
        /**
         * Returns the localplayList object itself, not a copy, so changes made through the result
         * also change this data.
         */
        public List<LocalPlaySearchBean> getShowList() {
            return localplayList;
        }

        public ArrayList<RopGroupbuyQueryConditions> getConditionsVOs() {
            return conditionsVOs;
        }
    }
}
