/*
 * One contract detail line for a product; every field is a string, including detailId and
 * detailType.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ProdContractDetailList implements Serializable{
	public String detailId;
	public String productId;
	public String detailType;
	public String stay;
	public String detailValue;
	public String address;
	public String detailName;

}
