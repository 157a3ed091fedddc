/*
 * Holds an order person's postal address parts.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class RopOrdAddress implements Serializable {
	public String city;
    public String district;
    public String ordAddressId;
    public String ordPersonId;
    public String postalCode;
    public String province;
    public String street;

	@Override
	public String toString() {
		// Concatenates the parts without separators, and a null part appears as the text "null".
		return "" + province + city + district + street;

	}
}
