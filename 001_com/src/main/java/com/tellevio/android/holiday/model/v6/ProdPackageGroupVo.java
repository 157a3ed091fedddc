/*
 * Holds one package group of a combined product and derives its day figures from it. The
 * no-argument date getters walk prodPackageDetails down to the first recommended goods and read
 * its time-price list. The day-number methods all call getSplitDay. That method picks a
 * comma-separated day string from the hotel, line, ticket or transport sub-object according to
 * categoryId and groupType, and falls back to "1". getStartDay(String) and getEndDay(String) shift
 * a yyyy-MM-dd date by the first or last of those numbers. The nested enums map constant names to
 * display names.
 */
package com.tellevio.android.holiday.model.v6;

import android.text.TextUtils;

import com.tellevio.android.holiday.model.RecommendFlightVo;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 组合对应product关系vo
 */
public class ProdPackageGroupVo implements Serializable {
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 5301322345164091957L;
    /**
     * 组ID
     */
    public Long groupId;
    /**
     * 产品ID
     */
    public Long productId;

    /**
     * 产品品类
     */
    public Long categoryId;

    public String jiPiaoDuiJieFlag;

    /**
     * 产品品类
     */
    public Long categoryIdApp;

    /**
     * 组类型
     */
    public String groupType;

    /**
     * 组名称
     */
    public String groupName;

    /**
     * 日期类型
     */
    public String dateType;


    /**
     * 组选择类型
     */
    public String selectType;

    /**
     * 类型包括机票变更与是否有新航班
     */
    public boolean changeFlightTicket;
    public boolean hasNewTraffic;
    public RecommendFlightVo recommendTrafficVo;
    /**
     * 组详情
     */
    public List<ProdPackageDetailVo> prodPackageDetails;

    /**
     * 跟团游信息
     */
    public ProdPackageGroupLineVo prodPackageGroupLineVo;

    /**
     * 酒店信息
     */
    public ProdPackageGroupHotelVo prodPackageGroupHotelVo;
    /**
     * 交通信息
     */
    public ProdPackageGroupTransportVo prodPackageGroupTransportVo;
    /**
     * 门票信息
     */
    public ProdPackageGroupTicketVo prodPackageGroupTicketVo;


