/*
 * Serializable holder of code, name, value and product id strings.
 */
package com.alsaria.resource.other;

import java.io.Serializable;

public class ListNotice implements Serializable {

	public String code;
	public String name;
	public String value;
	public String productId;
}
