/*
 * Holds a map of cabin models keyed by integer, plus a type and an index, as public fields with
 * setters; type has no getter, so callers read the field directly.
 */
package com.tellevio.android.event;

import com.tellevio.android.ship.model.ShipOrderGoodsCabinModel;

import java.util.HashMap;

public class CommType {
	public HashMap<Integer, ShipOrderGoodsCabinModel> cabins;
	public int type;
	public int index;

	public HashMap<Integer, ShipOrderGoodsCabinModel> getCabins() {
		return cabins;
	}

	public void setCabins(HashMap<Integer, ShipOrderGoodsCabinModel> cabins) {
		this.cabins = cabins;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
