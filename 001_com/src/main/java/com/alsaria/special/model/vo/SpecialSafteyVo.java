/*
 * Holds a tip's text in a public field and its links behind a getter; the list may be null when
 * unset.
 */
package com.alsaria.special.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 【专题】安全提示: 文字与其中的链接
 */
public class SpecialSafteyVo implements Serializable {
    public String content;
    private List<SpecialHyperlink> hyperlinkList;

    public List<SpecialHyperlink> getHyperlinkList() {
        return hyperlinkList;
    }
}
