/*
 * Holds one product entry as public String fields, including prices and image paths, with no
 * accessors. Callers read and write the fields directly. It is Serializable, so it can be passed
 * in a Bundle or Intent.
 */
package com.tellevio.android.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class GuessLikeVo  implements Serializable{
    public String productId;
    public String productName;
    public String sellPrice;
    public String marketPrice;
    public String middleImage;
    public String smallImage;
    public String branchType;
    public String productDestId;
    public String routeDataFrom;
    public String suppGoodId;
    public String productType;
	public GuessLikeVo() {
		super();
		// 引用补丁包中的类，防止本类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
    
}
