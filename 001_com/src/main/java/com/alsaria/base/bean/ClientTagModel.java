package com.alsaria.base.bean;

import java.io.Serializable;

/**
 * A client tag of a product (clientTagVos): the tag's name, its note and its display style.
 */
public class ClientTagModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tagName;
    private String memo;
    private String style;

    public String getTagName() {
        return tagName;
    }

    public String getMemo() {
        return memo;
    }

    public String getStyle() {
        return style;
    }
}
