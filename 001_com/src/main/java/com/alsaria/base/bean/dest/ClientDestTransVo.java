/*
 * Serializable record of one transport entry for a destination: type, name and memo, keyed by
 * transId and destId. The setters for type, name and memo trim whitespace and keep null as null,
 * while the two ids are stored untouched.
 */
package com.alsaria.base.bean.dest;

import java.io.Serializable;

/**
 * @doc 目的地交通
 */
public class ClientDestTransVo implements Serializable {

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
