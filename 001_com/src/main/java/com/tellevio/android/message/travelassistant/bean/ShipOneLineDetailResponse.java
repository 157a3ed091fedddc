/*
 * Models the reply of the ship route request: a list of routes, each with a day count, endpoints
 * and a list of per-day details. Each day holds description blocks, and each block carries two
 * image lists. Unlike the route-detail reply, data here is a list, and the class adds hasValue and
 * debugMsg beside it. All fields are public and there is no logic.
 */
package com.tellevio.android.message.travelassistant.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class ShipOneLineDetailResponse extends BaseModel{

    /**
     * data : [{"days":0,"departure":"","destination":"","name":"","lineRouteDetails":[{"departure":"","destination":"","title":"","contents":"","breakfastDesc":"","nDay":0,"leaveTime":"","arriveTime":"","stayDesc":"","dinnerDesc":"","trafficType":"","lunchDesc":"","lineRouteDescs":[{"titleType":"","title":"","content":"","routeDetailId":0,"routeDescId":0,"routeDescImageList":[{"photoUrl":"","compressPicUrl":"","photoContent":"","compressWidth":0,"compressHeight":0}],"imageList":[{"photoUrl":"","compressPicUrl":""}]}]}]}]
     * hasValue : true
     * debugMsg :
     */

    public boolean hasValue;
    /**
     * Nothing in these classes ties hasValue or debugMsg to whether data is empty.
     */
    public String debugMsg;
    /**
     * Several routes may come back. Null and empty lists are not normalised here, so callers have
     * to handle each case.
     */
    public List<DataBean> data;

    /**
     * One route. days is an int that reads 0 when unset, and nothing checks it against the size of
     * lineRouteDetails.
     */
    public static class DataBean {


        /**
         * days : 0
         * departure :
         * destination :
         * name :
         * lineRouteDetails : [{"departure":"","destination":"","title":"","contents":"","breakfastDesc":"","nDay":0,"leaveTime":"","arriveTime":"","stayDesc":"","dinnerDesc":"","trafficType":"","lunchDesc":"","lineRouteDescs":[{"titleType":"","title":"","content":"","routeDetailId":0,"routeDescId":0,"routeDescImageList":[{"photoUrl":"","compressPicUrl":"","photoContent":"","compressWidth":0,"compressHeight":0}],"imageList":[{"photoUrl":"","compressPicUrl":""}]}]}]
         */

        public int days;
        public String departure;
        public String destination;
        public String name;
        public List<LineRouteDetailVo> lineRouteDetails;

        /**
         * One day, with departure and destination, leave and arrive times as strings, meal and
         * stay descriptions, and a list of description blocks.
         */
        public static class LineRouteDetailVo {

            /**
             * departure :
             * destination :
             * title :
             * contents :
             * breakfastDesc :
             * nDay : 0
             * leaveTime :
             * arriveTime :
             * stayDesc :
             * dinnerDesc :
             * trafficType :
             * lunchDesc :
             * lineRouteDescs : [{"titleType":"","title":"","content":"","routeDetailId":0,"routeDescId":0,"routeDescImageList":[{"photoUrl":"","compressPicUrl":"","photoContent":"","compressWidth":0,"compressHeight":0}],"imageList":[{"photoUrl":"","compressPicUrl":""}]}]
             */

            public String departure;
            public String destination;
            public String title;
            public String contents;
            public String breakfastDesc;
            /**
             * The day index is an int, and nothing here sorts the list by it.
             */
            public int nDay;
            public String leaveTime;
            public String arriveTime;
            public String stayDesc;
            public String dinnerDesc;
            public String trafficType;
            public String lunchDesc;
            public List<ClientLineRouteDescVo> lineRouteDescs;

            /**
             * One description block under a day. routeDetailId and routeDescId are ints that read
             * 0 when unset.
             */
            public static class ClientLineRouteDescVo {

                /**
                 * titleType :
                 * title :
                 * content :
                 * routeDetailId : 0
                 * routeDescId : 0
                 * routeDescImageList : [{"photoUrl":"","compressPicUrl":"","photoContent":"","compressWidth":0,"compressHeight":0}]
                 * imageList : [{"photoUrl":"","compressPicUrl":""}]
                 */

                public String titleType;
                public String title;
                public String content;
                public int routeDetailId;
                public int routeDescId;
                /**
                 * Holds images whose compressed width and height are ints, read 0 when unset.
                 */
                public List<ClientImageBaseVo> routeDescImageList;
                public List<ImageListBean> imageList;

                public static class ClientImageBaseVo {

                    /**
                     * photoUrl :
                     * compressPicUrl :
                     * photoContent :
                     * compressWidth : 0
                     * compressHeight : 0
                     */

                    public String photoUrl;
                    public String compressPicUrl;
                    public String photoContent;
                    public int compressWidth;
                    public int compressHeight;
                }

                /**
                 * Has the same five fields as ClientImageBaseVo but is a separate type, so a list
                 * of one cannot be assigned to a list of the other without copying each item.
                 */
                public static class ImageListBean {

                    /**
                     * photoUrl :
                     * compressPicUrl :
                     */

                    public String photoUrl;
                    public String compressPicUrl;
                    public String photoContent;
                    public int compressWidth;
                    public int compressHeight;
                }
            }
        }
    }
}
