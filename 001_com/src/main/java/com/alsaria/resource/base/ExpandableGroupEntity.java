/*
 * Holds a group's title, expand and selection flags, and a selected position starting at -1.
 */
package com.alsaria.resource.base;

/**
 * 一级字段实体类
 */
public  class ExpandableGroupEntity {
    public String title;
    public boolean isExpanded;
    public  boolean hasSelectedValue;
    public int fatherSelectedPosition = -1;
}
