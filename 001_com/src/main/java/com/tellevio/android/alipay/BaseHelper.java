/*
 * Holds no state; its constructor only prints the AntilazyLoad class when
 * ClassVerifier.preventVerify is set.
 */
package com.tellevio.android.alipay;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

/**
 * 支付宝支付帮助类.
 */
public class BaseHelper {

	public BaseHelper() {
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
