/*
 * Serializable holder of five GroupbuyDateVo lists, one per product group: ticket, cruise,
 * surround, china and abroad. None is initialised, so each is null until assigned.
 */
package com.tellevio.android.groupon.model.vo;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class RopGroupbuyDateListVo implements Serializable {

	public List<GroupbuyDateVo> ticket;
	public List<GroupbuyDateVo> cruise;
	public List<GroupbuyDateVo> surround;
	public List<GroupbuyDateVo> china;
	public List<GroupbuyDateVo> abroad;

	public RopGroupbuyDateListVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
