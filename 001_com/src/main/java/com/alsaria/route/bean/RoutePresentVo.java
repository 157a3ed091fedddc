/*
 * Holds one gift offer as name, type, limit text and count, plus a list of gifted items, and
 * isEmpty reports whether any part is set.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class RoutePresentVo implements Serializable {

	/**
	 * 赠送
	 */
	public String presentName;

	/**
	 * 赠送类型描述
	 */
	public String typeDesc;

	/**
	 * 限制描述
	 */
	public String limiteDesc;

	/**
	 * 赠送数量
	 */
	public String limiteCount;

	/**
	 * 赠送项目
	 */
	public List<LoadRoutePresentBaseVo> presents;

	/**
	 * True only when all four strings are empty and presents is null or empty; a single item in
	 * presents makes it false even when every string is blank.
	 */
	public boolean isEmpty() {
		boolean ret = StringUtils.isEmpty(presentName);
		ret &= StringUtils.isEmpty(typeDesc);
		ret &= StringUtils.isEmpty(limiteDesc);
		ret &= StringUtils.isEmpty(limiteCount);
		if (presents != null && presents.size() > 0) {
			ret = false;
		}
		return ret;
	}

	public class LoadRoutePresentBaseVo implements Serializable {

		/**
		 * 项目
		 */
		public String ticketdesc;

		/**
		 * 数量
		 */
		public String ticketCount;
	}
}
