/*
 * Serializable summary of one travel recommendation. It holds the recommendation id and name, the
 * destination id and name, a picture address, tag names, and a route count kept as a string.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class TravelRecommendBasicVO implements Serializable {
    /**
     * 推荐ID
     */
    public String recommendId;
    /**
     * 推荐名称
     */
    public String recommendName;
    /**
     * 目的地ID
     */
    public String destDistrictId;
    /**
     * 目的地名称
     */
    public String districtName;
    /**
     * 周边游图片
     */
    public String picurl;
    /**
     * 周边游标签
     */
    public List<String> tagNameList;
    /**
     * 推荐线路数量
     */
    public String routeNum;
}
