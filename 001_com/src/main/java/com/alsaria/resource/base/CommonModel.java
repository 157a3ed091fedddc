/*
 * Generic reply model that adds a single slot, data, and a multiple slot, datas, to BaseModel. It
 * can check whether the chosen slot has content and the code is 1.
 */
package com.alsaria.resource.base;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.Collection;

/**
 * 数据结构
 * 
 */
public class CommonModel<T> extends BaseModel {
	public T data; // 服务器返回信息实体类(单条)
	public T datas; // 服务器返回信息实体类(多条)


	/**
	 * 数据非空（集合须非空）且返回码为 1 时返回 true
	 */
	public boolean isDataExist(boolean isSingle) {
		boolean result = false;
		boolean isList = false;
		// Example: with isSingle false and datas an empty list, the result is false even when the
		// code is 1; a non-collection datas with code 1 gives true.
		if (isSingle) {
			isList = data instanceof Collection;
		} else {
			isList = datas instanceof Collection;
		}
		if (isList) {
			if (isSingle && data != null && !((Collection<?>) data).isEmpty()) {
				result = true;
			} else if (!isSingle && datas != null && !((Collection<?>) datas).isEmpty()) {
				result = true;
			}
		} else {
			if (isSingle && data != null) {
				result = true;
			} else if (!isSingle && datas != null) {
				result = true;
			}
		}
		if (result) {
			return getCode() == 1;
		} else {
			return false;
		}
	}



	public boolean isDataExist() {
		return isDataExist(true);
	}

}
