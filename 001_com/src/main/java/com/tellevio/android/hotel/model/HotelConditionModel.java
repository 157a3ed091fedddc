/*
 * Pairs one filter category code with its list of keyword options, read and written through plain
 * getters and setters, and serializable as a whole.
 */
package com.tellevio.android.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 筛选Bean
 */
public class HotelConditionModel implements Serializable {

    /**
     * Unset by default, so getConditionsList returns null until setConditionsList runs; the setter
     * keeps the caller's list itself, so later changes to that list show here.
     */
    ArrayList<HotelConditionKeyWordInfo> conditionsList;//筛选关键字列表
    /**筛选分类
     * "0" 价格
     * "1" 档次 */
    String conditionsType;//筛选分类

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
