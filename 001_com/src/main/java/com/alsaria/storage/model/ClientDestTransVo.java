/*
 * Records one transport entry for a destination: its own id, the destination id, a type, a name
 * and a memo. type, name and memo are trimmed when set, with null kept, whereas both ids are
 * stored as passed, so an id with padding keeps its spaces.
 */
package com.alsaria.storage.model;

import java.io.Serializable;

public class ClientDestTransVo implements Serializable {

	/** 
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = -2399582490875544904L;

	private String transId;

	private String destId;

	private String type;

	private String name;

	private String memo;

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
