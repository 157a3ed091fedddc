/*
 * Describes the detail of one itinerary as data classes with public fields and no logic. The
 * top-level data holds a route with summary text and counts, a list of per-day details and a
 * separate list of contract entries. Each day holds a String-keyed map of general groups and a
 * list of typed detail groups. Each detail group keeps one list each for activities, hotels,
 * meals, scenic spots, shopping stops and vehicles. Reading one stop therefore means walking from
 * the route to the day, then the group, then the typed list.
 */
package com.alsaria.android.main.message.travelassistant.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;
import java.util.Map;

public class OneLineDetailResponse extends BaseModel {

    /**
     * None of the reference fields in these classes has an initialiser, so this and every nested
     * list or string stays null until assigned.
     */
    public ClientProdLineRouteVo data;

    /**
     * Route-level summary: name, feature text, cost inclusion and exclusion text, two links and
     * three int counts.
     */
    public static class ClientProdLineRouteVo {
        public String visaUrl;
        public String cancleFlag;
        /**
         * trafficNum, stayNum and routeNum are ints, so they read as 0 when never set, and a zero
         * cannot be told apart from a missing value.
         */
        public int trafficNum;

        public String lineRouteId;

        public String routeName;
        public String createTime;
        public int stayNum;
        public String costInclude;

        public String routeFeature;
        public int routeNum;

        public String lineDetailUrl;
        public String productId;
        public String costExclude;

        /**
         * Holds one entry per day of the route. Each entry carries its own nDay, so list position
         * and day number are separate values.
         */
        public List<ClientProdLineRouteDetailVo> prodLineRouteDetailVoList;
        /**
         * Contract entries are kept apart from the days. Their productId is an int, unlike the
         * String productId of this route.
         */
        public List<ClientProdContractDetailVo> prodContractDetailList;

        /**
         * Detail of one day: meal descriptions with a flag per meal, stay and traffic text, and
         * the groups of stops for that day.
         */
        public static class ClientProdLineRouteDetailVo {
            public String breakfastDesc;
            /**
             * The meal flags are Strings, not booleans, so any test on them is a string
             * comparison.
             */
            public String breakfastFlag;
            public String content;
            public int detailId;
            public String dinnerDesc;
            public String dinnerFlag;


            /**
             * General groups as lists keyed by String. A key that is absent from the map gives
             * null from get, not an empty list.
             */
            public Map<String, List<ClientGeneralDetailGroupVo>> generalGroupMap;

            public String lunchDesc;
            public String lunchFlag;
            public int nDay;
            public String stayDesc;
            public String stayType;
            public String title;
            public String trafficOther;
            public String trafficType;
            public String trafficTypeZh;
            /**
             * routeId is an int here but a String in ClientProdDetailGroupVo, so matching a group
             * to its day needs a conversion.
             */
            public int routeId;


            /**
             * Typed groups of stops for this day. Each group carries its own sortValue.
             */
            public List<ClientProdDetailGroupVo> prodRouteDetailGroupList;

            /**
             * Flattened group entry that holds hotel, vehicle, activity and scenic text fields
             * side by side in one type.
             */
            public static class ClientGeneralDetailGroupVo {
                public String id;
                public String moduleType;
                /**
                 * useTemplateFlag is a boolean here, while the field of the same name in the typed
                 * stop classes below is a String.
                 */
                public boolean useTemplateFlag;
                public String templateText;
                public String activityDesc;
                public String pickUpDesc;
                public String vehicleDesc;
                public String name;// 住宿名称
                public String roomType;// 房型
                public String vehicleTime;
                public String scenicExplain;
                public String logicRelateionName;
                public String briefExplain;
            }

            /**
             * Group of stops within a day. Besides ids and time strings it keeps one list per stop
             * kind, and any of those lists may be null.
             */
            public static class ClientProdDetailGroupVo{
                /**
                 * The field name starts with a capital letter and is used as it stands.
                 */
                public List<ClientLineGroupDetailRecommendVo> ProdRouteDetailRecommendVoList;
                public String groupId;
                public String hotelTemplateText;
                public String routeId;
                public String moduleType;
                public String productId;

                public String localTimeFlag;
                public String createTime;
                public String updateTime;
                public String startTime;

