/*
 * Serializable record of a destination's best sale period, holding start and end times as strings
 * plus a memo, keyed by saleTimeId and destId. The time and memo setters trim whitespace and keep
 * null, while the ids are stored as given.
 */
package com.alsaria.base.bean.dest;

import java.io.Serializable;

/**
 * @doc 目的地最佳销售时间
 */
public class ClientDestSaleTimeVo implements Serializable {

	private static final long serialVersionUID = 6681625990149538062L;

	private String saleTimeId;
	private String destId;
	/**
	 * No format check or ordering against endTime is done here.
	 */
	private String startTime;
	private String endTime;
	private String memo;

	public String getSaleTimeId() {
		return saleTimeId;
	}

	public void setSaleTimeId(String saleTimeId) {
		this.saleTimeId = saleTimeId;
	}

	public String getDestId() {
		return destId;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime == null ? null : startTime.trim();
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime == null ? null : endTime.trim();
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo == null ? null : memo.trim();
	}

}
