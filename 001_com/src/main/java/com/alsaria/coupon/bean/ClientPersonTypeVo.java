/*
 * Name/value pair for one selectable person type.
 */
package com.alsaria.coupon.bean;

import java.io.Serializable;

public class ClientPersonTypeVo implements Serializable{
	public String value ;
	public String name ;
}
