/*
 * Serializable holder for one code, its description and a flag, all strings.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class TravellerConfirmsVo implements Serializable{
	
	public String code;
	public String desc;
	public String flag;

}
