/*
 * Has no state or methods; its only constructor just runs the PREVENT_VERIFY check.
 */
package com.tellevio.android.orderpay.util;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class UPPayRsaUtils {

	public UPPayRsaUtils(){
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
