/*
 * Describes one filter category: a type string, its list of option entries and an expanded flag.
 * clone gives a copy whose option list can be edited without touching this one.
 */
package com.tellevio.android.ticket.model.conditions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RopGroupbuyQueryConditions implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private String conditionsType;
	private List<RopGroupbuyQueryConditionsProd> conditionsList;
	private boolean isExpanded;
	
	public String getConditionsType()
	{
		return this.conditionsType;
	}
	
	public void setConditionsType(String conditionsType)
	{
		this.conditionsType = conditionsType;
	}
	
	public List<RopGroupbuyQueryConditionsProd> getConditionsList()
	{
		return this.conditionsList;
	}
	
	public void setConditionsList(List<RopGroupbuyQueryConditionsProd> conditionsList)
	{
		this.conditionsList = conditionsList;
	}
	
	public boolean isExpanded() {
		return isExpanded;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * The copy gets a new list holding a clone of each entry, made through the entry's own clone.
	 * When this list is null or empty, the copy's list stays null, so an empty list comes back as
	 * null.
	 */
	public RopGroupbuyQueryConditions clone()
	{
		RopGroupbuyQueryConditions conditions=new RopGroupbuyQueryConditions();
		conditions.conditionsType=this.conditionsType;
		conditions.isExpanded=this.isExpanded;
		if(this.conditionsList!=null&&this.conditionsList.size()>0)
		{
			conditions.conditionsList=new ArrayList<RopGroupbuyQueryConditionsProd>();
			for(RopGroupbuyQueryConditionsProd prod:this.conditionsList)
			{
				conditions.conditionsList.add(prod.clone());
			}
		}
		return conditions;
	}
}
