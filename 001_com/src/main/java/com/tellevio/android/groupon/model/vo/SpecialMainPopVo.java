/*
 * Serializable popup settings made of three strings, display, param1 and param2, which the
 * instance initialiser sets to empty strings so that a new object starts with none of them null.
 */
package com.tellevio.android.groupon.model.vo;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class SpecialMainPopVo implements Serializable {

	public String display;
	public String param1;
	public String param2;

	{
		display = "";
		param1 = "";
		param2 = "";
	}

	public SpecialMainPopVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
