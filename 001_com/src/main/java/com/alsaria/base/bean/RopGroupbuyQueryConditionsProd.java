/*
 * One filter option in the group-buy filter screen: a code and value pair with display and
 * selection flags, an optional nested list of child options, and a link back to the
 * ExpandableGroupEntity group it belongs to. RopGroupbuyQueryConditions holds lists of these and
 * copies them through clone, which carries over only the code, value and checked state.
 */
package com.alsaria.base.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团购游 ：筛选条件
 */
public class RopGroupbuyQueryConditionsProd implements Serializable, Cloneable{

	private static final long serialVersionUID = 1L;
	private String code;
	private String value;

	private String fatherValue;// 父的value值 用于展示
	/**
	 * Several options can point to the same group object, so a change made through one option's
	 * group shows up for all of them.
	 */
	private ExpandableGroupEntity fromGroup; // 每一个小子项 具体属于那个组，冗余一下 值变化 用到该字段
	private String conditionsType;
	private boolean conditionsNoLimitType;// 无限制 按钮 标志
	private boolean isChecked;// 是否选中 标志
	private boolean showList;// 是否 显示 出 内部的一层

	/**
	 * Child options of the same type, which can form a tree; clone does not copy this list.
	 */
	private ArrayList<RopGroupbuyQueryConditionsProd> conditionsList;
	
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

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Copies only code, value and isChecked. fatherValue, fromGroup, conditionsType, the no-limit
	 * and showList flags, and the child list are left null or false in the copy.
	 */
	@Override
	public RopGroupbuyQueryConditionsProd clone() throws CloneNotSupportedException
	{
		RopGroupbuyQueryConditionsProd temp = new RopGroupbuyQueryConditionsProd();
		temp.code = this.code;
		temp.value = this.value;
		temp.isChecked = this.isChecked;
		return temp;
	}

	public ArrayList<RopGroupbuyQueryConditionsProd> getConditionsList() {
		return conditionsList;
	}

	public void setConditionsList(ArrayList<RopGroupbuyQueryConditionsProd> conditionsList) {
		this.conditionsList = conditionsList;
	}
	
	public String getConditionsType() {
		return conditionsType;
	}

	public void setConditionsType(String conditionsType) {
		this.conditionsType = conditionsType;
	}

	public String getFatherValue() {
		return fatherValue;
	}

	public void setFatherValue(String fatherValue) {
		this.fatherValue = fatherValue;
	}

	public boolean isConditionsNoLimitType() {
		return conditionsNoLimitType;
	}

	public void setConditionsNoLimitType(boolean conditionsNoLimitType) {
		this.conditionsNoLimitType = conditionsNoLimitType;
	}

	public ExpandableGroupEntity getFromGroup() {
		return fromGroup;
	}

	public void setFromGroup(ExpandableGroupEntity fromGroup) {
		this.fromGroup = fromGroup;
	}

	public boolean isShowList() {
		return showList;
	}

	public void setShowList(boolean showList) {
		this.showList = showList;
	}

	/**
	 * Prints every field; the child list prints each child's toString in turn, and fromGroup
	 * prints the default Object form, since ExpandableGroupEntity does not override toString.
	 */
	@Override
	public String toString() {
		return "RopGroupbuyQueryConditionsProd{" +
				"code='" + code + '\'' +
				", value='" + value + '\'' +
				", fatherValue='" + fatherValue + '\'' +
				", fromGroup=" + fromGroup +
				", conditionsType='" + conditionsType + '\'' +
				", conditionsNoLimitType=" + conditionsNoLimitType +
				", isChecked=" + isChecked +
				", showList=" + showList +
				", conditionsList=" + conditionsList +
				'}';
	}
}
