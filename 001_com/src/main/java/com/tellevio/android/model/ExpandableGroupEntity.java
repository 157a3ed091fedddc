package com.tellevio.android.model;

/**
 * 可展开分组的标题等属性
 */
public class ExpandableGroupEntity {

	public String title;  // 标题内容
	public boolean isExpanded;  // 是否展开
	public int fatherSelectedPosition = -1; // 点击的item，默认没有(-1)
	/**
	 * Kept apart from fatherSelectedPosition. Nothing here keeps the two consistent.
	 */
	public boolean hasSelectedValue; // 有无选中数据
}
