/*
 * Serializable sort option made of a sortType string, a boolean ascOrDesc flag that defaults to
 * false, and a sortConte string.
 */
package com.tellevio.android.groupon.model.vo;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class GroupbuySortParamVo implements Serializable{

	public String sortType;
	public boolean ascOrDesc;
	public String sortConte;

	public GroupbuySortParamVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
