/*
 * Enum of statistics identifiers in which each constant pairs a page ID with a category ID. Every
 * non-empty ID is a pattern with one %s placeholder, and SHARE_CLICK holds empty strings for both.
 */
package com.alsaria.share.sdk.cm;

public enum ShareCMCommon {
    SHARE_CHOICE("", "AD_sharing_sharingchoice_%s"),
    SHARE_POSTER("AD_分享有礼-海报分享-%s", "AD_sharing_poster_%s"),
    SHARE_CLICK("", ""),
    ;

    private String attributes;
    /* 统计的CategoryID */
    private String categoryId;
    /* 统计的PageId */
    private String pageId;

    /**
     * Takes the page ID first and the category ID second, so each constant lists its page ID
     * before its category ID.
     */
    private ShareCMCommon(String pageId, String categoryId) {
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

    public String getProductName(){
        return null;
    }
}