    /**
     * Only the flag is read here; no field is assigned, so every field starts as null or false
     * until it is filled in.
     */
    public ProdPackageGroupVo() {
        // 引用AntilazyLoad，防止类被预校验
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 获取开始时间
     */
    public String getStartDay() {
        // Each link of the chain is checked. Only the first detail, its first branch and its first
        // recommended goods are read, and a null or empty list at any step returns null.
        if (prodPackageDetails != null && prodPackageDetails.size() > 0 && prodPackageDetails.get(0).productBranchList != null &&
                prodPackageDetails.get(0).productBranchList.size() > 0 && prodPackageDetails.get(0).productBranchList.get(0).recommendBaseVoList != null &&
                prodPackageDetails.get(0).productBranchList.get(0).recommendBaseVoList.size() > 0) {
            GoodsBaseVo goodsBaseVo = prodPackageDetails.get(0).productBranchList.get(0).recommendBaseVoList.get(0);
            if (goodsBaseVo != null && goodsBaseVo.suppGoodsBaseTimePriceVoList != null && goodsBaseVo.suppGoodsBaseTimePriceVoList.size() > 0) {
                // The first time-price entry is used as it stands in the list. No dates are
                // compared, so the list order alone decides the result.
                return goodsBaseVo.suppGoodsBaseTimePriceVoList.get(0).specDateStr;
            }
        }
        return null;
    }

    /**
     * 获取结束时间
     */
    public String getEndDay() {
        if (prodPackageDetails != null && prodPackageDetails.size() > 0 && prodPackageDetails.get(0).productBranchList != null &&
                prodPackageDetails.get(0).productBranchList.size() > 0 && prodPackageDetails.get(0).productBranchList.get(0).recommendBaseVoList != null &&
                prodPackageDetails.get(0).productBranchList.get(0).recommendBaseVoList.size() > 0) {
            GoodsBaseVo goodsBaseVo = prodPackageDetails.get(0).productBranchList.get(0).recommendBaseVoList.get(0);
            if (goodsBaseVo != null && goodsBaseVo.suppGoodsBaseTimePriceVoList != null && goodsBaseVo.suppGoodsBaseTimePriceVoList.size() > 0) {
                // Follows the same chain as getStartDay(), but takes the last entry, so a
                // one-entry list gives the same string from both methods.
                return goodsBaseVo.suppGoodsBaseTimePriceVoList.get(goodsBaseVo.suppGoodsBaseTimePriceVoList.size() - 1).specDateStr;
            }
        }
        return null;
    }

    /**
     * 获取开始时间
     */
    public String getStartDay(String endDay) {
        // Adds the first split value minus one day to the given date. With split "3,4" the result
        // is two days later, and a first value of 1 returns the same date reformatted.
        String splitDay = getSplitDay();
        String[] days = splitDay.split(",");
        // An all-comma split string leaves no entries, and the input is then returned untouched.
        if (days != null && days.length > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // Any failure, such as an unparsable or null date or a non-numeric split entry, is
            // caught, and the input string is returned unchanged.
            try {
                Date endDate = sdf.parse(endDay);
                // The 24L literal makes the millisecond product long arithmetic, so large day
                // counts do not overflow int.
                endDate.setTime(endDate.getTime() + (Integer.parseInt(days[0]) - 1) * 24L * 60 * 60 * 1000);
                endDay = sdf.format(endDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return endDay;
    }

    /**
     * Returns the first split entry as text, not parsed, or "1" when splitting leaves no entries.
     */
    public String getFirstDay() {
        String splitDay = getSplitDay();
        String[] days = splitDay.split(",");
        int length = days.length;
        if (length > 0) {
            return days[0];
        }
        return "1";
    }

    /**
     * 获取结束时间
     */
    public String getEndDay(String startDay) {
        String splitDay = getSplitDay();
        String[] days = splitDay.split(",");
        if (days != null && days.length > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                Date startDate = sdf.parse(startDay);
                // Unlike getStartDay(String), the full last value is added with no minus one. For
                // example, split "2,3" moves the start date three days forward.
                startDate.setTime(startDate.getTime() + (Integer.parseInt(days[days.length - 1])) * 24L * 60 * 60 * 1000);
                startDay = sdf.format(startDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return startDay;
    }

    /**
     * Counts entries instead of reading their values. "2,3" gives 2 and the fallback "1" gives 1,
     * while an all-comma string gives 0.
     */
    public int getTotalNight() {
        String splitDay = getSplitDay();
        String[] days = splitDay.split(",");
        return days.length;
    }

    /**
     * Formats the range as first-last, for example "2,3,4" shows "2-4". A single entry shows
     * itself, and no entries show "1".
     */
    public String getStartAndEndDays() {
        String splitDay = getSplitDay();
        String[] days = splitDay.split(",");
        String show = "1";
        if (days != null && days.length > 0) {
            if (days.length > 1) {
                show = days[0] + "-" + days[days.length - 1];
            } else if (days.length == 1) {
                show = days[0];
            }
        }
        return show;
    }


    /**
     * 获取入住天数.
     *
     * @return 入住天数.
     */
    private String getSplitDay() {
        // Starts from "1", which is what a null categoryId or a missing sub-object hands back.
        String result = "1";
        if (categoryId != null) {
            // A CHANGE group takes the hotel stay days whatever its category, and every other
            // branch is skipped.
            if (!StringUtils.isEmpty(groupType) && groupType.equals(EnumCategoryCodeType.CHANGE.getCode())) {
                if (prodPackageGroupHotelVo != null && !TextUtils.isEmpty(prodPackageGroupHotelVo.stayDays)) {
                    result = prodPackageGroupHotelVo.stayDays;
                }
            } else {
                // The checks below are separate ifs, not else-ifs, so a later matching branch
                // overwrites an earlier result. An early return hands back whatever result holds
                // at that point. UPDATE groups are kept out of this hotel branch.
                if (categoryId.longValue() == EnumCategoryCodeType.category_hotel.getKey() && !EnumCategoryCodeType.UPDATE.getCode().equals(groupType)) {
                    if (prodPackageGroupHotelVo == null || TextUtils.isEmpty(prodPackageGroupHotelVo.stayDays)) {
                        return result;
                    }
                    result = prodPackageGroupHotelVo.stayDays;
                }
                // An UPDATE group always reaches this branch and uses the line startDay, whatever
                // its category.
                if (categoryId.longValue() == EnumCategoryCodeType.category_route_hotelcomb.getKey() || EnumCategoryCodeType.UPDATE.getCode().equals(groupType)
                        || categoryId == EnumCategoryCodeType.category_route_group.getKey() || categoryId.longValue() == EnumCategoryCodeType.category_route_freedom.getKey() || categoryId == EnumCategoryCodeType.category_route_local.getKey()) {
                    if (prodPackageGroupLineVo == null || TextUtils.isEmpty(prodPackageGroupLineVo.startDay)) {
                        return result;
                    }
                    result = prodPackageGroupLineVo.startDay;
                }
                if (categoryId.longValue() == EnumCategoryCodeType.category_single_ticket.getKey() || categoryId.longValue() == EnumCategoryCodeType.category_other_ticket.getKey()) {
                    if (prodPackageGroupTicketVo == null || TextUtils.isEmpty(prodPackageGroupTicketVo.startDay)) {
                        return result;
                    }
                    result = prodPackageGroupTicketVo.startDay;
                }
                if (categoryId.longValue() == EnumCategoryCodeType.category_traffic.getKey() ||
                        categoryId.longValue() == EnumCategoryCodeType.category_traffic_aeroplane.getKey() ||
                        categoryId.longValue() == EnumCategoryCodeType.category_traffic_aero_other.getKey() ||
                        categoryId.longValue() == EnumCategoryCodeType.category_traffic_train.getKey() ||
                        categoryId.longValue() == EnumCategoryCodeType.category_traffic_train_other.getKey() ||
                        categoryId.longValue() == EnumCategoryCodeType.category_traffic_bus.getKey() ||
                        categoryId.longValue() == EnumCategoryCodeType.category_traffic_bus_other.getKey() ||
                        categoryId.longValue() == EnumCategoryCodeType.category_traffic_ship.getKey() ||
                        categoryId.longValue() == EnumCategoryCodeType.category_traffic_ship_other.getKey()) {
                    // Only a null transport object is checked here. toStartDays is turned into
                    // text by string concatenation.
                    if (prodPackageGroupTransportVo != null) {
                        result = prodPackageGroupTransportVo.toStartDays + "";
                    }
                }
            }
        }
        return result;
    }

    /**
     * Selection types for a group. The code is the constant name, and the display name is the
     * string given to the constructor.
     */
    public enum SELECTTYPE {
        ONE("\u5355\u9009"), MORE("\u591a\u9009"), NOLIMIT("\u65e0\u9650\u5236");

        private String cnName;

        SELECTTYPE(String cnName) {
            this.cnName = cnName;
        }

        public String getCode() {
            return this.name();
        }

        public String getCnName() {
            return cnName;
        }

        /**
         * A linear search by constant name. An unknown code comes back unchanged in place of a
         * display name, and a null code returns null.
         */
        public static String getCnName(String code) {
            for (SELECTTYPE val : SELECTTYPE.values()) {
                if (val.getCode().equals(code)) {
                    return val.getCnName();
                }
            }
            return code;
        }

        /**
         * Returns the constant name, so toString and getCode always agree.
         */
        @Override
        public String toString() {
            return this.name();
        }
    }

    /**
     * Date types for a group, built the same way as SELECTTYPE, with the name as code and the
     * constructor string as display name.
     */
    public enum DATETYPE {
        NODATESELECT("\u6307\u5b9a\u65e5\u671f\uff0c\u4e0d\u53ef\u9009"),
        NODATERANGESELECT("\u533a\u95f4\u65e5\u671f\uff0c\u4e0d\u53ef\u9009"),
        DATERANGESELECT("\u533a\u95f4\u65e5\u671f\uff0c\u53ef\u9009");

        private String cnName;

        DATETYPE(String cnName) {
            this.cnName = cnName;
        }

        public String getCode() {
            return this.name();
        }

        public String getCnName() {
            return cnName;
        }

        /**
         * Same lookup as SELECTTYPE.getCnName: an unmatched code is returned as given.
         */
        public static String getCnName(String code) {
            for (DATETYPE val : DATETYPE.values()) {
                if (val.getCode().equals(code)) {
                    return val.getCnName();
                }
            }
            return code;
        }

        @Override
        public String toString() {
            return this.name();
        }
    }

    /**
     * 组合品类枚举
     */
    public enum GROUPTYPE {
        /**
         * getSplitDay compares groupType with EnumCategoryCodeType codes, not with these
         * constants.
         */
        UPDATE("\u5347\u7ea7"), CHANGE("\u53ef\u6362"), HOTEL("\u9152\u5e97"), TRANSPROT("\u4ea4\u901a"),
        LINE_TICKET("\u7ebf\u8def\u95e8\u7968"), TICKET("\u95e8\u7968"), LINE("\u7ebf\u8def");

        private String cnName;

        GROUPTYPE(String cnName) {
            this.cnName = cnName;
        }


        public String getCode() {
            return this.name();
        }

        public String getCnName() {
            return cnName;
        }

        /**
         * Same fallback as the other enums: an unknown or null code is returned as it came in.
         */
        public static String getCnName(String code) {
            for (GROUPTYPE val : GROUPTYPE.values()) {
                if (val.getCode().equals(code)) {
                    return val.getCnName();
                }
            }
            return code;
        }

        @Override
        public String toString() {
            return this.name();
        }
    }

}
