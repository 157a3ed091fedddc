/*
 * Response model that extends BaseModel and wraps one payload of recommendation summaries and
 * group-buy query conditions, with private fields that are read only through getters.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;

import java.util.List;

public class TravelRecommendMode extends BaseModel {
    private TravelRecommendData data;
    public TravelRecommendData getData() {
        return data;
    }
    /**
     * Inner, non-static class, so each instance belongs to an enclosing TravelRecommendMode.
     */
    public class TravelRecommendData{
        private List<TravelRecommendBasicVO> travelRecommends;
        private List<RopGroupbuyQueryConditions> conditions;
        public List<TravelRecommendBasicVO> getTravelRecommends() {
            return travelRecommends;
        }
        public List<RopGroupbuyQueryConditions> getConditions() {
            return conditions;
        }
    }
}
