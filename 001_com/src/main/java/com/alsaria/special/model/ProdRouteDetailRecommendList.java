/*
 * Describes one recommended item in a route group: name, description, reference price and
 * currency, template flag, code and text, visit time, address and timestamps. All fields are
 * public strings.
 */
package com.alsaria.special.model;

import java.io.Serializable;

// 购物/娱乐
public class ProdRouteDetailRecommendList implements Serializable {
    public String recommendId;
    public String groupId;
    public String recommendName;
    public String recommendDesc;
    /**
     * referencePrice is kept as a String, and its currency is held in a separate field.
     */
    public String referencePrice;
    public String currency;
    // 是否使用模板Y N
    public String useTemplateFlag;
    // 模板显示code 如teaShow
    public String templateCode;
    // 出行时间上下午 提前xx分钟
    public String visitTime;
    // 茶馆/4楼
    public String address;
    // 模板展示文本
    public String templateText;
    public String createTime;
    public String updateTime;
}
