/*
 * Describes one filter group for a group-buy query: a type, its option list of
 * RopGroupbuyQueryConditionsProd, a multi-select flag, and single and multi selection indexes with
 * backup copies. clone deep-copies the options, so edits made to a copy leave the source options
 * untouched.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RopGroupbuyQueryConditions implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String  conditionsType;

	public List<RopGroupbuyQueryConditionsProd> conditionsList;

	public boolean mutipleFlag;

	private boolean isExpanded;
	public int selectPosition;
	public int backupPosition;

	/**
	 * Both lists start empty and non-null; clone does not copy them, so a copy starts with empty
	 * selections and both positions at 0.
	 */
	public List<Integer> multiSelectPosition = new ArrayList<>();
	public List<Integer> backupMultiSelectPosition = new ArrayList<>();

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

	public void setExpanded(boolean expanded) {
		isExpanded = expanded;
	}

	@Override
	public RopGroupbuyQueryConditions clone() throws CloneNotSupportedException {
		RopGroupbuyQueryConditions clone=new RopGroupbuyQueryConditions( );
		clone.conditionsType=this.conditionsType;
		clone.isExpanded=this.isExpanded;
		clone.mutipleFlag = this.mutipleFlag;
		// A null or empty source list leaves the copy's list null, so an empty list turns into
		// null in the copy.
		if(null!=conditionsList && conditionsList.size()>0){
			clone.conditionsList=new ArrayList<RopGroupbuyQueryConditionsProd>();
			for (RopGroupbuyQueryConditionsProd prod:conditionsList) {
				clone.conditionsList.add(prod.clone());
			}
		}
		return clone;
	}

	/**
	 * Leaves out the expanded flag and every selection position.
	 */
	@Override
	public String toString() {
		return "RopGroupbuyQueryConditions{" +
				"conditionsType='" + conditionsType + '\'' +
				", conditionsList=" + conditionsList +
				", mutipleFlag=" + mutipleFlag+
				'}';
	}
}
