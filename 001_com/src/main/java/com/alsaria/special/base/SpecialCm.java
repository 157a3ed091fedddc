/*
 * Enum of statistics identifiers with the single constant SPECIAL_CONSULT, whose page ID and
 * category ID are both empty strings.
 */
package com.alsaria.special.base;

public enum SpecialCm {
    SPECIAL_CONSULT("", "");

    private String attributes;
    /* 统计的CategoryID */
    private String categoryId;
    /* 统计的PageId */
    private String pageId;

    /**
     * Takes the page ID first and the category ID second.
     */
    private SpecialCm(String pageId, String categoryId) {
        this.pageId = pageId;
        this.categoryId = categoryId;
    }

    public String getPageID() {
        return pageId;
    }

    public String getCategoryID() {
        return categoryId;
    }

    public String getAttributes() {
        return attributes;
    }

    public String getProductID() {
        return null;
    }

    public String getProductName() {
        return null;
    }
}
