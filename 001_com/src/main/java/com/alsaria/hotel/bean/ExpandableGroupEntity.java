/*
 * Title, open state and selection state for one collapsible group; the parent's selected position
 * starts at -1.
 */
package com.alsaria.hotel.bean;

/**
 * 可扩展组中的实体
 */
public class ExpandableGroupEntity {

    public String title;

    public boolean isExpanded;

    /**
     * 此组中是否有被选中的选项
     **/
    public boolean hasSelectedValue;

    /**
     * 父节点被选中的位置，默认-1
     **/
    public int fatherSelectedPosition = -1;
}
