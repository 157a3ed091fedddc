/*
 * Holds recommendation labels for the traffic page; getOtherBean builds an extra entry from a bare
 * type string.
 */
package com.alsaria.ticket.bean;

import java.util.List;

public class TicketTrafficRecommendVo {

    // 大交通页推荐 label
    public List<TicketTrafficRecommendBean> trafficRecommendList;

    public static class TicketTrafficRecommendBean {

        public String trafficType;
        /**
         * 起止城市名称
         */
        public String startAndEndCityName;
        public String promotionTag;
        public String resourceUrl;
    }

    /**
     * The type string fills both trafficType and the city-name text, while promotionTag and
     * resourceUrl stay null.
     */
    public static TicketTrafficRecommendBean getOtherBean(final String type) {
        TicketTrafficRecommendBean other = new TicketTrafficRecommendBean();
        other.startAndEndCityName = type;
        other.trafficType = type;
        return other;
    }

}
