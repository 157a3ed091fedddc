/*
 * Serializable group of keyword search conditions: a list of condition entries plus a string
 * giving the group's type, read and written through accessors.
 */
package com.alsaria.hotel.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：条件搜索model
 *
 */
public class HotelConditionModel implements Serializable {

    /**
     * Package-private, so classes in this package can reach these fields without the accessors.
     */
    ArrayList<HotelConditionKeyWordInfo> conditionsList;
    String conditionsType;

    public ArrayList<HotelConditionKeyWordInfo> getConditionsList() {
        return conditionsList;
    }

    public void setConditionsList(ArrayList<HotelConditionKeyWordInfo> conditionsList) {
        this.conditionsList = conditionsList;
    }

    public String getConditionsType() {
        return conditionsType;
    }

    public void setConditionsType(String conditionsType) {
        this.conditionsType = conditionsType;
    }
}
