/*
 * Serializable pair of product value and product name strings, held in public fields with no logic
 * beyond the constructor's guarded print.
 */
package com.tellevio.android.groupon.model.vo;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class CategoryConverterVo implements Serializable {

	public String product_value;
	public String product_name;

	public CategoryConverterVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
