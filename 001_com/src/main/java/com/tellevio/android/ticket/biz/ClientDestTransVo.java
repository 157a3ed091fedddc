/*
 * Serializable value object for a transport entry of a destination: the transport id, the owning
 * destination id, and its type, name and memo. The type, name and memo setters trim whitespace and
 * keep null, while both ids are stored unchanged.
 */
package com.tellevio.android.ticket.biz;

import java.io.Serializable;

public class ClientDestTransVo implements Serializable {

	private static final long serialVersionUID = -2399582490875544904L;

	private String transId;// 交通ID

	private String destId;// 景点ID 交通的所属园区

	private String type;//  交通类型

	private String name;// 交通名称

	private String memo;// 说明

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public String getDestId() {
		return destId;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type == null ? null : type.trim();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? null : name.trim();
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo == null ? null : memo.trim();
	}

}
