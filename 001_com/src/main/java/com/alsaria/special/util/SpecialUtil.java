/*
 * Builds the flat string map of product fields sent with page tracking, and turns small integers
 * into Chinese numerals. buildTrackParams copies the name, sale flag, prices, id and optional
 * subtitle, then sets a category id/name pair in two passes; the second pass, keyed on the product
 * type's line kind, overwrites the first. toChineseNumber wraps the recursive numberToChinese,
 * which splits off the highest place, writes that digit through digitToChinese with its place
 * word, and recurses on the remainder. digitToChinese returns an empty string for zero, which is
 * how zero places disappear.
 */
package com.alsaria.special.util;

import android.text.TextUtils;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SpecialUtil {
    /**
     * Returns a new map on every call, keyed by short codes (pn, ss, sp, msp, pi, on, ci, cn). The
     * ci/cn pair is missing entirely when the category code matches no fixed branch and the
     * product type is none of the three line kinds checked below.
     */
    public static Map<String, String> buildTrackParams(String productName, boolean isSell, String sellingPrice, String marketPrice, String productType, long categoryCode, long metaCategoryCode,String productId,String productSubName) {
        Map<String,String> pageParams = new HashMap<String, String>();
        pageParams.put("pn", productName);
        pageParams.put("ss", String.valueOf(isSell));
        pageParams.put("sp", sellingPrice);
        // TextUtils.isEmpty treats null and "" alike, so the market price falls back to the
        // selling price in both cases; e.g. marketPrice "" with sellingPrice "199" gives msp
        // "199", and msp is never empty unless sp is.
        pageParams.put("msp", TextUtils.isEmpty(marketPrice) == false ? marketPrice : sellingPrice);
        pageParams.put("pi", productId);

        // The subtitle key is added only when non-empty, so readers of the map must treat a
        // missing on key as no subtitle.
        if (StringUtils.isNotEmpty(productSubName)) {
            pageParams.put("on", productSubName);
        }

        // 产品大类
        if (TextUtils.equals("8", String.valueOf(categoryCode))) {
            // The first pass compares the decimal text of categoryCode with fixed codes; the first
            // matching branch sets both ci and cn, and any other code leaves them unset here.
            pageParams.put("ci", "8");
            pageParams.put("cn", "邮轮");
        } else if (TextUtils.equals("11", String.valueOf(categoryCode))) {
            pageParams.put("ci", "11");
            pageParams.put("cn", "景区门票");
        } else if (TextUtils.equals("12", String.valueOf(categoryCode))) {
            pageParams.put("ci", "12");
            pageParams.put("cn", "其他票");
        } else if (TextUtils.equals("11", String.valueOf(categoryCode))) {
            pageParams.put("ci", "11");
            pageParams.put("cn", "景区门票");
        } else if (TextUtils.equals("15", String.valueOf(categoryCode))) {
            pageParams.put("ci", "15");
            pageParams.put("cn", "其他票");
        }

        // In the second pass, when the product type is an inbound, outbound or around line, these
        // puts replace any ci/cn from the first pass, because HashMap.put overwrites. The three
        // branches apply identical mappings, and only the first matching line kind is taken.
        if (HolidayUtils.isInboundLine(productType)) { // isinboundline
            // Category keys are compared with equals against the boxed categoryCode. Group, hotel
            // combo and local map to fixed ids, freedom is split further by metaCategoryCode, and
            // any other category falls through to id 14.
            if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryCode)) {
                pageParams.put("ci", "15");
                pageParams.put("cn", "跟团游");
            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryCode)) {
                pageParams.put("ci", "17");
                pageParams.put("cn", "酒店套餐");
            } else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryCode)) {
                pageParams.put("ci", "16");
                pageParams.put("cn", "当地游");
            } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryCode)) {
                // Inside the freedom category the meta code picks a sub-id (181, 183 or 182); an
                // unmatched meta code keeps the plain freedom id 18.
                if(EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(metaCategoryCode)){
                    pageParams.put("ci", "181");
                    pageParams.put("cn", "酒+景");
                }else if(EnumCategoryCodeType.category_route_traffic_service.getKey().equals(metaCategoryCode)){
                    pageParams.put("ci", "183");
                    pageParams.put("cn", "交通+服务");
                }else if(EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(metaCategoryCode)){
                    pageParams.put("ci", "182");
                    pageParams.put("cn", "机+酒");
                }else{
                    pageParams.put("ci", "18");
                    pageParams.put("cn", "自由行");
                }

            } else {
                // Reached when categoryCode matches none of the four route keys; it replaces
                // whatever the first pass set.
                pageParams.put("ci", "14");
                pageParams.put("cn", "线路");
            }
        } else if (HolidayUtils.isOutboundLine(productType)) { // isoutboundline
            if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryCode)) {
                pageParams.put("ci", "15");
                pageParams.put("cn", "跟团游");
            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryCode)) {
                pageParams.put("ci", "17");
                pageParams.put("cn", "酒店套餐");
            } else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryCode)) {
                pageParams.put("ci", "16");
                pageParams.put("cn", "当地游");
            } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryCode)) {
                if(EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(metaCategoryCode)){
                    pageParams.put("ci", "181");
                    pageParams.put("cn", "酒+景");
                }else if(EnumCategoryCodeType.category_route_traffic_service.getKey().equals(metaCategoryCode)){
                    pageParams.put("ci", "183");
                    pageParams.put("cn", "交通+服务");
                }else if(EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(metaCategoryCode)){
                    pageParams.put("ci", "182");
                    pageParams.put("cn", "机+酒");
                }else{
                    pageParams.put("ci", "18");
                    pageParams.put("cn", "自由行");
                }
            } else {
                pageParams.put("ci", "14");
                pageParams.put("cn", "线路");
            }
        } else if (HolidayUtils.isAroundLine(productType)) { // isaroundline
            if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryCode)) {
                pageParams.put("ci", "15");
                pageParams.put("cn", "跟团游");
            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryCode)) {
                pageParams.put("ci", "17");
                pageParams.put("cn", "酒店套餐");
            } else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryCode)) {
                pageParams.put("ci", "16");
                pageParams.put("cn", "当地游");
            } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryCode)) {
                if(EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(metaCategoryCode)){
                    pageParams.put("ci", "181");
                    pageParams.put("cn", "酒+景");
                }else if(EnumCategoryCodeType.category_route_traffic_service.getKey().equals(metaCategoryCode)){
                    pageParams.put("ci", "183");
                    pageParams.put("cn", "交通+服务");
                }else if(EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(metaCategoryCode)){
                    pageParams.put("ci", "182");
                    pageParams.put("cn", "机+酒");
                }else{
                    pageParams.put("ci", "18");
                    pageParams.put("cn", "自由行");
                }
            } else {
                pageParams.put("ci", "14");
                pageParams.put("cn", "线路");
            }
        }

        return pageParams;
    }


    /**
     * 将阿拉伯数字转换为汉字
     */
    public static String toChineseNumber(Integer number) {

        // A null input throws NullPointerException when numberToChinese calls toString on it.
        // Numbers longer than five digits come back as an empty string.
        String chineseNumber = numberToChinese(number);
        // Only 10 to 19 are rewritten here, dropping the leading 一. Every other value is returned as the helper built it.
        if (number >= 10 && number <= 19) {
            chineseNumber = chineseNumber.substring(1);
        }
        return chineseNumber;
    }

    /**
     * Builds the numeral by place value, choosing the branch from the decimal string length. 25
     * becomes 二 + 十 + numberToChinese(5) = 二十五, and 20 becomes 二十 because the units call on 0
     * returns an empty string.
     */
    private static String numberToChinese(Integer number) {

        String chineseNumber = "";

        String originNumber = number.toString();
        if (originNumber.length() == 1) {//1位数，没有十位
            chineseNumber = chineseNumber + digitToChinese(number);
        } else if (originNumber.length() == 2) {//2位数
            String tens_ = "";
            if (originNumber.substring(0, 1) == "1") {//十位是1
                tens_ = "";
            } else {
                tens_ = digitToChinese(number / 10);
            }

            chineseNumber = tens_ + "十";

            // Recursing on a single digit lands in the one-digit branch, where zero gives an empty
            // string.
            String units_ = numberToChinese(number % 10);//个位

            chineseNumber = chineseNumber + units_;

        } else if (originNumber.length() == 3) {//3位数
            String hundreds_ = digitToChinese(number / 100) + "百";

            String tens_ = "";
            // A 零 is inserted only when the remainder is non-zero and has fewer digits than the
            // next place. So 305 gives 三百 + 零 + 五, while 300 gives just 三百 because the remainder
            // call returns an empty string.
            if (String.valueOf(number % 100).length() < 2 && number % 100 != 0) {
                tens_ = "零";
            } else {
                tens_ = "";
            }
            chineseNumber = hundreds_ + tens_;

            String units_ = numberToChinese(number % 100);//余下位数

            chineseNumber = chineseNumber + units_;


        } else if (originNumber.length() == 4) {//4位数
            String thousands_ = digitToChinese(number / 1000) + "千";

            String tens_ = "";
            // The same gap rule one place up: 1005 and 1050 both get 零, since their remainders 5
            // and 50 are shorter than three digits, giving 一千零五 and 一千零五十.
            if (String.valueOf(number % 1000).length() < 3 && number % 1000 != 0) {
                tens_ = "零";
            } else {
                tens_ = "";
            }
            chineseNumber = thousands_ + tens_;

            String units_ = numberToChinese(number % 1000);//余下位数

            chineseNumber = chineseNumber + units_;


        } else if (originNumber.length() == 5) {//5位数
            String tlx104_ = digitToChinese(number / 10000) + "万";

            String tens_ = "";
            // For five digits the leading place word is 万. A non-zero remainder under 1000 gets 零,
            // e.g. 10200 gives 一万 + 零 + 二百, where 二百 comes from 200 with an empty zero remainder.
            if (String.valueOf(number % 10000).length() < 4 && number % 10000 != 0) {
                tens_ = "零";
            } else {
                tens_ = "";
            }
            chineseNumber = tlx104_ + tens_;

            String units_ = numberToChinese(number % 10000);//余下位数

            chineseNumber = chineseNumber + units_;

        }
        // Inputs whose string form is longer than five characters match no branch and return the
        // empty starting value.
        return chineseNumber;

    }

    /**
     * 数字转换为汉字
     */
    public static String digitToChinese(int number) {

        String unit = "";

        // Only 1 to 9 have a numeral. 0 and every other value fall to default and return an empty
        // string, and the callers rely on that to drop zero places.
        switch (number) {
            case 1:
                unit = "一";
                break;
            case 2:
                unit = "二";
                break;
            case 3:
                unit = "三";
                break;
            case 4:
                unit = "四";
                break;
            case 5:
                unit = "五";
                break;
            case 6:
                unit = "六";
                break;
            case 7:
                unit = "七";
                break;
            case 8:
                unit = "八";
                break;
            case 9:
                unit = "九";
                break;
            default:
                break;

        }

        return unit;
    }


}
