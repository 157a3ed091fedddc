/*
 * Serializable safety notice: a public content text plus a hyperlink list whose getter and setter
 * store and return the list reference as is.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class RopResponseSafteyVo implements Serializable {

    /**
     * 提示内容
     */
    public String content;
    /**
     * 超链列表
     */
    private List<RopResponseHyperlink> hyperlinkList;

    public List<RopResponseHyperlink> getHyperlinkList() {
        return hyperlinkList;
    }

    public void setHyperlinkList(List<RopResponseHyperlink> hyperlinkList) {
        this.hyperlinkList = hyperlinkList;
    }
}
