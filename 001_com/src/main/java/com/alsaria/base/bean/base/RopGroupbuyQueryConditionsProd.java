/*
 * One option in a filter group, which can nest its own child options in conditionsList to form a
 * tree. clone copies the option and rebuilds the child tree recursively, and toString also walks
 * the children through List.toString.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RopGroupbuyQueryConditionsProd implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String value;

	public String conditionsType;

	private boolean isChecked;

	public boolean showList;

	/**
	 * clone does not copy preFilterItem, firstList, nextPosition, fatherType or
	 * backupNextPosition, so a copy holds null or 0 in them.
	 */
	public RopGroupbuyQueryConditionsProd preFilterItem;
	public List<RopGroupbuyQueryConditionsProd> conditionsList;
	public List<RopGroupbuyQueryConditionsProd> firstList;

	public int nextPosition;

	public String fatherType;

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

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	@Override
	public RopGroupbuyQueryConditionsProd clone() throws CloneNotSupportedException {
		RopGroupbuyQueryConditionsProd clone=new RopGroupbuyQueryConditionsProd();
		clone.code=this.code;
		clone.value=this.value;
		clone.conditionsType=this.conditionsType;
		clone.isChecked=this.isChecked;
		clone.showList=this.showList;
		// Recursion depth follows the tree, so children must never loop back to an ancestor or the
		// recursion overflows the stack. Example: a parent with two children yields three new
		// objects, and checking a child in the copy leaves the source child unchanged.
		if(null!=conditionsList && !conditionsList.isEmpty()){
			clone.conditionsList=new ArrayList<RopGroupbuyQueryConditionsProd>();
			for (RopGroupbuyQueryConditionsProd prod:conditionsList) {
				clone.conditionsList.add(prod.clone());
			}
		}
		return clone;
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
}
