package com.alsaria.base.bean;

/**
 * 可扩展的 分组
 */
public class ExpandableGroupEntity {
	/**
	 * -1 means no child in this group is selected; real positions start at 0.
	 */
	public int fatherSelectedPosition = -1;// 如果 有选中的 记录父 点击的位置

	public String title;// 标题
	public boolean isExpanded;// 是否 被收起来 true :展开 ;false :收起
	public boolean hasSelectedValue;// 是否有值
}
