/*
 * Holds one transport entry for a destination: its own transId, the owning destId, and type, name
 * and memo as free Strings. It has getters only, so only reflection-based code such as
 * deserialization can fill the fields.
 */
package com.alsaria.resource.dest;

import java.io.Serializable;

/**
 * 目的地交通信息
 * 
 */
public class ClientDestTransVo implements Serializable {

	private static final long serialVersionUID = -2399582490875544904L;
	/** 目的地ID **/
    private String destId;
    /** 交通名称 **/
    private String name;
    /** 交通描述 **/
    private String memo;
    /** 交通类型 **/
    private String type;
    /** 信息ID **/
    private String transId;
    
    
	public String getTransId() {
		return transId;
	}




	public String getDestId() {
		return destId;
	}




	public String getType() {
		return type;
	}




	public String getName() {
		return name;
	}




	public String getMemo() {
		return memo;
	}
    
    
}
