/*
 * Carries descriptive content for one destination: an id, an abroad flag, an address, an
 * introduction and a star value. The setters for abroad, address and intro trim whitespace and
 * keep null, while destId and star are stored exactly as passed.
 */
package com.alsaria.storage.model;

import java.io.Serializable;

public class ClientDestContentVo implements Serializable {

	/** 
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = -7903877444481197048L;

	private String destId;

	private String abroad;

	private String address;

	private String intro;
	
	/**
	 * star is kept as text and is not trimmed, so " 5" and "5" stay distinct values.
	 */
	private String star;

	public String getDestId() {
		return destId;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	public String getAbroad() {
		return abroad;
	}

	public void setAbroad(String abroad) {
		this.abroad = abroad == null ? null : abroad.trim();
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address == null ? null : address.trim();
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro == null ? null : intro.trim();
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}
	
}
