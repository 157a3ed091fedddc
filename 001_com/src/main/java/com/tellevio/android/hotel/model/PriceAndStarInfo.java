/*
 * One filter group for price or star filters: a type code plus its list of option entries, reached
 * through getters and setters, serializable as a whole.
 */
package com.tellevio.android.hotel.model;

import java.io.Serializable;
import java.util.List;

public class PriceAndStarInfo implements Serializable {
    /**********酒店筛选条件列表******/
    /**筛选类型：price 价格区间
     * star:酒店档次 */
    String conditionsType;//筛选分类

    /**筛选类型为 "price"的情况下具体筛选参数值*/
    List<PriceOrStarInfo> conditionsList;

    public List<PriceOrStarInfo> getConditionsList() {
        return conditionsList;
    }

    /**
     * Stores any list regardless of conditionsType; nothing here ties the two fields together, so
     * callers must keep them consistent.
     */
    public void setConditionsList(List<PriceOrStarInfo> conditionsList) {
        this.conditionsList = conditionsList;
    }

    public String getConditionsType() {
        return conditionsType;
    }

    public void setConditionsType(String conditionsType) {
        this.conditionsType = conditionsType;
    }
}
