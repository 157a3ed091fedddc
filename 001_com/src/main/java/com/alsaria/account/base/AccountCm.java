/*
 * Two analytics constants, one for login and one for registration, each pairing a page id with a
 * category id; the page id holds one %s placeholder to be filled per event.
 */
package com.alsaria.account.base;

public enum AccountCm {

    /***
     * 登录
     */
    ACCOUNT_LOGIN_ELE("AD_%s", "AD_login"),

    /***
     * 注册
     */
    ACCOUNT_REGISTER_PAV("AD_正常注册_%s", "AD_reg");

    /**
     * A format pattern, not a finished id, so it needs String.format with one argument before use.
     */
    private String pageId;

    private String categoryId;
    private String attributes;

    private AccountCm(String pageId, String categoryId) {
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
