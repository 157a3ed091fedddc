/*
 * Models an itinerary response as nested data classes. data is a list of DataBean entries, and
 * each entry has a day count, departure, destination and a list of per-day LineRouteDetailVo
 * entries. ShipTravelAssistantDetailActivity.showItems takes such a per-day list and builds one
 * tab per entry. Each day holds description blocks, and each block carries two image lists whose
 * element types have the same fields.
 */
package com.alsaria.android.main.message.travelassistant.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class ShipOneLineDetailResponse extends BaseModel {


    /**
     * hasValue and debugMsg sit beside the inherited model fields. hasValue is false when unset.
     */
    public boolean hasValue;
    public String debugMsg;
    /**
     * This is a list rather than one object, so a caller has to pick which entry's days to show.
     */
    public List<DataBean> data;


    public static class DataBean {
        /**
         * Day count as an int. It is stored separately from the size of lineRouteDetails and is
         * not tied to it.
         */
        public int days;

        public String departure;
        public String name;
        public String destination;
        public List<LineRouteDetailVo> lineRouteDetails;

        /**
         * One day of the itinerary. Arrival and leave times are text, and nDay is the day number
         * as an int.
         */
        public static class LineRouteDetailVo {
            public String departure;
            public String breakfastDesc;
            public String trafficType;
            public int nDay;
            public String arriveTime;
            public String leaveTime;
            public String stayDesc;
            public String lunchDesc;

            public String title;
            public String dinnerDesc;
            public String destination;
            public String contents;
            /**
             * Description blocks for the day, each with a title, content and images.
             */
            public List<ClientLineRouteDescVo> lineRouteDescs;

            public static class ClientLineRouteDescVo {
                public String title;
                public String content;
                public String titleType;
                public int routeDetailId;
                public int routeDescId;


                /**
                 * routeDescImageList and imageList use two types with the same five fields, so
                 * code reading images has to choose which list to use.
                 */
                public List<ClientImageBaseVo> routeDescImageList;


                public List<ImageListBean> imageList;

                public static class ClientImageBaseVo {
                    public String compressPicUrl;
                    public int compressHeight;
                    public String photoUrl;
                    public int compressWidth;
                    public String photoContent;
                }

                public static class ImageListBean {
                    public String compressPicUrl;
                    public int compressHeight;
                    public int compressWidth;
                    public String photoContent;
                    public String photoUrl;

                }
            }
        }
    }
}
