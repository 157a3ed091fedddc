/*
 * Holds one push message as plain strings: nine private fields read through getters, and tailCode,
 * a public field read and written directly. The class declares no setters, and being Serializable
 * it can be stored or passed as one object.
 */
package com.alsaria.base.push;

import java.io.Serializable;

/**
 * A push message: its type, the page or order it points at, and what it shows.
 */
public class PushMessageModel implements Serializable {
    private String id;
    private String content;
    private String type;
    private String url;
    private String title;
    private String orderType;
    private String productDestId;
    private String orderItemId;
    private String categoryId;
    public String tailCode;

    /**
     * Each getter returns its field as stored, which is null if it was never set, with no default.
     */
    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getProductDestId() {
        return productDestId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getCategoryId() {
        return categoryId;
    }

}
