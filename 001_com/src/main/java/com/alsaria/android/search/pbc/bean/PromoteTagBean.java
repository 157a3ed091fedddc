/*
 * Promotion tag data; its id and image URL default to empty, not null.
 */
package com.alsaria.android.search.pbc.bean;

public class PromoteTagBean {
    public String tagId = "";
    public String tagName;
    public String tagImageUrl = "";
}
