package com.alsaria.resource.base;

import java.io.Serializable;

/**
 * 证件对象
 */
public class RopOrdPersonIdBaseVo implements Serializable{

	/**
	 * 证件号码
	 */
	public String idNo;
	
	/** 证件类型**/
	public String idType;
	
	/**签发**/
	public String issued;
	
	/**有效期**/
	public String expDate;
	
	/**出生地**/
	public String birthPlace;
	
    
}
