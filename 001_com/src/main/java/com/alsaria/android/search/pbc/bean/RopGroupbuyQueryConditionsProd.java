/*
 * Models one filter option that may hold nested child options in filterItems. replace() walks that
 * tree depth-first, children before parent, moving filter, displayValue and filterName into code,
 * value and conditionsType and pointing conditionsList at filterItems. While code or value is
 * empty, getCode and getValue fall back to filter and displayValue, and clone() deep-copies
 * conditionsList.
 */
package com.alsaria.android.search.pbc.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RopGroupbuyQueryConditionsProd implements Cloneable {
    private String code = "";
    public String value = "";
    public String conditionsType;
    private boolean isChecked;
    public boolean showList;

    public String filterName;//筛选名称
    public String fatherType;
    /**
     * Starts as an empty list, which replace() skips over.
     */
    public List<RopGroupbuyQueryConditionsProd> filterItems = new ArrayList<RopGroupbuyQueryConditionsProd>();
    public String filter = "";//筛选类型
    public String displayValue = "";//筛选名称
    public String append = "";//附加字段
    private boolean isSelected;//是否选中
    private boolean isSelectedBackup;//是否选中临时备份
    public RopGroupbuyQueryConditionsProd preFilterItem;
    public List<RopGroupbuyQueryConditionsProd> firstList;
    public int nextPosition;
    public int backupNextPosition;
    public boolean mutipleFlag;//是否多选

    private List<String> flightNos;//航班编号列表

    public String getCode() {
        // Example: with code "" and filter "city" this returns "city"; TextUtils.isEmpty also
        // treats null as empty.
        return TextUtils.isEmpty(code) ? filter : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return TextUtils.isEmpty(value) ? displayValue : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelectedBackup() {
        return isSelectedBackup;
    }

    public void setSelectedBackup(boolean selectedBackup) {
        isSelectedBackup = selectedBackup;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public RopGroupbuyQueryConditionsProd clone() throws CloneNotSupportedException {
        RopGroupbuyQueryConditionsProd prodTemp = new RopGroupbuyQueryConditionsProd();
        prodTemp.code = code;
        prodTemp.value = value;
        prodTemp.conditionsType = conditionsType;
        prodTemp.isChecked = isChecked;
        prodTemp.showList = showList;
        // An empty list is not copied, so the clone's conditionsList stays null.
        if (conditionsList != null && !conditionsList.isEmpty()) {
            prodTemp.conditionsList = new ArrayList<RopGroupbuyQueryConditionsProd>();
            for (RopGroupbuyQueryConditionsProd prod : conditionsList) {
                prodTemp.conditionsList.add(prod.clone());
            }

        }
        return prodTemp;
    }

    @Override
    public String toString() {
        return "RopGroupbuyQueryConditionsProd{" +
                "code='" + code + '\'' +
                ", value='" + value + '\'' +
                ", conditionsType='" + conditionsType + '\'' +
                ", isChecked=" + isChecked +
                ", showList=" + showList +
                ", conditionsList=" + conditionsList +
                '}';
    }

    public List<RopGroupbuyQueryConditionsProd> conditionsList;

    public List<String> getFlightNos() {
        return flightNos;
    }

    public void setFlightNos(List<String> flightNos) {
        this.flightNos = flightNos;
    }

    /**
     * Children are replaced before the parent copies filterItems, so the whole subtree is
     * converted once this returns. Example: filter "price" and displayValue "0-100" become code
     * "price" and value "0-100".
     */
    public void replace() {
        if (this.filterItems != null && !this.filterItems.isEmpty()) {
            for (RopGroupbuyQueryConditionsProd item : this.filterItems) {
                item.replace();
            }
        }

        this.code = this.filter;
        this.value = this.displayValue;
        this.conditionsType = this.filterName;
        this.conditionsList = filterItems;
    }
}
