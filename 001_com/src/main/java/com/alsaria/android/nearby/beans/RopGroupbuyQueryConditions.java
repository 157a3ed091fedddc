/*
 * Describes one group of filter conditions together with the selection state kept for it. Values
 * can arrive in two shapes, conditionsType/conditionsList or filterName/filterItems. replace()
 * converts the second shape into the first for this group and every nested
 * RopGroupbuyQueryConditionsProd. clone() builds a copy whose condition list is deep-copied item
 * by item.
 */
package com.alsaria.android.nearby.beans;

import java.util.ArrayList;
import java.util.List;

public class RopGroupbuyQueryConditions implements Cloneable {

    private String conditionsType;
    public List<RopGroupbuyQueryConditionsProd> conditionsList;
    public boolean mutipleFlag;
    public String filterName;
    public List<RopGroupbuyQueryConditionsProd> filterItems;
    /**
     * Both position lists start empty rather than null, so callers can add to them at once;
     * selectPosition and backupPosition start at 0.
     */
    public List<Integer> multiSelectPosition = new ArrayList<>();
    public List<Integer> backupMultiSelectPosition = new ArrayList<>();
    public int selectPosition;
    public int backupPosition;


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

    private boolean isExpanded;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * Calls replace() on each filter item first, so nested items are converted before this group
     * takes the list. Afterwards conditionsList points to the same list object as filterItems, not
     * a copy. If filterItems is null, conditionsList becomes null too, and a second call repeats
     * the same assignments.
     */
    public void replace() {
        if (filterItems != null && !filterItems.isEmpty()) {
            for (RopGroupbuyQueryConditionsProd filterItem : filterItems) {
                filterItem.replace();
            }
        }
        conditionsType = filterName;
        conditionsList = filterItems;
    }

    @Override
    public RopGroupbuyQueryConditions clone() throws CloneNotSupportedException {
        RopGroupbuyQueryConditions prod = new RopGroupbuyQueryConditions();
        prod.conditionsType = conditionsType;
        prod.isExpanded = isExpanded;
        prod.mutipleFlag = mutipleFlag;
        if (conditionsList != null && conditionsList.size() > 0) {

            prod.conditionsList = new ArrayList<>();
            for (RopGroupbuyQueryConditionsProd conditionsProd : conditionsList) {

                prod.conditionsList.add(conditionsProd.clone());

            }


        }

        return prod;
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
