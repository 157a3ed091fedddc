/*
 * Serializable holder for a ship search response. It has public fields for a ShipList list, a list
 * of query condition objects, a lastPage flag and a customization URL string, all filled by the
 * code that builds it.
 */
package com.alsaria.search.bean.holiday;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.ship.ShipList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HolidayRopShipSearchResponse implements Serializable {
	
	public String customizationUrl;
	
	public boolean lastPage;
	
	public List<ShipList> shipList;
	
	public ArrayList<RopGroupbuyQueryConditions> conditionsList;
	
	public HolidayRopShipSearchResponse() {
		// Touches ClassVerifier when an instance is created.
		if (ClassVerifier.PREVENT_VERIFY) {}
	}
}
