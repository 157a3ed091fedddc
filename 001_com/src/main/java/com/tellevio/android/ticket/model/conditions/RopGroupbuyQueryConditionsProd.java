/*
 * Models one selectable filter option with a code, display value, parent value, owning group,
 * type, two flags and an optional nested list of options of the same kind. Most members are plain
 * accessors. clone produces a partial copy, and toString prints every field, including the nested
 * list.
 */
package com.tellevio.android.ticket.model.conditions;

import com.tellevio.android.model.ExpandableGroupEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class RopGroupbuyQueryConditionsProd implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String value;
	private String fatherValue;
	private ExpandableGroupEntity fromGroup;
	private String conditionsType;
	private boolean conditionsNoLimitType;
	private boolean isChecked;
	private boolean showList;// 是否展开list
	/**
	 * Nested options of the same type. clone leaves this list null in the copy.
	 */
	private ArrayList<RopGroupbuyQueryConditionsProd> conditionsList;

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return this.isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Copies only code, value and the checked flag, so fatherValue, fromGroup, conditionsType,
	 * conditionsNoLimitType, showList and the nested list are null or false in the copy.
	 * RopGroupbuyQueryConditions.clone gets each entry's copy through this method.
	 */
	public RopGroupbuyQueryConditionsProd clone() {
		RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();
		prod.code = this.code;
		prod.value = this.value;
		prod.isChecked = this.isChecked;
		return prod;
	}

	public ArrayList<RopGroupbuyQueryConditionsProd> getConditionsList() {
		return conditionsList;
	}

	public void setConditionsList(
			ArrayList<RopGroupbuyQueryConditionsProd> conditionsList) {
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
	 * Concatenates every field. The nested list and fromGroup print through their own toString, so
	 * a deep tree of options gives a long string.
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
