/*
 * Holds a destination's descriptive text: its id, a domestic-or-abroad marker, an address, an
 * introduction and a star rating, all as Strings. The fields have getters only, so only
 * reflection-based code such as deserialization can fill them.
 */
package com.alsaria.resource.dest;

import java.io.Serializable;

/**
 * 目的地描述信息
 * 
 */
public class ClientDestContentVo implements Serializable {

	private static final long serialVersionUID = -7903877444481197048L;

	/** 目的地id **/
	private String destId;
	
	/** 境内入出信息 **/
	private String abroad;
	/** 地址 **/
	private String address;
	/** 介绍 **/
	private String intro;
	/** 星级 **/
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
