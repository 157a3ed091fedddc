/*
 * Serializable group of group-buy filter options: a condition type, an expanded flag and a list of
 * RopGroupbuyQueryConditionsProd entries. clone gives a copy whose list holds separate copies of
 * each entry, so a caller can change the copy's selections without touching the original.
 */
package com.alsaria.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List<RopGroupbuyQueryConditionsProd> conditionsList;
 * 该类为 团购游列表 筛选条件 的  conditionsList
 */
public class RopGroupbuyQueryConditions  implements Serializable, Cloneable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * 外边筛选类别类型
	 */
	private String conditionsType;
	
	/**
	 * 筛选列表
	 */
	private List<RopGroupbuyQueryConditionsProd> conditionsList;
	
	/**
	 * 是否展开
	 */
	private boolean isExpanded;
	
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

	/**
	 * Builds a fresh object instead of calling Object.clone, copying the type and expanded flag,
	 * then cloning each list entry one by one.
	 */
	@Override
	public RopGroupbuyQueryConditions clone() throws CloneNotSupportedException
	{
		RopGroupbuyQueryConditions temp = new RopGroupbuyQueryConditions();
		temp.conditionsType = this.conditionsType;
		temp.isExpanded = this.isExpanded;
		// A source list that is null or empty is not copied, so in both cases the clone's list is
		// null, not an empty list.
		if(this.conditionsList != null && this.conditionsList.size() > 0)
		{
			temp.conditionsList = new ArrayList<RopGroupbuyQueryConditionsProd>();
			for(RopGroupbuyQueryConditionsProd temp2 : this.conditionsList)
			{
				temp.conditionsList.add(temp2.clone());
			}
		}
		
		return temp;
	}
}
