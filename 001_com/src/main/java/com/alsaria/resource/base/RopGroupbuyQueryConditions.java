/*
 * A filter category for a group-buy list, holding a type, expanded and multi-select flags, a list
 * of RopGroupbuyQueryConditionsProd options, and single and multiple selected positions with
 * backup copies. The constructor creates both position lists as empty ArrayLists, so they start
 * non-null. clone builds a fresh instance and deep-copies the options by cloning each one, and
 * each option in turn clones its own sub-options.
 */
package com.alsaria.resource.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  上拉筛选精简实体
 */
public class RopGroupbuyQueryConditions implements Serializable,Cloneable {

    private static final long serialVersionUID = 1L;

    /**分类**/
    private String conditionsType;

    /**是否显示列表**/
    private boolean isExpanded;

    /**是否多选**/
    public boolean mutipleFlag;

    /**选项列表***/
    public List<RopGroupbuyQueryConditionsProd> conditionsList;

    /**选择的位置**/
    public int selectPosition;
    /***当前多个筛选项被选中的位置***/
    public List<Integer> multiSelectPosition;


    public int backupPosition;
    public List<Integer> backupMultiSelectPosition;

    public RopGroupbuyQueryConditions(){
        this.multiSelectPosition = new ArrayList<Integer>();
        this.backupMultiSelectPosition = new ArrayList<Integer>();
    }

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

    /**
     * JavaBeans naming exposes the isExpanded field as the property expanded, so accessor-based
     * and field-based mappers see different names.
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    /**
     * Copies only the type, the expanded and multi-select flags, and the options. The positions
     * and their backups come from the constructor, so a clone starts at position 0 with empty
     * lists.
     */
    @Override
    public RopGroupbuyQueryConditions clone() throws CloneNotSupportedException {
        RopGroupbuyQueryConditions result=new RopGroupbuyQueryConditions();
        result.conditionsType=this.conditionsType;
        result.isExpanded=this.isExpanded;
        result.mutipleFlag=this.mutipleFlag;
        // A null or empty option list leaves the clone's conditionsList null rather than empty.
        if(this.conditionsList!=null&&this.conditionsList.size()>0){
            result.conditionsList=new ArrayList< RopGroupbuyQueryConditionsProd>();
            for (RopGroupbuyQueryConditionsProd ropGroupbuyQueryConditionsProd :this.conditionsList) {
                result.conditionsList.add(ropGroupbuyQueryConditionsProd.clone());
            }
        }
        return result;
    }

    /**
     * Options print through their own toString, so nested sub-lists appear in the output too.
     */
    @Override
    public String toString() {
        return "RopGroupbuyQueryConditions{" +
                "conditionsType='" + conditionsType + '\'' +
                ", conditionsList=" + conditionsList +
                ", mutipleFlag=" + mutipleFlag +
                '}';
    }
}
