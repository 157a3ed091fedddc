/*
 * Serializable pair of link text and the url string it points to.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class RopResponseHyperlink implements Serializable {
    /**
     * 超链内容
     */
    public String content;
    /**
     * 超链URL字符串
     */
    public String url;
}
