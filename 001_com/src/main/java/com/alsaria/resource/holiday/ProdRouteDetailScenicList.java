/*
 * One scenic spot in a route module: name and name id, visit time, a reference price with
 * currency, distance and travel info, brief and full explanations, a description, an other-fees
 * tip and template fields. All fields are public Strings, prices and distances included, so
 * callers parse them themselves.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;

public class ProdRouteDetailScenicList implements Serializable{

	/**
     * 景点id
     */
    public String scenicId;

    /**
     * 路单明细id
     */
    public String groupId;


    /**
     * 景点名称
     */
    public String scenicName;

    /**
     * 游览时间
     */
    public String visitTime;

    /**
     * 币种
     */
    public String currency;


    /**
     *  参考价格
     */
    public String referencePrice;

    /**
     * 到下一点距离
     */
    public String distanceKM;


    public String travelType;


    public String travelTime;


    public String createTime;


    public String updateTime;


    

    /**
     * 景点名称ID
     */
    public String scenicNameId;


    /**
     * 景点简介
     */
    public String briefExplain;

    /**
     *  景点介绍
     */
    public String scenicExplain;

    /**
     *  景点描述
     */
    public String scenicDesc;
    
    /**
     *  其他费用提示
     */
    public String otherFeesTip;
    
    /**
     * Uses the same logicRelateion spelling as the hotel type; the shopping type spells it
     * logicRelation.
     */
    public String logicRelateion;
    
    public String logicRelateionName;
    
    /**
     *  是否使用模板
     */
    public String useTemplateFlag;
    
    /**
     *  模板编码
     */
    public String templateCode;
    

    /**
     *  模板文本内容
     */
    public String templateText;
}
