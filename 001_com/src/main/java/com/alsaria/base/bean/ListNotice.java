/*
 * One notice entry for a product, held as a code, name and value string triple.
 */
package com.alsaria.base.bean;

import java.io.Serializable;


public class ListNotice implements Serializable{

    public String productId;
	public String  code;
	public String  value;
	public String  name;

}
