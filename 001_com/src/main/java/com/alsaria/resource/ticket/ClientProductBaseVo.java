/*
 * Serializable base for client product data, holding an id, name, category id, images and a
 * product type tag. Subclasses such as the ticket product read the protected fields directly, and
 * the public fields are read and written without accessors.
 */
package com.alsaria.resource.ticket;

import com.alsaria.resource.base.ClientImageBaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 产品基础信息
 *
 */
public class ClientProductBaseVo implements Serializable {
	private static final long serialVersionUID = -8366646976257448779L;
	
	/**
	 * Expected to hold INNERLINE or FOREIGNLINE, but nothing here enforces that; compare it with
	 * equals against the constants below.
	 */
	public String productType;//INNERLINE/国内  FOREIGNLINE/国外
	public String bizCategoryName;
	public static final String INNERLINE = "INNERLINE";
	public static final String FOREIGNLINE = "FOREIGNLINE";

	//商品的ID
	protected String productId;
	//名称
	protected String productName;
	
	protected String bizCategoryId;
	
	//商品图片集合
	private List<ClientImageBaseVo> clientImageBaseVos;

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getBizCategoryId() {
		return bizCategoryId;
	}

	public List<ClientImageBaseVo> getClientImageBaseVos() {
		return clientImageBaseVos;
	}
}
