/*
 * Plain holder with two public fields; SpecialSafteyVo lists these for its text.
 */
package com.alsaria.special.model.vo;

import java.io.Serializable;

/**
 * 【专题】提示文字中的一个链接: 显示的文字与打开的页面
 */
public class SpecialHyperlink implements Serializable {
    public String content;
    public String url;
}
