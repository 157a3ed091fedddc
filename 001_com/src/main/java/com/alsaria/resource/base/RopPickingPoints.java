package com.alsaria.resource.base;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the runtime derives one from the class shape. Changing
 * fields then stops older serialized copies from reading back.
 */
@SuppressWarnings("serial")
public class RopPickingPoints implements Serializable {
	
	/**
	 * 线路上车点
	 */
	public String type;
	
	/**
	 * 上车地点ID
	 */
	public String pickingPointId;
	
	/**
	 * 上车地点类型 机场接机:airportDept  机场送机:airportReach 主站上车点:mainDept 酒店接送:hotelLoc 主站下车点:mainReach
	 */
	public String pickingType;
	
	/**
	 * 上车地点
	 */
	public String pickingAddr;
	
	/**
	 * 上车地点供应商联系电话
	 */
	public String suppContactPhone;
	
	/**
	 * 取消  1取消 0未取消
	 */
	public String cancelFlag;
	
	/**
	 * 上车地点联系人
	 */
	public String suppContactPerson;
	
	/**
	 * suppCityId
	 */
	public String districtId;
	
	/**
	 * supplierId has no accessors. cancelFlag above holds "1" or "0" as a String, not a boolean.
	 */
	public String supplierId;
	
}
