/*
 * Static helpers for the holiday fill-order screens. They pull days and months out of price maps
 * and package or goods objects, find the lowest price within chosen months, and check order items
 * and lists. They also fill in missing recommendation lists in a loaded model and build analytics
 * properties. The date helpers all sort through sortByDateFormat, so a month list from
 * getDistinctMonths can be passed straight to getMinPriceInMonths, which matches on the same
 * seven-character year-month prefix. Every public method is static and keeps no state between
 * calls, and trackForwardEvent builds its properties through buildTrackParams before sending them.
 */
package com.tellevio.android.holiday.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ScrollView;

import com.tellevio.android.holiday.business.HolidayOrderItemRelation;
import com.tellevio.android.holiday.business.HolidayOrderItemRelationTicketNew;
import com.tellevio.android.holiday.business.HolidayOrderItemRelationWineScene;
import com.tellevio.android.holiday.business.HolidayOrderItemTicket;
import com.tellevio.android.holiday.business.HolidayOrderItemTicketNew;
import com.tellevio.android.holiday.business.HolidayOrderItemTicketWineScene;
import com.tellevio.android.holiday.business.base.HolidayOrderItem;
import com.tellevio.android.holiday.fragment.HolidayFillOrderFragment;
import com.tellevio.android.holiday.model.v6.HolidayFillOrderModel;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.google.gson.Gson;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.route.RouteTypeChecker;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Utils {

    /**
     * Does nothing beyond printing the AntilazyLoad class when ClassVerifier.PREVENT_VERIFY is
     * true.
     */
    public Utils() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 获取最大宽度的日历月tab数量
     */
    public static List<String> getDistinctMonths(Map<String, String> dateMap, int max) {
        // Months are gathered in the map's key order, then sorted and cut; the result is an empty
        // list when dateMap is null or empty.
        List<String> yearMonthList = new ArrayList<String>();
        if (dateMap != null && dateMap.size() > 0) {
            Set<String> keySet = dateMap.keySet();
            for (String key : keySet) {
                if (!TextUtils.isEmpty(key)) {
                    // Keys shorter than seven characters are skipped, since substring(0, 7) would
                    // throw on them; for "2015-10-21" the prefix is "2015-10".
                    if (key.length() >= 7) {
                        String yearMonth = key.substring(0, 7); // 取年月：2015-10
                        // contains keeps each month once; keys 2015-11-03, 2015-10-20 and
                        // 2015-10-21 give the two entries 2015-11 and 2015-10 before sorting.
                        if (!yearMonthList.contains(yearMonth)) {
                            yearMonthList.add(yearMonth);
                        }
                    }
                }
            }
        }
        // Sorting comes before the cut, so max keeps the first months in the comparator's order
        // rather than in the map's key order.
        sortByDateFormat(yearMonthList, "yyyy-MM");
        // max caps the tab count; with the example above and max 1, only the first month after
        // sorting remains. The result is then a subList view backed by the sorted list, and a
        // negative max with a non-empty list makes subList throw.
        if (yearMonthList.size() > max) {
            yearMonthList = yearMonthList.subList(0, max);
        }
        return yearMonthList;
    }

    /**
     * 获取指定月数组中日历月tab的最低价格，没找到返回MAX
     */
    public static double getMinPriceInMonths(Map<String, String> priceMap, List<String> yearMonthList) {
        // Double.MAX_VALUE is the not-found marker. It is returned when priceMap is null or empty,
        // or when no parsable price falls in a listed month, so callers must compare against it.
        double minPrice = Double.MAX_VALUE;
        if (priceMap != null && priceMap.size() > 0) {
            // A null month list becomes an empty one, which matches no key, so the result is then
            // always Double.MAX_VALUE.
            if(yearMonthList==null) {
                yearMonthList = new ArrayList<String>();
            }
            Set<String> keySet = priceMap.keySet();
            for (String key : keySet) {
                String priceStr = priceMap.get(key);
                if (!TextUtils.isEmpty(priceStr) && !TextUtils.isEmpty(key)) {
                    if (key.length() >= 7) {
                        String yearMonth = key.substring(0, 7); // 取年月：2015-10
                        if (yearMonthList.contains(yearMonth)) {
                            // The ¥ sign is stripped before parsing, so "¥128.5" under key
                            // "2015-10-01", with 2015-10 in the list, counts as 128.5.
                            if (priceStr.contains("\u00a5")) {
                                priceStr = priceStr.replace("\u00a5", "");
                            }
                            // A value that still fails to parse, such as one with other text
                            // around the number, is skipped and leaves the minimum unchanged.
                            try {
                                double priceDouble = Double.parseDouble(priceStr);
                                if (priceDouble < minPrice) {
                                    minPrice = priceDouble;
                                }
                            } catch (Exception e) {
                                // 价格无法解析时跳过
                            }
                        }
                    }
                }
            }
        }
        return minPrice;
    }

    /**
     * Only the first branch in productBranchList is read: its selectPriceMap keys are taken as day
     * strings, empty keys are dropped, and the rest are sorted as yyyy-MM-dd. Returns an empty
     * list when the package, its branch list or that map is null or empty.
     */
    public static List<String> getSelectPriceDates(ProdPackageDetailVo packageDetailVo){
        List<String> yearMonthDayList = new ArrayList<String>();
        if (packageDetailVo != null && CollectionUtils.isNotEmpty(packageDetailVo.productBranchList)) {
            Map<String, String> selectPriceMap = packageDetailVo.productBranchList.get(0).selectPriceMap;
            if(selectPriceMap != null && selectPriceMap.size() > 0) {
                for (String day: selectPriceMap.keySet()) {
                    if(!TextUtils.isEmpty(day) && !yearMonthDayList.contains(day)) {
                        yearMonthDayList.add(day);
                    }
                }
                sortByDateFormat(yearMonthDayList, "yyyy-MM-dd");
            }
        }
        return yearMonthDayList;
    }

    /**
     * Takes specDateStr from each time-price entry of the first goods item only, keeping empty or
     * repeated values as they are, then sorts them as yyyy-MM-dd; other goods items are not read.
     */
    public static List<String> getGoodsSpecDates(SuppGoodsSaleReVo goodsDetailVo){
        List<String> yearMonthDayList = new ArrayList<String>();
        if (goodsDetailVo != null && CollectionUtils.isNotEmpty(goodsDetailVo.goodsVOList)) {
            List<SuppGoodsBaseTimePriceVo> timePriceVoList = goodsDetailVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
            if(timePriceVoList != null && timePriceVoList.size() > 0) {
                for (SuppGoodsBaseTimePriceVo timePriceVo:timePriceVoList) {
                    yearMonthDayList.add(timePriceVo.specDateStr);
                }
                sortByDateFormat(yearMonthDayList, "yyyy-MM-dd");
            }
        }
        return yearMonthDayList;
    }

    public static boolean isAnyOrderItemEnabled(List<HolidayOrderItem> itemList) {
        boolean enabled = false;
        // Returns true as soon as an item of one of the six checked order-item types reports
        // enabled; items of other types are passed over. Each match overwrites enabled, but the
        // break on true means a later false never undoes an earlier true. The result is false only
        // when no checked item is enabled or the list is null or empty.
        if(CollectionUtils.isNotEmpty(itemList)) {
            for (HolidayOrderItem orderItem : itemList) {
                if (orderItem instanceof HolidayOrderItemTicket) {
                    enabled = ((HolidayOrderItemTicket)orderItem).isTicketEnabled();
                    if(enabled) {
                        break;
                    }
                }
                if (orderItem instanceof HolidayOrderItemRelation) {
                    enabled = ((HolidayOrderItemRelation)orderItem).isEnabled();
                    if(enabled) {
                        break;
                    }
                }
                if (orderItem instanceof HolidayOrderItemTicketWineScene) {
                    enabled = ((HolidayOrderItemTicketWineScene)orderItem).isEnabled();
                    if(enabled) {
                        break;
                    }
                }
                if (orderItem instanceof HolidayOrderItemRelationWineScene) {
                    enabled = ((HolidayOrderItemRelationWineScene)orderItem).isEnabled();
                    if(enabled) {
                        break;
                    }
                }
                if (orderItem instanceof HolidayOrderItemTicketNew) {
                    enabled = ((HolidayOrderItemTicketNew)orderItem).isEnabled();
                    if(enabled) {
                        break;
                    }
                }
                if (orderItem instanceof HolidayOrderItemRelationTicketNew) {
                    enabled = ((HolidayOrderItemRelationTicketNew)orderItem).isEnabled();
                    if(enabled) {
                        break;
                    }
                }
            }
        }
        return enabled;
    }

    public static void sortByDateFormat(List<String> list,String format) {
        // A null format falls back to "yyyy-MM".
        if(format == null) {
            format = "yyyy-MM";
        }

        // The formatter uses the device's default locale and is handed to a DateFormatComparator;
        // the list is sorted in place, and a null or empty list is left untouched.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        if(CollectionUtils.isNotEmpty(list)) {
            Collections.sort(list, new DateFormatComparator(sdf));
        }
    }

    /**
     * Compares two lists by turning each into a JSON string and testing the strings for equality,
     * so element order and every serialised field matter. Returns false when either list is null
     * or the sizes differ.
     */
    public static <T> boolean isSameContentByJson(List<T> list1,List<T> list2) {
        boolean isSame = false;
        if(list1 != null && list2 != null) {
            int size1 = list1.size();
            int size2 = list2.size();
            if(size1 != size2){
                isSame = false;
            }else{
                Gson gson = new Gson();
                // gson is a freshly built, non-null Gson, so the instanceof test is true and both
                // strings come from NBSGsonInstrumentation.toJson.
                String jsonStr1 = !(gson instanceof Gson) ? gson.toJson(list1) : NBSGsonInstrumentation.toJson(gson, list1);
                String jsonStr2 = !(gson instanceof Gson) ? gson.toJson(list2) : NBSGsonInstrumentation.toJson(gson, list2);
                if(!TextUtils.isEmpty(jsonStr1) && !TextUtils.isEmpty(jsonStr2) && jsonStr1.equals(jsonStr2)) {
                    isSame = true;
                }
            }
        }

        return isSame;
    }

    /**
     * fragment就绪时才滑动scrollview
     */
    public static void scrollWhenReady(HolidayFillOrderFragment fragment, ScrollView scrollView, int x, int y) {
        // fragment and scrollView must be non-null; when the fragment is not ready, the scroll is
        // simply dropped, not deferred.
        if(fragment.isReady()) {
            scrollView.scrollTo(x, y);
        }
    }

    /**
     * 补齐fillorder的推荐列表
     */
    public static void fillMissingRecommendList(HolidayFillOrderModel model){
        // Sets recommendBaseVoList to goodsBaseVoList on every branch where it is null. This
        // covers both the branches nested under each package group's details and the model's
        // top-level productBranchVoList, and null groups, details and branches are skipped at
        // every level.
        if(model != null && model.data != null){
            List<ProdPackageGroupVo> prodPackageGroupVoList = model.data.prodPackageGroupVoList;
            if(CollectionUtils.isNotEmpty(prodPackageGroupVoList)){
                for(ProdPackageGroupVo groupVo: prodPackageGroupVoList){
                    if(groupVo != null){
                        List<ProdPackageDetailVo> prodPackageDetailList = groupVo.prodPackageDetails;
                        if(CollectionUtils.isNotEmpty(prodPackageDetailList)){
                            for(ProdPackageDetailVo detailVo: prodPackageDetailList){
                                if(detailVo != null){
                                    List<ProductBranchBaseVo> branchBaseVos = detailVo.productBranchList;
                                    if(CollectionUtils.isNotEmpty(branchBaseVos)){
                                        for(ProductBranchBaseVo branchBaseVo: branchBaseVos){
                                            if(branchBaseVo != null){
                                                // Only a null list is replaced, so an empty
                                                // recommendation list is kept. After assignment both
                                                // fields point to the same list object, so a change
                                                // made through one shows in the other.
                                                if(branchBaseVo.recommendBaseVoList == null){
                                                    branchBaseVo.recommendBaseVoList = branchBaseVo.goodsBaseVoList;
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
            // The top-level branch list is handled even when the package group list is null or
            // empty.
            List<ProductBranchBaseVo> productBranchBaseVos = model.data.productBranchVoList;
            if(CollectionUtils.isNotEmpty(productBranchBaseVos)){
                for(ProductBranchBaseVo branchBaseVo: productBranchBaseVos){
                    if(branchBaseVo != null && branchBaseVo.recommendBaseVoList == null){
                        branchBaseVo.recommendBaseVoList = branchBaseVo.goodsBaseVoList;
                    }

                }
            }
        }
    }

    /**
     * Maps a yyyy-MM-dd date to its one-character Chinese weekday name. Calendar.DAY_OF_WEEK runs
     * from 1 for Sunday to 7 for Saturday, so subtracting one indexes the array; "2015-10-01", a
     * Thursday, gives day 5, index 4, "四".
     */
    public static String getChineseWeekday(String yearMonthDay) {
        String[] weekDays = {"日","一","二","三","四","五","六"};
        String weekDay = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(yearMonthDay));
            weekDay = weekDays[cal.get(Calendar.DAY_OF_WEEK)-1];
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekDay;
    }

    /**
     * Builds the property map with buildTrackParams and reports it to AnalyticsCollector with the
     * fixed values "forward" and "3TXDD".
     */
    public static void trackForwardEvent(Context mContext, String productType, long categoryKey, long subCategoryKey, String productId, String productName) {
        Map<String, String> prop = buildTrackParams(productType, categoryKey, subCategoryKey, productId, productName);
        AnalyticsCollector.onEvent(mContext, prop, "forward", "3TXDD");
    }
    /**
     * 统计上报参数封装
     */
    public static Map<String,String> buildTrackParams(String productType, long categoryKey, long subCategoryKey, String productId, String productName){

        Map<String, String> prop = new HashMap<String, String>();
        // "pi" is always put, even when productId is null, while "on" is added only for a
        // non-empty product name.
        prop.put("pi", productId);
        if (StringUtils.isNotEmpty(productName)) {
            prop.put("on", productName);
        }
        // The three route-type branches apply the same mapping. The group, hotel combo and local
        // categories each get a fixed ci and cn pair, the freedom category is refined by
        // subCategoryKey with "18" as its fallback, and any other category gets "14".
        if (RouteTypeChecker.isPrimaryRouteType(productType)) {
            // categoryKey is autoboxed to a Long before getKey().equals compares it, so a match
            // needs getKey() to hold an equal Long value.
            if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryKey)) {
                prop.put("ci", "15");
                prop.put("cn", "跟团游");
            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryKey)) {
                prop.put("ci", "17");
                prop.put("cn", "酒店套餐");
            } else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryKey)) {
                prop.put("ci", "16");
                prop.put("cn", "当地游");
            } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryKey)) {
                // Within the freedom category the sub-category decides: wine-scenery gives 181,
                // traffic-service 183 and traffic-wine 182. A freedom categoryKey with an
                // unmatched subCategoryKey yields ci "18" and cn "自由行".
                if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategoryKey)) {
                    prop.put("ci", "181");
                    prop.put("cn", "自由行(酒+景)");
                } else if (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategoryKey)) {
                    prop.put("ci", "183");
                    prop.put("cn", "自由行(交通+服务)");
                } else if (EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategoryKey)) {
                    prop.put("ci", "182");
                    prop.put("cn", "自由行(机+酒)");
                } else {
                    prop.put("ci", "18");
                    prop.put("cn", "自由行");
                }
            } else {
                prop.put("ci", "14");
                prop.put("cn", "线路");
            }
        } else if (RouteTypeChecker.isSecondaryRouteType(productType)) {
            if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryKey)) {
                prop.put("ci", "15");
                prop.put("cn", "跟团游");
            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryKey)) {
                prop.put("ci", "17");
                prop.put("cn", "酒店套餐");
            } else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryKey)) {
                prop.put("ci", "16");
                prop.put("cn", "当地游");
            } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryKey)) {
                if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategoryKey)) {
                    prop.put("ci", "181");
                    prop.put("cn", "自由行(酒+景)");
                } else if (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategoryKey)) {
                    prop.put("ci", "183");
                    prop.put("cn", "自由行(交通+服务)");
                } else if (EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategoryKey)) {
                    prop.put("ci", "182");
                    prop.put("cn", "自由行(机+酒)");
                } else {
                    prop.put("ci", "18");
                    prop.put("cn", "自由行");
                }
            } else {
                prop.put("ci", "14");
                prop.put("cn", "线路");
            }
        } else if (RouteTypeChecker.isOtherRouteType(productType)) {
            if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryKey)) {
                prop.put("ci", "15");
                prop.put("cn", "跟团游");
            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryKey)) {
                prop.put("ci", "17");
                prop.put("cn", "酒店套餐");
            } else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryKey)) {
                prop.put("ci", "16");
                prop.put("cn", "当地游");
            } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryKey)) {
                if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategoryKey)) {
                    prop.put("ci", "181");
                    prop.put("cn", "自由行(酒+景)");
                } else if (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategoryKey)) {
                    prop.put("ci", "183");
                    prop.put("cn", "自由行(交通+服务)");
                } else if (EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategoryKey)) {
                    prop.put("ci", "182");
                    prop.put("cn", "自由行(机+酒)");
                } else {
                    prop.put("ci", "18");
                    prop.put("cn", "自由行");
                }
            } else {
                prop.put("ci", "14");
                prop.put("cn", "线路");
            }
        }
        // A new map is built on each call, so the caller may add to it without affecting other
        // calls.
        return prop;
    }

}
