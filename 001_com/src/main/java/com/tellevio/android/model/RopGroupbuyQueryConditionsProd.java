/*
 * One option in a filter group; its own conditionsList can hold child options, forming a tree.
 * Besides code and value it keeps check and selection flags, a link to an earlier item and a
 * first-level list, a parent type, and a default child position with a backup.
 */
package com.tellevio.android.model;

import java.util.ArrayList;
import java.util.List;

public class RopGroupbuyQueryConditionsProd implements Cloneable{
	/**
	 * code and value default to empty strings, so an option that is never set prints as "" rather
	 * than null.
	 */
	private String code = "";
	public String value = "";
	public String conditionsType;
	private boolean isChecked;
	private boolean isSelected;
	public boolean showList;
	public List<RopGroupbuyQueryConditionsProd> conditionsList; // 该参数值的下级list（即该选项的子类）
	public List<RopGroupbuyQueryConditionsProd> firstList;
	public RopGroupbuyQueryConditionsProd preFilterItem;   // 上次选中的item
	public String fatherType; //该属性上级类型
	public boolean mutipleFlag; //该属性是否可以多选

	public int nextPosition; //该参数下级list的默认选中位置
	public int backupNextPosition;

	private List<String> flightNos;//飞机票筛选内容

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

	public boolean isSelected() {
		return isSelected;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public RopGroupbuyQueryConditionsProd clone() throws CloneNotSupportedException {
		RopGroupbuyQueryConditionsProd item = null;
		item = new RopGroupbuyQueryConditionsProd();
		item.code = this.code;
		item.value = this.value;
		item.conditionsType = this.conditionsType;
		item.isChecked = this.isChecked;
		item.showList = this.showList;
		// As in the group clone, an empty child list becomes null in the copy, not an empty list.
		if(conditionsList != null && !conditionsList.isEmpty()) {
			item.conditionsList = new ArrayList<RopGroupbuyQueryConditionsProd>();
			for(RopGroupbuyQueryConditionsProd itemProd : conditionsList) {
				item.conditionsList.add(itemProd.clone());
			}
		}
		return item;
	}
	@Override
	public String toString() {
		return "RopGroupbuyQueryConditionsProd{" +
				"code='" + code + '\'' +
				", value='" + value + '\'' +
				", conditionsType='" + conditionsType + '\'' +
				", isChecked=" + isChecked +
				", showList=" + showList +
				", filterList=" + conditionsList +
				'}';
	}

	public List<String> getFlightNos() {
		return flightNos;
	}

	public void setFlightNos(List<String> flightNos) {
		this.flightNos = flightNos;
	}
}
