/*
 * Carries the cabin booking choices into order filling: product id and name, cabin name, dates,
 * adult, child and room counts and totals. Every value is held as a string.
 */
package com.alsaria.ship.bean;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

public class ShipOrderFillCabinModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = -1573422644301071790L;

	public String shipProductId;
	public String shipProductName;
	public String shipCabinName;
	public String shipGoDates;
	public String shipAdultNum;
	public String shipChildNum;
	public String shipRoomNum;
	public String shipTotalMoney;
	public String shipTotalNum;

	public ShipOrderFillCabinModel() {
		// 仅引用 ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}

}
