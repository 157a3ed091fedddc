/*
 * Holds one keyword-suggestion entry through plain getters and setters: the keyword text, its
 * channel and count descriptions, and a type. It also carries two flags, one asking for
 * highlighting and one telling whether highlight and count data are present. It is the element
 * type of the suggestion list in AutoSearchListModel's ModelItem.
 */
package com.alsaria.search.bean;

public class AutoSearchBean {

    private String channelDesc; // 频道
    private boolean highLight;// 需要高亮
    private String keyword;// 实际内容
    private String numDesc; // 数量
    private String type;// 类型
    private boolean precise;// 是否含有高亮和数量


    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }

    public boolean isHighLight() {
        return highLight;
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getNumDesc() {
        return numDesc;
    }

    public void setNumDesc(String numDesc) {
        this.numDesc = numDesc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPrecise() {
        return precise;
    }

    public void setPrecise(boolean precise) {
        this.precise = precise;
    }
}
