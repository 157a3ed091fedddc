/*
 * Serializable confirmation question: a code, a description, and a flag whose documented values
 * are normal, optional and required.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

public class TravellerConfirmsVo implements Serializable {
	
	/**
	 * 需要做二次确认的问题Code
	 */
	public String code;

	/**
	 * Desc 描述
	 */
	public String desc;
	
	/**
	 * 填写normal,选填 optional,必须填写 required
	 */
	public String flag;
	
	public TravellerConfirmsVo() {
		super();
	}
	
}
