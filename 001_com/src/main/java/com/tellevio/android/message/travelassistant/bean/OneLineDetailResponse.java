/*
 * Models the reply of a route-detail request as nested plain classes. A route holds contract
 * detail rows and a list of days. Each day holds a map of general groups and a list of detail
 * groups, and each detail group keeps separate lists of vehicles, hotels, meals, scenic spots,
 * shopping stops, activities and recommendations. No class has logic: every field is public and
 * reads null, 0 or false until something assigns it. Field names mirror the keys in the sample
 * JSON in the comments.
 */
package com.tellevio.android.message.travelassistant.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * Inherits whatever BaseModel declares and adds only the single data field below.
 */
public class OneLineDetailResponse extends BaseModel {

    /**
     * The whole route is a single object here, whereas the ship route reply carries a list.
     */
    public ClientProdLineRouteVo data;

    /**
     * At route level, counts are ints and identifiers and timestamps are strings, while the two
     * list fields carry contract rows and per-day entries.
     */
    public static class ClientProdLineRouteVo {
        /**
         * lineRouteId :
         * productId :
         * routeName :
         * routeNum : 0
         * stayNum : 0
         * trafficNum : 0
         * cancleFlag :
         * routeFeature :
         * visaUrl :
         * lineDetailUrl :
         * createTime :
         * prodLineRouteDetailVoList : [{"detailId":0,"routeId":0,"nDay":0,"title":"", "breakfastDesc":"", "breakfastFlag":"", "content":"", "dinnerDesc" : "", "dinnerFlag" : "", "trafficType":"", "trafficTypeZh":"", "trafficOther":"", "lunchDesc" : "", "lunchFlag" : "", "prodRouteDetailGroupList":[], "stayDesc" : "", "stayType" : "", "generalGroupMap":{}}]
         * costInclude :
         * prodContractDetailList : [{"address":"","detailType":"","other":"","detailId":0,"detailName":"","productId":0,"stay":0,"detailValue":""}]
         * costExclude :
         */

        public String lineRouteId;
        public String productId;
        public String routeName;
        /**
         * routeNum, stayNum and trafficNum are plain ints, so when left unset they read 0 and
         * cannot be told apart from a real zero.
         */
        public int routeNum;
        public int stayNum;
        public int trafficNum;
        public String cancleFlag;
        public String routeFeature;
        public String visaUrl;
        public String lineDetailUrl;
        public String createTime;
        /**
         * Cost inclusions and exclusions are each one string, not a list.
         */
        public String costInclude;
        public String costExclude;
        /**
         * address :
         * detailType :
         * other :
         * detailId : 0
         * detailName :
         * productId : 0
         * stay : 0
         * detailValue :
         */

        public List<ClientProdContractDetailVo> prodContractDetailList;
        /**
         * detailId : 0
         * routeId : 0
         * nDay : 0 天数
         * title :
         * breakfastDesc :
         * breakfastFlag :
         * content :
         * dinnerDesc :
         * dinnerFlag :
         * trafficType :
         * trafficTypeZh :
         * trafficOther :
         * lunchDesc :
         * lunchFlag :
         * prodRouteDetailGroupList : []
         * stayDesc :
         * stayType :
         * generalGroupMap : {}
         */

        public List<ClientProdLineRouteDetailVo> prodLineRouteDetailVoList;

        /**
         * One contract detail row. Here detailId, productId and stay are ints, while the enclosing
         * route keeps productId as a String, so comparing the two needs a conversion.
         */
        public static class ClientProdContractDetailVo {
            public String address;
            public String detailType;
            public String other;
            public int detailId;
            public String detailName;
            public int productId;
            public int stay;
            public String detailValue;
        }

        /**
         * One day of the route: each meal has a description string and a flag string, traffic and
         * stay are described by strings, and content is free text.
         */
        public static class ClientProdLineRouteDetailVo {
            public int detailId;
            public int routeId;
            public int nDay;
            public String title;
            public String breakfastDesc;
            public String breakfastFlag;
            public String content;
            public String dinnerDesc;
            public String dinnerFlag;
            public String trafficType;
            public String trafficTypeZh;
            public String trafficOther;
            public String lunchDesc;
            public String lunchFlag;
            public String stayDesc;
            public String stayType;
            /**
             * logicRelateionName :
             * roomType :
             * name :
             * activityDesc :
             * vehicleDesc :
             * briefExplain :
             * pickUpDesc :
             * templateText :
             * vehicleTime :
             * id :
             * scenicExplain :
             * useTemplateFlag : false
             * moduleType :
             */

            public Map<String, List<ClientGeneralDetailGroupVo>> generalGroupMap;

            /**
             * Holds the day's detail groups, each split into per-kind lists, whereas the general
             * groups are keyed by string in the map above, so one day can carry both shapes.
             */
            public List<ClientProdDetailGroupVo> prodRouteDetailGroupList;

            /**
             * One entry of the general group map. Every field is a String except useTemplateFlag,
             * which is a boolean here but a String in the per-kind classes below.
             */
            public static class ClientGeneralDetailGroupVo {
                public String logicRelateionName;
                public String roomType;
                public String name;
                public String activityDesc;
                public String vehicleDesc;
                public String briefExplain;
                public String pickUpDesc;
                public String templateText;
                public String vehicleTime;
                public String id;
                public String scenicExplain;
                public boolean useTemplateFlag;
                public String moduleType;
            }

