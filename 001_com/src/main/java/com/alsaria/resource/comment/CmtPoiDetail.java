/*
 * Serializable point-of-interest detail holding a name, a type and a list of addresses.
 */
package com.alsaria.resource.comment;

import java.io.Serializable;
import java.util.List;

public class CmtPoiDetail implements Serializable{

	public String poiName;
	public String poiType;
	public List<PoiAddress> poiAddress;
	
	/**
	 * Inner, not static, so each PoiAddress needs an enclosing CmtPoiDetail instance.
	 */
	public class PoiAddress implements Serializable {
		public String address;
	}
}
