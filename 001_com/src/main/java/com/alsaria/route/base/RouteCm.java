/*
 * Enum of route tracking identifiers. Each constant holds a page id pattern and a category id
 * pattern containing %s placeholders to be filled by a caller.
 */
package com.alsaria.route.base;

public enum RouteCm {

    ROUTE_CONSULT("AD_咨询_%s", "AD_%s_产品详情页_底部咨询"),
    ROUTE_HS_DETAIL_BTN("AD_景酒新版（%s）%s", "AD_%s");

    private String pageId;
    private String categoryId;
    private String attributes;

    RouteCm(String pageId, String categoryId) {
        this.pageId = pageId;
        this.categoryId = categoryId;
    }

    public String getPageID() {
        return pageId;
    }

    /**
     * Product id and name are not stored in this enum and are always null.
     */
    public String getProductID() {
        return null;
    }

    public String getProductName() {
        return null;
    }

    public String getCategoryID() {
        return categoryId;
    }

    /**
     * The constructor never sets attributes, so this returns null for both constants.
     */
    public String getAttributes() {
        return attributes;
    }
}
