/*
 * Serializable pair of public strings, code and value, both initially null.
 */
package com.alsaria.search.bean;

import java.io.Serializable;

public class CollectVo implements Serializable{

	public String code;
	public String value;
}
