/*
 * Plain data for one recommended item in a route detail group; referencePrice and currency are
 * separate string fields.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ProdRouteDetailRecommendList implements Serializable {

    public String visitTime;

    public String recommendId;

    public String recommendName;

    public String createTime;

    public String groupId;

    public String address;

    public String referencePrice;

    public String currency;

    public String updateTime;

    public String templateText;

    public String useTemplateFlag;

    public String recommendDesc;

    public String templateCode;
}
