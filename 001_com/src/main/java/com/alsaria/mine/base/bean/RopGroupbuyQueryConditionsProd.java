/*
 * One option in a filter tree: a code and a value, checked and selected flags, and an optional
 * child list of the same type, plus links to a parent item and a first-level list. clone copies
 * code, value, type, checked state and showList, then recurses into the children, so a nested tree
 * is duplicated node by node.
 */
package com.alsaria.mine.base.bean;

import java.util.ArrayList;
import java.util.List;

public class RopGroupbuyQueryConditionsProd implements Cloneable {
    /**
     * Both start as empty strings, though the setters accept null.
     */
    private String code = "";
    public String value = "";

    private boolean isSelected;        //是否被选中
    private boolean isChecked;                //当前选择的筛选条件

    public String conditionsType;
    public List<RopGroupbuyQueryConditionsProd> conditionsList;
    public boolean showList;
    public boolean mutipleFlag;  //true 表示可多选,false表示单选

    public int nextPosition;
    public int backupNextPosition;
    public String fatherType;
    /**
     * clone does not copy this reference or firstList, and it leaves isSelected, mutipleFlag,
     * fatherType, the two positions and flightNos at their defaults, so a cloned item has these
     * fields null, false or 0.
     */
    public RopGroupbuyQueryConditionsProd preFilterItem;
    public List<RopGroupbuyQueryConditionsProd> firstList;


    private List<String> flightNos;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * 当前项是不是被选中
     */
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public RopGroupbuyQueryConditionsProd clone() throws CloneNotSupportedException {
        RopGroupbuyQueryConditionsProd filterProduct = new RopGroupbuyQueryConditionsProd();
        filterProduct.setCode(this.code);
        filterProduct.setValue(this.value);
        filterProduct.conditionsType = this.conditionsType;
        filterProduct.setChecked(this.isChecked);
        filterProduct.showList = this.showList;
        // Null or empty children leave the copy's list null. The child lists must form a tree,
        // since an item reachable from its own children would make the recursion run without end.
        if (this.conditionsList != null && !this.conditionsList.isEmpty()) {
            filterProduct.conditionsList = new ArrayList<RopGroupbuyQueryConditionsProd>();
            for (RopGroupbuyQueryConditionsProd list : conditionsList) {
                filterProduct.conditionsList.add(list.clone());
            }
        }
        return filterProduct;

    }

    /**
     * Nested children print through their own toString, so the output grows with the whole
     * subtree.
     */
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

    public List<String> getFlightNos() {
        return flightNos;
    }

    public void setFlightNos(List<String> flightNos) {
        this.flightNos = flightNos;
    }
}
