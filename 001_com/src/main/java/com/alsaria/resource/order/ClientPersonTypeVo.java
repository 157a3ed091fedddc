/*
 * Serializable pair of public name and value strings, both null by default.
 */
package com.alsaria.resource.order;

import java.io.Serializable;

public class ClientPersonTypeVo implements Serializable {
	public String name;
	public String value;
}
