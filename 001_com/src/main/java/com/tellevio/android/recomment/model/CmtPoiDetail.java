/*
 * Serializable POI detail with a name, a type and address entries. PoiAddress is a non-static
 * inner class, so serializing one also writes its enclosing CmtPoiDetail.
 */
package com.tellevio.android.recomment.model;

import java.io.Serializable;
import java.util.List;

public class CmtPoiDetail  implements Serializable{

	public List<PoiAddress> poiAddress;
	public String poiName;
	
	public String poiType;
	
	
	public class PoiAddress implements Serializable {
		public String address;
	}
	
}
