/*
 * One filter group: a type, a list of option items, an expanded flag, and single- or multi-select
 * state with backup copies of the chosen positions. clone builds a new group and deep-copies the
 * option list through each item's own clone, but it does not carry over the selection positions or
 * their backups.
 */
package com.alsaria.mine.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件
 */
public class RopGroupbuyQueryConditions implements Cloneable {

    private String conditionsType;

    public List<RopGroupbuyQueryConditionsProd> conditionsList;

    private boolean isExpanded;//是否展开显示

    /**
     * Both lists start empty and are non-null on a new instance. The backup pair mirrors the live
     * pair by name, but nothing here keeps them in sync.
     */
    public List<Integer> multiSelectPosition = new ArrayList<Integer>();
    public List<Integer> backupMultiSelectPosition = new ArrayList<Integer>();
    public int selectPosition;
    public int backupPosition;
    public boolean mutipleFlag;  //true 表示可多选,false表示单选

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

    @Override
    public RopGroupbuyQueryConditions clone() throws CloneNotSupportedException {
        RopGroupbuyQueryConditions filter = new RopGroupbuyQueryConditions();
        filter.setConditionsType(this.conditionsType);
        filter.setExpanded(this.isExpanded);
        filter.mutipleFlag = this.mutipleFlag;
        // A null or empty source list leaves the copy's list null, not empty, so callers must
        // null-check it. A 3-item list yields 3 freshly cloned items.
        if (this.conditionsList != null && this.conditionsList.size() > 0) {
            filter.conditionsList = new ArrayList<RopGroupbuyQueryConditionsProd>();
            for (RopGroupbuyQueryConditionsProd temp : this.conditionsList) {
                filter.conditionsList.add(temp.clone());
            }
        }

        return filter;
    }

    @Override
    public String toString() {
        return "RopGroupbuyQueryConditions{" +
                "conditionsType='" + conditionsType + '\'' +
                ", conditionsList=" + conditionsList +
                ", mutipleFlag=" + mutipleFlag +
                '}';
    }
}
