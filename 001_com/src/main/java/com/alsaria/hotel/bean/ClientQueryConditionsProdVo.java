/*
 * Serializable pair of a code and its value, both kept as private strings.
 */
package com.alsaria.hotel.bean;

import java.io.Serializable;

public class ClientQueryConditionsProdVo implements Serializable{
	
	private String code;
	private String value;
}
