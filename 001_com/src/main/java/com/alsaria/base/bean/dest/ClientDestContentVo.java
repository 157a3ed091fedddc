/*
 * Serializable record of a destination's text content: id, abroad marker, address, intro and star.
 * The setters for abroad, address and intro trim whitespace and pass null through, while destId is
 * stored as given.
 */
package com.alsaria.base.bean.dest;

import java.io.Serializable;

/**
 * @doc 目的地图文数据
 */
public class ClientDestContentVo implements Serializable {

	private static final long serialVersionUID = -7903877444481197048L;
	private String destId;
	/**
	 * Kept as a string, with no conversion or validation here.
	 */
	private String abroad;
	private String address;
	private String intro;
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

	/**
	 * Unlike address and intro, star is not trimmed.
	 */
	public void setStar(String star) {
		this.star = star;
	}

}
