/*
 * Serializable holder for one picking point: ids, a cancel flag and a type kept as strings, the
 * address, and supplier contact details.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class RopPickingPoints implements Serializable{

	public String pickingPointId;
	public String cancelFlag;
	public String type;
	public String supplierId;
	public String districtId;
	public String pickingAddr;
	public String suppContactPhone;
	public String suppContactPerson;
	
	public String pickingType;
	
}
