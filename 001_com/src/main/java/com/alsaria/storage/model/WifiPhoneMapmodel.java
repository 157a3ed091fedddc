package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * Holds a price and quantity pair, both kept as strings.
 */
public class WifiPhoneMapmodel  implements Serializable{
	
	public String price;
	public String quantity;

}
