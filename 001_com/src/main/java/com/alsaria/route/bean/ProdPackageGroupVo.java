/*
 * Holds one package group of a combined travel product and derives its dates and day range.
 * getStartDay() and getEndDay() read the first and last time-price entries of the first
 * recommended goods under the first detail and first branch. The String overloads instead shift a
 * caller-given yyyy-MM-dd date by day numbers. Those numbers come from getSplitDay, which picks a
 * comma-separated day list from the hotel, line, ticket or transport sub-object according to
 * categoryId and groupType. getFirstDay, getTotalNight and getStartAndEndDays read the same list,
 * which is recomputed from the current fields on every call.
 */
package com.alsaria.route.bean;

import android.text.TextUtils;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProdPackageGroupVo implements Serializable {

    private static final long serialVersionUID = 5301322345164091957L;
    public String dateType;
    public String selectType;
    public Long groupId;
    public Long productId;
    public Long categoryId;
    public Long categoryIdApp;
    public String groupType;
    public boolean hasNewTraffic;//内容是不是有变化
    public String groupName;
    public String changeTips;
    public boolean changeFlightTicket;//是否需要切换飞机票

    public String adultLowestPrice;//成人最低价
    public String childLowestPrice;//儿童最低价


    /**
     * The no-argument date getters read only the element at index 0.
     */
    public List<ProdPackageDetailVo> prodPackageDetails;

    /**
     * Supplies stayDays for the hotel category and for the CHANGE group type.
     */
    public ProdPackageGroupHotelVo prodPackageGroupHotelVo;
    /**
     * Supplies startDay for the route categories and for the UPDATE group type.
     */
    public ProdPackageGroupLineVo prodPackageGroupLineVo;
    /**
     * Supplies startDay for the single and other ticket categories.
     */
    public ProdPackageGroupTicketVo prodPackageGroupTicketVo;
    /**
     * Supplies toStartDays, or backStartDays when that is empty, for the transport categories.
     */
    public ProdPackageGroupTransportVo prodPackageGroupTransportVo;


    public String jiPiaoDuiJieFlag;
    public RecommendFlightVo recommendTrafficVo;

    /**
     * 根据服务端数据获取开始时间
     *
     * @return
     */
    public String getStartDay() {
        // Walks prodPackageDetails[0], its productBranchList[0], that branch's
        // recommendBaseVoList[0] and its suppGoodsBaseTimePriceVoList, returning specDateStr of
        // the first time-price entry; a null or empty level along the way gives null.
        if (prodPackageDetails != null && prodPackageDetails.size() > 0) {
            List<ProductBranchBaseVo> list = prodPackageDetails.get(0).productBranchList;
            if (list != null && list.size() > 0) {
                List<GoodsBaseVo> goodsBaseVos = list.get(0).recommendBaseVoList;
                if (goodsBaseVos != null && goodsBaseVos.size() > 0) {
                    GoodsBaseVo goodsBaseVo = goodsBaseVos.get(0);
                    if (goodsBaseVo != null) {
                        List<SuppGoodsBaseTimePriceVo> priceVos = goodsBaseVo.suppGoodsBaseTimePriceVoList;
                        if (priceVos != null && priceVos.size() > 0) {
                            SuppGoodsBaseTimePriceVo priceVo = priceVos.get(0);
                            return priceVo.specDateStr;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据服务端数据获取结束时间
     *
     * @return
     */
    public String getEndDay() {
        if (prodPackageDetails != null && prodPackageDetails.size() > 0) {
            List<ProductBranchBaseVo> list = prodPackageDetails.get(0).productBranchList;
            if (list != null && list.size() > 0) {
                List<GoodsBaseVo> goodsBaseVos = list.get(0).recommendBaseVoList;
                if (goodsBaseVos != null && goodsBaseVos.size() > 0) {
                    GoodsBaseVo goodsBaseVo = goodsBaseVos.get(0);
                    if (goodsBaseVo != null) {
                        List<SuppGoodsBaseTimePriceVo> priceVos = goodsBaseVo.suppGoodsBaseTimePriceVoList;
                        if (priceVos != null && priceVos.size() > 0) {
                            // Takes the last time-price entry instead of the first, so with one
                            // entry the start and end dates are the same.
                            SuppGoodsBaseTimePriceVo priceVo = priceVos.get(priceVos.size() - 1);
                            return priceVo.specDateStr;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取产品组合的开始时间
     *
     * @param startDay 产品出去时间
     * @return
     */
    public String getStartDay(String startDay) {
        // Day numbers are 1-based: the first entry n moves startDay forward n-1 days, so a list
        // "3,4" returns the date two days after startDay and "1" returns it unchanged.
        String spilt = getSplitDay();
        if (StringUtils.isNotEmpty(spilt)) {
            String[] split = spilt.split(",");
            if (split.length > 0) {
                // Any exception while parsing startDay or the day number, including a null or
                // malformed value, is caught and logged, and startDay is returned as given.
                try {

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // Adds whole 24-hour spans in milliseconds to the parsed time and formats the
                    // result back with the same pattern.
                    startDay = sdf.format(new Date(sdf.parse(startDay).getTime() + (Integer.parseInt(split[0]) - 1) * 24 * 60 * 60 * 1000L));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
        return startDay;
    }

    public String getFirstDay() {
        // String.split drops trailing empty strings, so a list such as "," yields no elements and
        // the method falls back to "1"; otherwise the first entry is returned as text without
        // being parsed.
        String[] days=getSplitDay().split(",");
        if (days.length>0){
            return days[0];
        }
        return "1";
    }


    /**
     * 获取结束时间
     *
     * @param startDay
     * @return
     */
    public String getEndDay(String startDay) {
        String spilt = getSplitDay();
        String[] days = spilt.split(",");
        // With no entries, or on a parse failure, startDay is returned unchanged.
        if (days != null && days.length > 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Unlike getStartDay(String), the last entry is added in full without subtracting
                // one, so for "2,4" the end is four days after startDay while the start is one day
                // after it.
                startDay = sdf.format(new Date(sdf.parse(startDay).getTime() + (Integer.parseInt(days[days.length - 1])) * 24 * 60 * 60 * 1000L));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return startDay;
    }


    /**
     * 获取住宿晚数
     *
     * @return
     */
    public int getTotalNight() {
        String spilt = getSplitDay();
        String[] days = spilt.split(",");
        // Counts comma-separated entries rather than reading a number: "2,3" gives 2 and a single
        // "3" gives 1.
        return days.length;
    }

    /**
     * 获取开始时间-结束时间
     *
     * @return
     */
    public String getStartAndEndDays() {
        String spilt = getSplitDay();
        String[] days = spilt.split(",");
        if (days != null && days.length > 0) {
            // A list "2,3,4" gives "2-4", a single entry "5" gives "5", and a list that splits
            // into nothing gives "1".
            if (days.length > 1) {
                return days[0] + "-" + days[days.length - 1];
            } else if (days.length == 1) {
                return days[0];
            }
        }
        return "1";
    }


    private String getSplitDay() {
        // The blocks run in order and a later matching block overwrites result, so the transport
        // block has the last word; "1" is the default when nothing matches.
        String result = "1";
        // Without a categoryId no category can match, so the default "1" is returned.
        if (categoryId == null) return result;
        // The CHANGE group type takes precedence over every category: it returns the hotel
        // stayDays whatever categoryId is, or "1".
        if (!StringUtils.isEmpty(groupType) && groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
            if (prodPackageGroupHotelVo!=null && !TextUtils.isEmpty(prodPackageGroupHotelVo.stayDays)) {
                return prodPackageGroupHotelVo.stayDays;
            }
            return "1";
        }
        // The hotel category counts here only when groupType is not UPDATE; an UPDATE hotel group
        // skips this block and enters the line block below.
        if (categoryId.longValue() == EnumCategoryCodeType.category_hotel.getKey().longValue()
                && !EnumCategoryCodeType.UPDATE.getCode().equals(groupType)) {
            if (prodPackageGroupHotelVo==null || TextUtils.isEmpty(prodPackageGroupHotelVo.stayDays)) {
                return "1";
            }
            // Example: a hotel category with groupType null and stayDays "2,3" sets result to
            // "2,3", and no later block matches, so "2,3" is returned.
            result = prodPackageGroupHotelVo.stayDays;
        }


        // Any of these route categories or the UPDATE group type switches to the line startDay; if
        // that is missing the method returns the current result at once, skipping the ticket and
        // transport blocks.
        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)
                || EnumCategoryCodeType.UPDATE.getCode().equals(groupType)
                || EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
            if (prodPackageGroupLineVo==null || TextUtils.isEmpty(prodPackageGroupLineVo.startDay)) {
                return result;
            }
            result = prodPackageGroupLineVo.startDay;
        }

        if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
                ) {
            // A missing ticket startDay likewise returns early with the current result.
            if (prodPackageGroupTicketVo==null || TextUtils.isEmpty(prodPackageGroupTicketVo.startDay)) {
                return result;
            }
            result = prodPackageGroupTicketVo.startDay;
        }


        // The transport categories also need a non-null transport sub-object; if both day fields
        // are empty, result keeps its earlier value.
        if ((EnumCategoryCodeType.category_traffic.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_traffic_aeroplane.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_traffic_aero_other.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_traffic_train.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_traffic_train_other.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_traffic_bus.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_traffic_bus_other.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_traffic_ship.getKey().equals(categoryId)
                || EnumCategoryCodeType.category_traffic_ship_other.getKey().equals(categoryId))
                && prodPackageGroupTransportVo != null) {//不包括接送

            if (StringUtils.isNotEmpty(prodPackageGroupTransportVo.toStartDays)) {//同行找去程
                result = prodPackageGroupTransportVo.toStartDays;
            } else if (StringUtils.isNotEmpty(prodPackageGroupTransportVo.backStartDays)) {
                result = prodPackageGroupTransportVo.backStartDays;
            }
        }
        return result;
    }


}