                /**
                 * detailId is a String here but an int in the enclosing day class.
                 */
                public String detailId;
                /**
                 * Integer sort key. The classes here never sort by it themselves.
                 */
                public int sortValue;
                public List<ClientLineGroupDetailActivityVo> prodRouteDetailActivityList;
                public List<ClientLineGroupDetailHotelVo> prodRouteDetailHotelList;
                public List<ClientLineGroupDetailMealVo> prodRouteDetailMealList;
                public List<ClientLineGroupDetailScenicVo> prodRouteDetailScenicList;
                public List<ClientLineGroupDetailShoppingVo> prodRouteDetailShoppingList;
                public List<ClientLineGroupDetailVehicleVo> prodRouteDetailVehicleList;
                /**
                 * Activity stop. Its distance, visit time, travel time and travel type are all
                 * kept as text.
                 */
                public static class ClientLineGroupDetailActivityVo{
                    public String activityId;
                    public String groupId;
                    public String activityName;
                    public String visitTime;
                    public String travelTime;
                    public String travelType;
                    public String distanceKM;
                    public String activityDesc;
                    public String createTime;
                    public String updateTime;
                    public String templateText;
                }
                /**
                 * Recommended place whose reference price and currency are both text.
                 */
                public static class ClientLineGroupDetailRecommendVo{
                    public String useTemplateFlag;
                    public String templateText;
                    public String recommendId;
                    public String groupId;
                    public String address;
                    public String recommendDesc;
                    public String visitTime;
                    public String currency;
                    public String referencePrice;

                    public String recommendName;
                    public String createTime;
                    public String updateTime;
                }
                /**
                 * Hotel stop whose star level, room type and ids are all Strings.
                 */
                public static class ClientLineGroupDetailHotelVo{
                    public String starLevel;
                    public String hotelName;
                    public String belongToPlace;
                    public String travelTime;
                    public String travelType;
                    public String distanceKM;
                    public String hotelDesc;
                    public String hotelId;
                    public String groupId;
                    public String roomType;
                    public String roomTypeId;
                    public String useTemplateFlag;
                    public String logicRelateionName;
                    public String productId;
                }
                /**
                 * Meal stop. Of the typed stops in these lists, it is the only one whose price is
                 * a number.
                 */
                public static class ClientLineGroupDetailMealVo{
                    public String createTime;
                    public String mealName;
                    public String updateTime;
                    public String templateText;
                    public String mealId;
                    public String groupId;
                    public String mealPlace;
                    public String mealTime;
                    public String mealDesc;
                    public String mealPlaceOther;
                    public String currency;
                    /**
                     * price is a long that reads 0 when unset. It sits beside a separate currency
                     * String.
                     */
                    public long price;
                    public String useTemplateFlag;
                    public String mealType;
                }
                /**
                 * Scenic stop with its name, explanation texts, a text reference price and a tip
                 * about other fees.
                 */
                public static class ClientLineGroupDetailScenicVo{
                    public String createTime;
                    public String briefExplain;
                    public String scenicDesc;
                    public String currency;
                    public String useTemplateFlag;
                    public String distanceKM;
                    public String updateTime;
                    public String templateText;
                    public String visitTime;
                    public String referencePrice;
                    public String scenicName;
                    public String scenicId;
                    public String scenicExplain;
                    public String otherFeesTip;
                    public String travelType;
                    public String travelTime;
                    public String groupId;
                    public String scenicNameId;
                }
                /**
                 * Shopping stop that lists its main and additional products as text.
                 */
                public static class ClientLineGroupDetailShoppingVo{
                    public String groupId;
                    public String address;
                    public String createTime;
                    public String recommendFlag;
                    public String visitTime;
                    public String travelType;
                    public String updateTime;
                    public String useTemplateFlag;
                    public String distanceKM;
                    public String mainProducts;
                    public String travelTime;
                    public String shoppingId;
                    public String shoppingDesc;
                    public String templateText;
                    public String destId;
                    public String subjoinProducts;
                    public String shoppingName;
                }
                /**
                 * Vehicle or pick-up segment. pickUpDay is its one int field and defaults to 0.
                 */
                public static class ClientLineGroupDetailVehicleVo{
                    public String createTime;
                    public String updateTime;
                    public String vehicleName;
                    public String templateText;
                    public String useTemplateFlag;
                    public String templateCode;
                    public String vehicleTime;
                    public String vehicleId;
                    public String vehicleOtherInfo;
                    public String pickUpFlag;
                    public String vehicleKm;
                    public String groupId;
                    public String pickUpDesc;
                    public String vehicleDesc;
                    public String vehicleType;
                    public int pickUpDay;
                }
            }
        }

        /**
         * Contract detail row with name, type and value as text. Its stay, productId and detailId
         * are ints.
         */
        public static class ClientProdContractDetailVo {
            public int productId;
            public String detailValue;
            public String detailType;
            public int stay;
            public String other;
            public String address;
            public int detailId;
            public String detailName;
        }
    }
}
