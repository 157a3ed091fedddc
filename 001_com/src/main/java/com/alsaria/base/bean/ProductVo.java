/*
 * Serializable holder for a product's id and name, its base adult and child counts and a child
 * price description, all public and left at Java defaults.
 */
package com.alsaria.base.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class ProductVo implements Serializable {

	public String productName;

	public String productId;

	public int baseAdultQuantity;

	public int baseChildQuantity;

	public String childPriceDesc;

	public ProductVo() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
