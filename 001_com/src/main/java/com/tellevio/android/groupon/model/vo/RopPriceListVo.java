/*
 * Serializable holder of five GroupbuyPriceVo lists, one per product group: ticket, cruise,
 * surround, china and abroad. All five start null until a caller or deserialiser sets them.
 */
package com.tellevio.android.groupon.model.vo;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class RopPriceListVo implements Serializable {

	public List<GroupbuyPriceVo> ticket;
	public List<GroupbuyPriceVo> cruise;
	public List<GroupbuyPriceVo> surround;
	public List<GroupbuyPriceVo> china;
	public List<GroupbuyPriceVo> abroad;

	public RopPriceListVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
