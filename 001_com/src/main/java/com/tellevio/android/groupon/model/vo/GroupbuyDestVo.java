/*
 * Serializable destination entry with a destination id and a display name, both plain public
 * strings left null until assigned.
 */
package com.tellevio.android.groupon.model.vo;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class GroupbuyDestVo implements Serializable {

	public String destId;
	public String destName;

	public GroupbuyDestVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
