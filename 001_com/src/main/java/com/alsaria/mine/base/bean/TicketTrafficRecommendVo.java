/*
 * Wraps a list of traffic recommendation entries, each with a type, a start-and-end city label, a
 * resource URL and a promotion tag.
 */
package com.alsaria.mine.base.bean;

import java.util.List;

public class TicketTrafficRecommendVo {

    public List<TicketTrafficRecommendBean> trafficRecommendList;


    /**
     * Builds a placeholder entry whose type and label are both cityName; resourceUrl and
     * promotionTag stay null.
     */
    public static TicketTrafficRecommendBean getOtherBean(String cityName) {
        TicketTrafficRecommendBean ticketTrafficRecommendBean = new TicketTrafficRecommendBean();
        ticketTrafficRecommendBean.startAndEndCityName = cityName;
        ticketTrafficRecommendBean.trafficType = cityName;
        return ticketTrafficRecommendBean;
    }

    public static class TicketTrafficRecommendBean {
        public String trafficType;
        public String startAndEndCityName;
        public String resourceUrl;
        public String promotionTag;

    }
}
