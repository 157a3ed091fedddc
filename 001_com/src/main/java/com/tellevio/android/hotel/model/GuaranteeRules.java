/*
 * Holds one guarantee rule: an earliest and a latest arrival time kept as text, an option string,
 * and a flag for whether a guarantee is needed. Values pass through the accessors unchanged.
 */
package com.tellevio.android.hotel.model;

public class GuaranteeRules {
	
	private String earliestArrivalTime;
	private String latestArrivalTime;
	private String option;
	/**
	 * As a primitive boolean this reads false until setNeedGuarantee is called.
	 */
	private boolean needGuarantee;
	public String getEarliestArrivalTime() {
		return earliestArrivalTime;
	}
	public String getLatestArrivalTime() {
		return latestArrivalTime;
	}
	public String getOption() {
		return option;
	}
	public boolean isNeedGuarantee() {
		return needGuarantee;
	}
	public void setEarliestArrivalTime(String earliestArrivalTime) {
		this.earliestArrivalTime = earliestArrivalTime;
	}
	public void setLatestArrivalTime(String latestArrivalTime) {
		this.latestArrivalTime = latestArrivalTime;
	}
	public void setNeedGuarantee(boolean needGuarantee) {
		this.needGuarantee = needGuarantee;
	}
	public void setOption(String option) {
		this.option = option;
	}
	

	

}