            /**
             * One detail group. sortValue is its only int, and the seven lists hold the items of
             * each kind; any of them reads null when unset.
             */
            public static class ClientProdDetailGroupVo {
                public String detailId;
                public String groupId;
                public String routeId;
                public String productId;
                /**
                 * This is an int, so when unset it reads 0 and ties with groups whose value really
                 * is 0.
                 */
                public int sortValue;
                public String createTime;
                public String updateTime;
                public String startTime;
                public String hotelTemplateText;
                public String moduleType;
                public String localTimeFlag;
                public List<ClientLineGroupDetailVehicleVo> prodRouteDetailVehicleList;
                public List<ClientLineGroupDetailHotelVo> prodRouteDetailHotelList;
                public List<ClientLineGroupDetailMealVo> prodRouteDetailMealList;
                public List<ClientLineGroupDetailScenicVo> prodRouteDetailScenicList;
                public List<ClientLineGroupDetailShoppingVo> prodRouteDetailShoppingList;
                public List<ClientLineGroupDetailActivityVo> prodRouteDetailActivityList;
                /**
                 * This name begins with an upper-case letter, unlike the six sibling lists, so
                 * code that refers to it by name must keep that case.
                 */
                public List<ClientLineGroupDetailRecommendVo> ProdRouteDetailRecommendVoList;

                /**
                 * A recommended place, whose referencePrice is a String kept beside a separate
                 * currency string.
                 */
                public static class ClientLineGroupDetailRecommendVo {
                    public String address;
                    public String recommendDesc;
                    public String currency;
                    public String visitTime;
                    public String groupId;
                    public String templateText;
                    public String recommendName;
                    public String useTemplateFlag;
                    public String createTime;
                    public String recommendId;
                    public String updateTime;
                    public String referencePrice;
                }

                /**
                 * A meal entry, where price is a long number while currency stays a string beside
                 * it.
                 */
                public static class ClientLineGroupDetailMealVo {
                    public String mealPlaceOther;
                    public String currency;
                    public String mealName;
                    public String mealTime;
                    public String templateText;
                    public String groupId;
                    public String mealDesc;
                    public String createTime;
                    public String mealId;
                    public String mealType;
                    public String mealPlace;
                    public long price;
                    public String useTemplateFlag;
                    public String updateTime;
                }

                /**
                 * A scenic stop. Distance, travel time and reference price are all strings, so any
                 * arithmetic on them needs parsing first.
                 */
                public static class ClientLineGroupDetailScenicVo {
                    public String scenicNameId;
                    public String scenicExplain;
                    public String otherFeesTip;
                    public String currency;
                    public String groupId;
                    public String referencePrice;
                    public String templateText;
                    public String distanceKM;
                    public String useTemplateFlag;
                    public String travelTime;
                    public String scenicId;
                    public String visitTime;
                    public String briefExplain;
                    public String scenicName;
                    public String travelType;
                    public String createTime;
                    public String updateTime;
                    public String scenicDesc;
                }

                /**
                 * A shopping stop, where every field is a String, distanceKM included.
                 */
                public static class ClientLineGroupDetailShoppingVo {
                    public String shoppingId;
                    public String destId;
                    public String shoppingName;
                    public String createTime;
                    public String mainProducts;
                    public String recommendFlag;
                    public String travelType;
                    public String travelTime;
                    public String visitTime;
                    public String subjoinProducts;
                    public String useTemplateFlag;
                    public String groupId;
                    public String distanceKM;
                    public String address;
                    public String shoppingDesc;
                    public String updateTime;
                    public String templateText;
                }

                /**
                 * A hotel entry. starLevel and distanceKM are strings, and productId is a String
                 * here, unlike the int in the contract detail row.
                 */
                public static class ClientLineGroupDetailHotelVo {
                    public String belongToPlace;
                    public String roomType;
                    public String hotelName;
                    public String hotelId;
                    public String travelTime;
                    public String useTemplateFlag;
                    public String groupId;
                    public String travelType;
                    public String starLevel;
                    public String hotelDesc;
                    public String logicRelateionName;
                    public String roomTypeId;
                    public String distanceKM;
                    public String productId;
                }

                /**
                 * An activity entry with only string fields.
                 */
                public static class ClientLineGroupDetailActivityVo {
                    public String activityId;
                    public String activityDesc;
                    public String groupId;
                    public String visitTime;
                    public String travelTime;
                    public String createTime;
                    public String travelType;
                    public String activityName;
                    public String updateTime;
                    public String distanceKM;
                    public String templateText;
                }

                /**
                 * A vehicle entry. pickUpDay is its only int, so an unset value reads 0.
                 */
                public static class ClientLineGroupDetailVehicleVo {
                    public String templateCode;
                    public String templateText;
                    public String vehicleOtherInfo;
                    public String vehicleType;
                    public String useTemplateFlag;
                    public String groupId;
                    public int pickUpDay;
                    public String vehicleDesc;
                    public String vehicleId;
                    public String vehicleKm;
                    public String vehicleTime;
                    public String vehicleName;
                    public String updateTime;
                    public String createTime;
                    public String pickUpDesc;
                    public String pickUpFlag;
                }
            }
        }
    }
}
