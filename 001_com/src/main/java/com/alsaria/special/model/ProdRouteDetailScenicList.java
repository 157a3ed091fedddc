/*
 * Describes one scenic spot in a route group: name and id, description, image URLs, template
 * fields, travel time, type and distance, reference price and currency, a fee tip, brief and full
 * explanations, visit time and timestamps.
 */
package com.alsaria.special.model;

import java.io.Serializable;
import java.util.List;

// 景点
public class ProdRouteDetailScenicList implements Serializable {
    public String scenicId;
    public String groupId;
    // 同一景点内容关系
    public String logicRelateion;
    public String logicRelateionName;
    public String scenicName;
    public String scenicNameId;
    public String scenicDesc;
    /**
     * imageUrl is a list of plain URL strings with no size data, unlike the image records
     * elsewhere. It can be null when no images came with the record.
     */
    public List<String> imageUrl;
    // 模板类型
    public String templateCode;
    // 是否使用模板
    public String useTemplateFlag;
    // 模板展示文本
    public String templateText;
    // 旅游交通
    public String travelTime;
    public String travelType;
    public String distanceKM;
    // 参考价格 Y(有浮动)
    public String referencePrice;
    public String currency;
    // 其他费用
    public String otherFeesTip;
    // 简介
    public String briefExplain;
    // 内容描述
    public String scenicExplain;
    // 小时
    public String visitTime;
    public String createTime;
    // 最近一次修改时间
    public String updateTime;

}
