/*
 * Holds the text content of a destination as read-only strings: id, domestic-or-abroad value,
 * address, introduction and star rating, each null until filled.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;

/**
 * 目的地信息内容
 */
public class ClientDestContentVo implements Serializable {

	private static final long serialVersionUID = -7903877444481197048L;
	
	/**目的地ID*/
	private String destId;
	/**国内外*/
	private String abroad;
	/**地址*/
	private String address;
	/**介绍*/
	private String intro;
	/**星级*/
	private String star;

	public String getDestId() {
		return destId;
	}

	public String getAbroad() {
		return abroad;
	}

	public String getAddress() {
		return address;
	}

	public String getIntro() {
		return intro;
	}

	public String getStar() {
		return star;
	}

}
