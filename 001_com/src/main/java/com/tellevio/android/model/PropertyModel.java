/*
 * A key/value pair for holiday filters. It has only getters, so callers cannot change either
 * value.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 度假筛选的一个属性：key 显示，value 传给接口
 */
public class PropertyModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
