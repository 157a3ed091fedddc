/*
 * Serializable value object for a destination's content: its id, whether it is abroad, its
 * address, its introduction and its star rating, all held as strings. The abroad, address and
 * intro setters trim whitespace and keep null, while destId and star are stored as given.
 */
package com.tellevio.android.ticket.biz;

import java.io.Serializable;

public class ClientDestContentVo implements Serializable {

	private static final long serialVersionUID = -7903877444481197048L;

	private String destId;// 主键ID
	
	private String abroad;//  是否在境外(国外/国内)

	private String address;// "详细地址"

	private String intro;// "介绍"
	
	private String  star;//" 星级"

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
