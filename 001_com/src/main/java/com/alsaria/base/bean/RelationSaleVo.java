/*
 * Serializable group of related sale entries that share one category id, name and type, holding
 * them as a list of SuppGoodsSaleReVo.
 */
package com.alsaria.base.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class RelationSaleVo implements Serializable {

	/**
	 * A fixed serial version keeps serialized forms readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public long categoryId;

	public String name;

	public String type;

	public List<SuppGoodsSaleReVo> suppGoodsSaleReVos;

	public RelationSaleVo() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
