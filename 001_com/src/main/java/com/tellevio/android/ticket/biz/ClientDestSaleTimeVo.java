/*
 * Serializable value object for a destination sale-time record: its own id, the destination id,
 * start and end times and a memo, all held as unparsed strings. The time and memo setters trim
 * whitespace and keep null, while both ids are stored as given.
 */
package com.tellevio.android.ticket.biz;

import java.io.Serializable;

public class ClientDestSaleTimeVo implements Serializable {
	private static final long serialVersionUID = 6681625990149538062L;

	private String saleTimeId;// 主键ID

	private String destId;// 门票所属目的地

	private String startTime;// 开始时间

	private String endTime;// 结束时间

	private String memo;// 备注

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
