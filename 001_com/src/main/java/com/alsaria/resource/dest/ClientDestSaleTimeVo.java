/*
 * Records one sale period of a destination, linked by destId, with start and end times and a memo
 * kept as Strings. Nothing here parses the two times or checks their order.
 */
package com.alsaria.resource.dest;

import java.io.Serializable;

public class ClientDestSaleTimeVo implements Serializable {

	private static final long serialVersionUID = 6681625990149538062L;

	/**
     * id主键
     */
    private String saleTimeId;

    /**
     * 目的地ID
     */
    private String destId;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 备注说明
     */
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
		// Trims surrounding whitespace, so " 09:00 " is stored as "09:00", and null stays null
		// instead of throwing. The ids are stored untrimmed.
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
		this.memo =  memo == null ? null : memo.trim();		
	}

}
