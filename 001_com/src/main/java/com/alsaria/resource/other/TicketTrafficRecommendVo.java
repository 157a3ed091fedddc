/*
 * Holds a list of traffic recommendation entries, each with a city pair, a traffic type, a
 * promotion tag and a product URL. getOtherBean builds a placeholder entry from just a name.
 */
package com.alsaria.resource.other;

import java.util.List;

public class TicketTrafficRecommendVo {
    public List<TicketTrafficRecommendBean> trafficRecommendList;

    public static class TicketTrafficRecommendBean {
        public String startAndEndCityName;//北京-新疆
        public String trafficType;//飞机、飞机

        public String promotionTag;//免费
        public String resourceUrl;//具体产品的url
    }

    /**
     * Puts the same string in both name and type. promotionTag and resourceUrl stay null.
     */
    public static TicketTrafficRecommendBean getOtherBean(String startAndEndCityName){
        TicketTrafficRecommendBean otherBean = new TicketTrafficRecommendBean();
        otherBean.startAndEndCityName = startAndEndCityName;
        otherBean.trafficType = startAndEndCityName;//复用这个字段
        return otherBean;
    }

}
