/*
 * Models one group of search filters, such as a departure city group, together with its options.
 * replace() first normalizes each option in filterItems, then copies filterName and filterItems
 * into conditionsType and conditionsList, which the getters, toString and clone() read. Selection
 * state is kept in selectPosition and multiSelectPosition, alongside backupPosition and
 * backupMultiSelectPosition.
 */
package com.alsaria.android.search.pbc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合筛选器列表
 *
 */
public class RopGroupbuyQueryConditions implements Cloneable {
    private String conditionsType;
    public String  filterName;//组合筛选名称，例：出发城市
    public List<RopGroupbuyQueryConditionsProd> conditionsList;
    public List<RopGroupbuyQueryConditionsProd> filterItems;
    private boolean isExpanded;
    public boolean mutipleFlag;//是否多选
    public String  iconH5Url;
    public String  iconCode;
    public int     selectPosition;
    public int     backupPosition;
    /**
     * Both start as empty lists, so they are not null unless reassigned.
     */
    public List<Integer> multiSelectPosition = new ArrayList<Integer>();
    public List<Integer> backupMultiSelectPosition = new ArrayList<Integer>();

    public String getConditionsType() {
        return conditionsType;
    }

    public void setConditionsType(String conditionsType) {
        this.conditionsType = conditionsType;
    }

    public List<RopGroupbuyQueryConditionsProd> getConditionsList() {
        return conditionsList;
    }

    public void setConditionsList(List<RopGroupbuyQueryConditionsProd> conditionsList) {
        this.conditionsList = conditionsList;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void replace() {
        if (this.filterItems != null && !this.filterItems.isEmpty()) {
            for (RopGroupbuyQueryConditionsProd item : this.filterItems) {
                item.replace();
            }
        }

        // After this, conditionsList and filterItems are the same list object, so edits made
        // through either one show in both.
        this.conditionsType = filterName;
        this.conditionsList = filterItems;
    }

    /**
     * Builds a new instance that copies only conditionsType, isExpanded, mutipleFlag and a deep
     * copy of conditionsList; every other field keeps its default. An empty conditionsList leaves
     * the copy's list null.
     */
    @Override
    public RopGroupbuyQueryConditions clone() throws CloneNotSupportedException {
    	RopGroupbuyQueryConditions prodTemp = new RopGroupbuyQueryConditions();
    	prodTemp.conditionsType = conditionsType;
        prodTemp.isExpanded = isExpanded;
        prodTemp.mutipleFlag = mutipleFlag;
        if(conditionsList!=null && conditionsList.size()>0){
        	prodTemp.conditionsList = new ArrayList<RopGroupbuyQueryConditionsProd>();
        	for(RopGroupbuyQueryConditionsProd prod : conditionsList){
        		prodTemp.conditionsList.add(prod.clone());
        	}
        }
        return prodTemp;
    }
    
    @Override
    public String toString() {
        return "RopGroupbuyQueryConditions{" +
                "conditionsType='" + conditionsType + '\'' +
                ", conditionsList=" + (conditionsList == null ? "" : conditionsList.toString()) +
                ", mutipleFlag=" + mutipleFlag +
                '}';
    }
}
