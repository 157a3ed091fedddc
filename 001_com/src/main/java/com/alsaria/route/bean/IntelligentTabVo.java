/*
 * Paging state for a product tab. page starts at 1 and products starts as an empty list, so reads
 * return empty rather than null until setProducts replaces it.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.ProductOfTab;

import java.util.ArrayList;
import java.util.List;

public class IntelligentTabVo {

	public String displayId;
	public String recBatchId;
	public boolean hasNext;
	public int page=1;

	private List<ProductOfTab> products=new ArrayList<>();

	public List<ProductOfTab> getProducts() {
		return products;
	}

	public void setProducts(List<ProductOfTab> products) {
		this.products = products;
	}


}
