/*
 * Describes one sale time window of a destination, keyed by its own id and by the destination id.
 * startTime, endTime and memo are trimmed when set, with null kept as null, and the times are held
 * as text that is neither parsed nor compared here.
 */
package com.alsaria.storage.model;

import java.io.Serializable;

public class ClientDestSaleTimeVo implements Serializable {

	/** 
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = 6681625990149538062L;

	private String saleTimeId;

	private String destId;

	/**
	 * Example: "09:00 " is stored as "09:00", and an all-space value becomes empty.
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
