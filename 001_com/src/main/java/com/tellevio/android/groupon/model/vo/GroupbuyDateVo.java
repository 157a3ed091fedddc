/*
 * Serializable month entry pairing a month number string with its display text in public fields,
 * with no validation of either value.
 */
package com.tellevio.android.groupon.model.vo;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class GroupbuyDateVo implements Serializable {

	public String monthNum;
	public String monthContent;

	public GroupbuyDateVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
