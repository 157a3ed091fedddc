/*
 * Wraps one map of parameters with Object keys and values; the getter hands out the live map, so
 * changes made through it show here, and the setter swaps in the caller's map.
 */
package com.alsaria.base.bean.base;

import java.util.HashMap;
import java.util.Map;

public class LvmmExecutionParams {

	public Map<Object, Object> paramsMap = new HashMap<Object,Object>();
	public Map<Object, Object> getParamsMap() {
		return paramsMap;
	}
	public void setParamsMap(Map<Object, Object> paramsMap) {
		this.paramsMap = paramsMap;
	}


	
}
