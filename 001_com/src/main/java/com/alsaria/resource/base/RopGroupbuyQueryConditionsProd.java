/*
 * One option node in a filter tree, with a code, a display value, a type, checked and show-list
 * flags, links to its own level's list, a child list and a parent node, and two position counters.
 * Nodes nest through conditionsList. clone walks that tree depth first, copying every child before
 * it returns. RopGroupbuyQueryConditions.clone copies its options through this method.
 */
package com.alsaria.resource.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RopGroupbuyQueryConditionsProd implements Serializable,Cloneable {
    private static final long serialVersionUID = 1L;


    /**条件code*/
    private String code;
    //条件值
    public String value;
    //条件类型
    public String conditionsType;
    //是否被选择
    private boolean isChecked;
    //是否显示下级列表
    public boolean showList;
    //是否多选
    public boolean mutipleFlag;
    //父级类型
    public String fatherType;
    //本级列表
    public List<RopGroupbuyQueryConditionsProd> firstList;
    //下级列表
    public List<RopGroupbuyQueryConditionsProd> conditionsList;
    //上级节点
    public RopGroupbuyQueryConditionsProd preFilterItem;
    //选择结束位置
    public int nextPosition;
    //当前选择位置
    public int backupNextPosition;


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

    /**
     * JavaBeans naming exposes the isChecked field as the property checked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Copies the code, value, type, and checked and show-list flags, and clones every child.
     * mutipleFlag, fatherType, firstList, preFilterItem and both positions keep their defaults
     * (false, null, 0) in the copy. Example: a node with two children, each holding one child,
     * yields five new objects.
     */
    @Override
    public RopGroupbuyQueryConditionsProd clone() throws CloneNotSupportedException {
        RopGroupbuyQueryConditionsProd result = new RopGroupbuyQueryConditionsProd();
        result.code = this.code;
        result.value = this.value;
        result.conditionsType = this.conditionsType;
        result.isChecked = this.isChecked;
        result.showList = this.showList;
        // A null or empty child list leaves the copy's conditionsList null rather than empty.
        if(this.conditionsList!=null&&!this.conditionsList.isEmpty()){
            result.conditionsList = new ArrayList<RopGroupbuyQueryConditionsProd>();
            for (RopGroupbuyQueryConditionsProd ropGroupbuyQueryConditionsProd : this.conditionsList) {
                result.conditionsList.add(ropGroupbuyQueryConditionsProd.clone());
            }
        }
        return result;
    }

    /**
     * Recurses through conditionsList for nested output, leaving out fatherType, firstList,
     * preFilterItem and the positions.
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
}
