/*
 * Extends BaseModel with a RoutePositionVo payload. It gives a show-position flag, a spot-to-hotel
 * distance, the main spot and hotel destination names, and two lists of PositionVo entries with
 * name, ID, coordinates and address.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class RoutePositionModel  extends BaseModel {

    public RoutePositionVo data;

    public class RoutePositionVo implements Serializable{

        public boolean showPositionFlag = false;
        /** 景酒距离 */
        public String hotelAndSpotdistance;

        /** 主景点目的地名称 */
        public String mainViewSpotDestName;

        /** 主酒店目的地名称 */
        public String mainHotelDestName;
        /** 地址描述信息 */
        private List<PositionVo> viewSpotPositions;
        /**
         * Both lists are private with getters only, so no setter here fills them; each getter
         * returns the list itself, or null if it was never assigned.
         */
        private List<PositionVo> hotelPositions;

        public List<PositionVo> getHotelPositions() {
            return hotelPositions;
        }

        public List<PositionVo> getViewSpotPositions() {
            return viewSpotPositions;
        }
    }

    public class PositionVo implements Serializable{

        /** 目的地名称 */
        public String destName;
        /** 目的地ID*/
        public String destId;
        public double latitude;
        public double longitude;
        public String address;
    }
}
