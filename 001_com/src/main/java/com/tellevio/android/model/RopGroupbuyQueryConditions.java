/*
 * One filter group for a search list: a type, its options as RopGroupbuyQueryConditionsProd items,
 * a multi-select flag, an expanded state, and selected positions each paired with a backup. clone
 * duplicates the option tree item by item, so a copy's option states can change without touching
 * the original.
 */
package com.tellevio.android.model;

import java.util.ArrayList;
import java.util.List;

public class RopGroupbuyQueryConditions implements Cloneable{
	private String conditionsType;
	public List<RopGroupbuyQueryConditionsProd> conditionsList;
	public boolean mutipleFlag;// 该筛选是否支持多选
	private boolean isExpanded;

	/**
	 * Single and multiple selection state, each with a backup twin. clone does not carry these
	 * four over, so a clone starts at position 0 with fresh empty lists.
	 */
	public int selectPosition;
	public int backupPosition;
	public List<Integer> multiSelectPosition = new ArrayList<Integer>();
	public List<Integer> backupMultiSelectPosition = new ArrayList<Integer>();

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

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	@Override
	public RopGroupbuyQueryConditions clone() throws CloneNotSupportedException {
		RopGroupbuyQueryConditions filter = null;
		filter = new RopGroupbuyQueryConditions();
		filter.conditionsType = this.conditionsType;
		filter.isExpanded = this.isExpanded;
		filter.mutipleFlag = this.mutipleFlag;
		// An empty source list leaves the copy's conditionsList null rather than empty, so readers
		// of a clone must null-check it.
		if (this.conditionsList != null && this.conditionsList.size() > 0) {
			filter.conditionsList = new ArrayList<RopGroupbuyQueryConditionsProd>();
			for (RopGroupbuyQueryConditionsProd item : this.conditionsList) {
				filter.conditionsList.add(item.clone());
			}
		}
		return filter;
	}

	@Override
	public String toString() {
		return "RopGroupbuyQueryConditions{" +
				"conditionsType='" + conditionsType + '\'' +
				", filterList=" + conditionsList +
				", mutipleFlag=" + mutipleFlag +
				'}';
	}
}
