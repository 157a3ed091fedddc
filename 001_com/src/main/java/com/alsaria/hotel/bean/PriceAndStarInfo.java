/*
 * Pairs a conditionsType label with a list of PriceOrStarInfo entries. Both fields are
 * package-private, so code in the same package can set them without the setters.
 */
package com.alsaria.hotel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店价格星级封装
 */
public class PriceAndStarInfo implements Serializable{
    List<PriceOrStarInfo> conditionsList;
    String conditionsType;
    public List<PriceOrStarInfo> getConditionsList() {
        return conditionsList;
    }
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
