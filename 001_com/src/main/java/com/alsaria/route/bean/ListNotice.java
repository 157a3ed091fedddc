/*
 * One notice entry with code, name, value and owning product id, all strings.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ListNotice implements Serializable {

	public String code;
	public String name;
	public String value;
	public String productId;

}
