/*
 * Plain data for one scenic stop in a route detail group, all strings except imageUrl, which holds
 * a list of strings; referencePrice and currency come separately, as in the recommend entries.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ProdRouteDetailScenicList implements Serializable {

    public String visitTime;

    public String createTime;

    public String travelType;

    public String travelTime;

    public String referencePrice;

    public String otherFeesTip;

    public String scenicId;

    public String updateTime;

    public String templateText;

    public String useTemplateFlag;

    public String briefExplain;

    public String groupId;

    public List<String> imageUrl;

    public String scenicName;

    public String distanceKM;

    public String scenicDesc;

    public String logicRelateion;

    public String currency;

    public String scenicNameId;

    public String scenicExplain;

    public String templateCode;

    public String logicRelateionName;
}
