/*
 * Represents one selectable condition, which may hold its own nested conditions. Like its group,
 * it accepts code/value/conditionsType/conditionsList or
 * filter/displayValue/filterName/filterItems. getCode() and getValue() read the second shape when
 * the first is empty, and replace() copies it over for good, recursing into children. clone()
 * copies the conditionsList tree.
 */
package com.alsaria.android.nearby.beans;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RopGroupbuyQueryConditionsProd implements Cloneable {

    private String code = "";
    public String value = "";

    public String conditionsType;
    private boolean isChecked;
    private boolean isSelected;
    public List<RopGroupbuyQueryConditionsProd> conditionsList;
    public String filter = "";
    public String filterName;
    public String fatherType;
    public String displayValue = "";
    public List<RopGroupbuyQueryConditionsProd> filterItems;
    public RopGroupbuyQueryConditionsProd preFilterItem;
    public List<RopGroupbuyQueryConditionsProd> firstList;
    public boolean showList;
    public int nextPosition;
    public int backupNextPosition;
    public boolean mutipleFlag;

    /**
     * Returns code unless it is null or empty, else filter. For example, code = "" and filter =
     * "3" gives "3"; getValue() falls back from value to displayValue the same way.
     */
    public String getCode() {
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

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public RopGroupbuyQueryConditionsProd clone() throws CloneNotSupportedException {
        RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();
        prod.code = code;
        prod.value = value;
        prod.conditionsType = conditionsType;
        prod.isChecked = isChecked;
        prod.showList = showList;
        if (conditionsList != null && !conditionsList.isEmpty()) {
            prod.conditionsList = new ArrayList<>();
            for (RopGroupbuyQueryConditionsProd prod1 : conditionsList) {
                prod.conditionsList.add(prod1.clone());
            }

        }

        return prod;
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

    private List<String> flightNos;

    public List<String> getFlightNos() {
        return flightNos;
    }

    public void setFlightNos(List<String> flightNos) {
        this.flightNos = flightNos;
    }

    /**
     * Converts children first, then overwrites code, value, conditionsType and conditionsList from
     * filter, displayValue, filterName and filterItems. Afterwards conditionsList shares the
     * filterItems list object, and an empty filter replaces a non-empty code.
     */
    public void replace() {
        if (filterItems != null && !filterItems.isEmpty()) {
            for (RopGroupbuyQueryConditionsProd filterItem : filterItems) {
                filterItem.replace();
            }
        }
        code = filter;
        value = displayValue;
        conditionsType = filterName;
        conditionsList = filterItems;
    }
}
