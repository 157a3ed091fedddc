package com.alsaria.resource.holiday;

/**
 * Public-field holder that is not Serializable. Every field may be null.
 */
public class CashBackItemModel {
	public String name; // 名称
	public String tagType; // 标签类型
	public String desc; //现返描述
}
