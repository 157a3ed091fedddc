/*
 * Plain holder of a push message's values as strings. All fields are public, so a getter and
 * direct field access give the same value; jobId, tailCode and targetLvVersion have no getter and
 * are read from the field. Nothing here parses or checks the values.
 */
package com.alsaria.android.foundation.bean;

/**
 * A push message, from a push payload's extras or a message link's query.
 */
public class PushMessageModel {
    public String id;
    public String categoryId;
    public String content;
    public String jobId;
    /**
     * Kept as raw text, so any version comparison has to parse it first.
     */
    public String minVersion;
    public String orderItemId;
    public String orderType;
    public String productDestId;
    public String tailCode;
    public String targetLvVersion;
    public String title;
    public String type;
    public String url;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getProductDestId() {
        return productDestId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
