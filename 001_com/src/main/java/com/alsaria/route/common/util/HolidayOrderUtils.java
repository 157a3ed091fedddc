/*
 * Static helpers for a holiday order-filling screen. They turn price maps and time-price lists
 * into ascending "yyyy-MM-dd" date lists, and they check whether any order section has a
 * selection. They also format dates, phone numbers and 18-character ID numbers, and fill missing
 * recommendation lists on a loaded order model. Other helpers build analytics parameter maps and
 * page order codes from the line type, category and sub-category, read one contact from the
 * Android contacts provider, and make a range of a TextView clickable.
 */
package com.alsaria.route.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.HolidayFillOrderModel;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.detail.view.TagClickListener;
import com.alsaria.route.order.business.HolidayAdditionModule;
import com.alsaria.route.order.business.FillOrderRelationSale;
import com.alsaria.route.order.business.RelationSaleSection;
import com.alsaria.route.order.business.HolidayFillOrderModule2;
import com.alsaria.route.order.business.TicketOrderSection;
import com.alsaria.route.order.business.TicketOrderAdapterBuilder;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;
import com.tellevio.android.model.Contacer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static and the class keeps no fields, so calls can come in any order. Side
 * effects land only on the arguments: lists sorted or patched in place, beans filled, views
 * updated, and events logged.
 */
public class HolidayOrderUtils {
    /**
     * Uses only the first product branch's selectPriceMap, so dates held by later branches never
     * appear. A null detail, an empty branch list or an empty map gives an empty, non-null list.
     */
    public static List<String> getSelectPriceDates(ProdPackageDetailVo prodPackageDetails) {
        List<String> dateList = new ArrayList<>();
        if (prodPackageDetails != null) {
            if (CollectionUtils.isNotEmpty(prodPackageDetails.productBranchList)) {
                ProductBranchBaseVo productBranchBaseVo = prodPackageDetails.productBranchList.get(0);
                Map<String, String> map = productBranchBaseVo.selectPriceMap;
                if (map != null && map.size() > 0) {
                    for (String key : map.keySet()) {
                        // Empty keys are skipped. The result is then ordered as "yyyy-MM-dd"
                        // dates, earliest first.
                        if (!TextUtils.isEmpty(key) && !dateList.contains(key)) {
                            dateList.add(key);
                        }
                    }
                    //刊排序下时间，从小到大
                    sortDateStrings(dateList, "yyyy-MM-dd");
                }
            }
        }
        return dateList;
    }

    /**
     * Same as getSelectPriceDates, but reads selectPriceMap straight from one goods object instead
     * of from a product branch.
     */
    public static List<String> getGoodsSelectPriceDates(GoodsBaseVo goods) {
        List<String> dateList = new ArrayList<>();
        if (goods != null) {
            Map<String, String> map = goods.selectPriceMap;
            if (map != null && map.size() > 0) {
                for (String key : map.keySet()) {
                    if (!TextUtils.isEmpty(key) && !dateList.contains(key)) {
                        dateList.add(key);
                    }
                }
                //刊排序下时间，从小到大
                sortDateStrings(dateList, "yyyy-MM-dd");
            }
        }
        return dateList;
    }

    /**
     * Takes specDateStr from every time-price entry of the first goods entry only. Unlike the two
     * map-based helpers, values are added without checking for empty or repeated strings before
     * the date sort.
     */
    public static List<String> getGoodsSaleDates(SuppGoodsSaleReVo suppGoodsSaleReVo) {
        List<String> dateList = new ArrayList<>();
        if (suppGoodsSaleReVo != null) {
            if (CollectionUtils.isNotEmpty(suppGoodsSaleReVo.goodsVOList)) {
                List<SuppGoodsBaseTimePriceVo> list = suppGoodsSaleReVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList;
                if (list != null && list.size() > 0) {
                    for (SuppGoodsBaseTimePriceVo priceVo : list) {
                        String dateStr = priceVo.specDateStr;
                        dateList.add(dateStr);
                    }
                    //刊排序下时间，从小到大
                    sortDateStrings(dateList, "yyyy-MM-dd");
                }
            }
        }
        return dateList;
    }

    /**
     * Returns true as soon as any item reports a selection through its own type's check. Reaching
     * the final return means every check seen returned false, so the value is then false, as it
     * also is for a null or empty list.
     */
    public static boolean hasSelectedItem(List<OrderItem> dataList) {
        boolean hasItem = false;
        if (CollectionUtils.isNotEmpty(dataList)) {
            for (OrderItem item : dataList) {
                // The six instanceof checks are independent rather than else-if. An item whose
                // class matches several of these types is asked through each of them, in this
                // order, until one says true.
                if (item instanceof HolidayFillOrderModule2) {
                    hasItem = ((HolidayFillOrderModule2) item).hasExpressTicket();
                    if (hasItem)
                        return hasItem;
                }
                if(item instanceof HolidayAdditionModule){
                    hasItem = ((HolidayAdditionModule) item).hasSelectedTicket();
                    if (hasItem)
                        return hasItem;
                }
                if(item instanceof TicketOrderAdapterBuilder){
                    hasItem = ((TicketOrderAdapterBuilder) item).hasExpressDisplay();
                    if (hasItem)
                        return hasItem;
                }
                if(item instanceof RelationSaleSection){
                    hasItem = ((RelationSaleSection) item).hasDisplaySelection();
                    if (hasItem)
                        return hasItem;
                }
                if(item instanceof TicketOrderSection){
                    hasItem = ((TicketOrderSection) item).hasExpressDisplay();
                    if (hasItem)
                        return hasItem;
                }
                if(item instanceof FillOrderRelationSale){
                    hasItem = ((FillOrderRelationSale) item).hasSelectedDisplay();
                    if (hasItem)
                        return hasItem;
                }
            }
        }
        return hasItem;
    }

    /**
     * Sorts the list in place, earliest date first, by parsing each string with the given pattern,
     * which defaults to "yyyy-MM" when null. A null or empty list returns before sorting.
     * Collections.sort is stable, so strings that compare equal keep their relative order.
     */
    public static void sortDateStrings(List<String> list, String pattern) {
        pattern = pattern == null ? "yyyy-MM" : pattern;
        final DateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        if (!CollectionUtils.isNotEmpty(list))
            return;
        // The two Date fields belong to this comparator instance and are rewritten on each
        // comparison. They hold nothing between calls that later comparisons rely on.
        Collections.sort(list, new Comparator() {
            Date dt1 = null;
            Date dt2 = null;

            @Override
            public int compare(Object o, Object t1) {
                return compareDates((String) o, (String) t1);
            }

            // A string that the pattern cannot parse throws inside the try and falls through to 0.
            // It is therefore treated as equal to whatever it is compared with.
            public int compareDates(String first, String second) {
                try {
                    dt1 = sdf.parse(first);
                    dt2 = sdf.parse(second);
                    if (dt1 == null || dt2 == null)
                        return 0;

                    if (dt1.before(dt2))
                        return -1;
                    else if (dt1.after(dt2))
                        return 1;
                    else if (dt1.equals(dt2))
                        return 0;
                } catch (Exception ex) {
                }
                return 0;
            }
        });
    }

    /**
     * Two null lists, or either one null, count as different, as do lists of different sizes. The
     * size check comes first so that Gson serialization is skipped when the lengths already
     * differ.
     */
    public static <T> boolean isSameContent(List<T> data1, List<T> data2) {
        if (data1 == null || data2 == null)
            return false;
        if (data1.size() != data2.size())
            return false;
        // Equality is judged on the JSON text, so only fields Gson serializes take part, and
        // element order matters. For example, [a, b] and [b, a] are different.
        Gson gson = new Gson();
        String json1 = gson.toJson(data1);
        String json2 = gson.toJson(data2);
        if (TextUtils.isEmpty(json1) || TextUtils.isEmpty(json2) || !json1.equals(json2))
            return false;
        return true;
    }

    /**
     * Both arguments must be "yyyy-MM-dd". When bdate is one day before smdate the result is 0,
     * and two days before gives -1, the same value a parse failure leaves.
     */
    public static int daysBetween(String smdate, String bdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        int days = -1;
        try {
            d1 = sdf.parse(smdate);
            Date d2 = sdf.parse(bdate);
            // Counts days inclusively: the same date gives 1 and consecutive dates give 2. The
            // millisecond difference is rounded to the nearest whole day before 1 is added. A parse
            // failure leaves the result at -1.
            days = (int) Math.round((d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000.0)) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Scrolls to the absolute position (x, y) only when fragment.isRouteHotelOrWine() is true;
     * otherwise nothing happens. The fragment must not be null.
     */
    public static void scrollWhenReady(HolidayFillOrderFragment fragment, final ScrollView scrollView, final int x, final int y) {
        if (fragment.isRouteHotelOrWine())
            scrollView.scrollTo(x, y);
    }

    /**
     * Walks every group, package detail and product branch, and then the top-level
     * productBranchVoList. Wherever recommendBaseVoList is null, it is pointed at goodsBaseVoList.
     * Null entries at any level are skipped, and a null model or null data returns at once.
     */
    public static void fillRecommendBaseVos(HolidayFillOrderModel holidayFillOrderModel) {
        if (holidayFillOrderModel == null || holidayFillOrderModel.data == null)
            return;
        List<ProdPackageGroupVo> prodPackageGroupVoList = holidayFillOrderModel.data.prodPackageGroupVoList;
        if (CollectionUtils.isNotEmpty(prodPackageGroupVoList)) {
            for (ProdPackageGroupVo prodPackageGroupVo : prodPackageGroupVoList) {
                if (prodPackageGroupVo == null)
                    continue;
                List<ProdPackageDetailVo> prodPackageDetailVoList = prodPackageGroupVo.prodPackageDetails;
                if (CollectionUtils.isNotEmpty(prodPackageDetailVoList)) {
                    for (ProdPackageDetailVo prodPackageDetailVo : prodPackageDetailVoList) {
                        if (prodPackageDetailVo == null)
                            continue;
                        List<ProductBranchBaseVo> productBranchBaseVoList = prodPackageDetailVo.productBranchList;
                        if (CollectionUtils.isNotEmpty(productBranchBaseVoList)) {
                            for (ProductBranchBaseVo productBranchBaseVo : productBranchBaseVoList) {
                                if (productBranchBaseVo == null)
                                    continue;
                                // Assigns the same list reference rather than a copy, so later
                                // changes through either field show in both. A branch that already
                                // has a recommend list, even an empty one, is left alone.
                                if (productBranchBaseVo.recommendBaseVoList == null)
                                    productBranchBaseVo.recommendBaseVoList = productBranchBaseVo.goodsBaseVoList;
                            }
                        }
                    }
                }
            }
        }
        // The flat branch list on data gets the same defaulting as the nested branches above.
        List<ProductBranchBaseVo> productBranchBaseVoList = holidayFillOrderModel.data.productBranchVoList;
        if (CollectionUtils.isNotEmpty(productBranchBaseVoList)) {
            for (ProductBranchBaseVo productBranchBaseVo : productBranchBaseVoList) {
                if (productBranchBaseVo == null)
                    continue;
                if (productBranchBaseVo.recommendBaseVoList == null)
                    productBranchBaseVo.recommendBaseVoList = productBranchBaseVo.goodsBaseVoList;
            }
        }
    }

    /**
     * Returns the single Chinese weekday character for a "yyyy-MM-dd" date, or "" when parsing
     * fails.
     */
    public static String getWeekdayName(String date) {
        String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        String week = "";
        try {
            Date datei = simpleDateFormat.parse(date);
            cal.setTime(datei);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 gives
            // an index from 0 to 6 into weekDays, which starts with Sunday.
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            week = weekDays[w];
        } catch (Exception e) {
            e.printStackTrace();
            week = "";
        }
        return week;
    }

    /**
     * Builds the month and day, then "周" and the weekday character. For a date falling on a
     * Monday, this gives the "MM-dd" text followed by 周一. If parsing fails, the input string comes
     * back unchanged instead of an empty string.
     */
    public static String getMonthDayWeek(String date) {
        String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat fmt = new SimpleDateFormat("MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            Date datei = simpleDateFormat.parse(date);
            cal.setTime(datei);
            String week = weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1];
            return fmt.format(datei) + "周" + week;
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * After trimming and removing all spaces, takes characters 5 to 9. For a "yyyy-MM-dd" value,
     * that is the "MM-dd" part. A null or shorter string throws inside the try and yields "".
     */
    public static String getMonthDay(String date) {
        String calendar = "";
        try {
            calendar = date.trim().replaceAll(" ", "").substring(5, 10);
        } catch (Exception e) {
        }
        return calendar;
    }

    /**
     * Builds the parameter map with buildTrackParams and logs it as a "forward" event with the
     * fixed second argument shown. The context is passed in but not read here.
     */
    public static void trackForward(Context context, String lineType, long category, long subCategory, String pageId, String label, boolean isSuppGoodsConfirm) {
        Map<String, String> params = buildTrackParams(lineType,category,subCategory,pageId,label,isSuppGoodsConfirm);
        StatisticFacade.logEvent(params, "forward", "3TXDD");
    }

    /**
     * The map always holds "pi" and "ss". "on" is added only for a non-empty label, and "ci"/"cn"
     * only when the line type matches one of the three line checks. Within a line type, category
     * is tested first and the first match wins.
     */
    public static Map<String, String> buildTrackParams(String lineType, long category, long subCategory, String pageId, String label, boolean isSuppGoodsConfirm){
        Map<String, String> params = new HashMap<>();
        params.put("pi", pageId);
        params.put("ss", String.valueOf(isSuppGoodsConfirm));
        if (StringUtils.isNotEmpty(label))
            params.put("on", label);
        // The inbound, outbound and around branches set identical pairs for each category, so
        // changing one mapping means editing all three blocks alike.
        if (HolidayUtils.isInboundLine(lineType)) {
            if (EnumCategoryCodeType.category_route_group.getKey().equals(category)) {
                params.put("ci", "15");
                params.put("cn", "跟团游");
            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(category)) {
                params.put("ci", "17");
                params.put("cn", "酒店套餐");
            } else if (EnumCategoryCodeType.category_route_local.getKey().equals(category)) {
                params.put("ci", "16");
                params.put("cn", "当地游");
            } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(category)) {
                // subCategory is consulted only under the freedom category. For example, a freedom
                // category whose sub-category is none of the three listed falls to the last else
                // and gets "18".
                if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategory)) {
                    params.put("ci", "181");
                    params.put("cn", "酒+景");
                } else if (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory)) {
                    params.put("ci", "183");
                    params.put("cn", "交通+服务");
                } else if (EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)) {
                    params.put("ci", "182");
                    params.put("cn", "机+酒");
                } else {
                    params.put("ci", "18");
                    params.put("cn", "自由行");
                }
            } else {
                params.put("ci", "14");
                params.put("cn", "线路");
            }
        } else if (HolidayUtils.isOutboundLine(lineType)) {
            if (EnumCategoryCodeType.category_route_group.getKey().equals(category)) {
                params.put("ci", "15");
                params.put("cn", "跟团游");
            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(category)) {
                params.put("ci", "17");
                params.put("cn", "酒店套餐");
            } else if (EnumCategoryCodeType.category_route_local.getKey().equals(category)) {
                params.put("ci", "16");
                params.put("cn", "当地游");
            } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(category)) {
                if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategory)) {
                    params.put("ci", "181");
                    params.put("cn", "酒+景");
                } else if (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory)) {
                    params.put("ci", "183");
                    params.put("cn", "交通+服务");
                } else if (EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)) {
                    params.put("ci", "182");
                    params.put("cn", "机+酒");
                } else {
                    params.put("ci", "18");
                    params.put("cn", "自由行");
                }
            } else {
                params.put("ci", "14");
                params.put("cn", "线路");
            }
        } else if (HolidayUtils.isAroundLine(lineType)) {
            if (EnumCategoryCodeType.category_route_group.getKey().equals(category)) {
                params.put("ci", "15");
                params.put("cn", "跟团游");
            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(category)) {
                params.put("ci", "17");
                params.put("cn", "酒店套餐");
            } else if (EnumCategoryCodeType.category_route_local.getKey().equals(category)) {
                params.put("ci", "16");
                params.put("cn", "当地游");
            } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(category)) {
                if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategory)) {
                    params.put("ci", "181");
                    params.put("cn", "酒+景");
                } else if (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory)) {
                    params.put("ci", "183");
                    params.put("cn", "交通+服务");
                } else if (EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)) {
                    params.put("ci", "182");
                    params.put("cn", "机+酒");
                } else {
                    params.put("ci", "18");
                    params.put("cn", "自由行");
                }
            } else {
                params.put("ci", "14");
                params.put("cn", "线路");
            }
        }
        return  params;
    }

    /**
     * Replaces null elements with "" in place and returns the same list, so the list must support
     * set. A null or empty list is returned as given.
     */
    public static List<String> replaceNullWithEmpty(List<String> targetServices) {
        if (!CollectionUtils.isNotEmpty(targetServices))
            return targetServices;
        for (int i = 0, j = targetServices.size(); i < j; i++) {
            if (targetServices.get(i) == null)
                targetServices.set(i, "");
        }
        return targetServices;
    }

    /**
     * An 11-character value is split 3-4-4 with spaces, so abcdefghijk becomes "abc defg hijk".
     * Any other length, empty or null, is returned untouched.
     */
    public static String formatPhone(String phone) {
        if (!TextUtils.isEmpty(phone) && phone.length() == 11)
            return phone.substring(0, 3)
                    + " " + phone.substring(3, 7)
                    + " " + phone.substring(7);
        else {
            return phone;
        }
    }

    /**
     * An 18-character value is split 6-8-4, for example the first six characters, then eight, then
     * the last four, with a space between each group. Other lengths and null pass through
     * unchanged.
     */
    public static String formatIdCard(String idCard) {
        if (!TextUtils.isEmpty(idCard) && idCard.length() == 18)
            return idCard.substring(0, 6)
                    + " " + idCard.substring(6, 14)
                    + " " + idCard.substring(14);
        else
            return idCard;
    }

    /**
     * Runs three queries keyed by the same contact id, one each on contacts, phone data and email
     * data. Missing rows leave the matching field unset rather than failing.
     */
    public static Contacer readContact(Context context, String id) {

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        Cursor phones = null;
        Cursor emails = null;
        Contacer contacer = new Contacer();
        try {
            cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                    ContactsContract.Contacts._ID + "=?", new String[]{id},
                    null);
            // Only the first matching contact row supplies the name.
            if (null != cursor && cursor.moveToFirst()) {
                contacer.name = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
            }
            phones = cr.query(CommonDataKinds.Phone.CONTENT_URI, null,
                    CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id},
                    null);
            // Steps through the phone rows and keeps the first non-empty number after
            // StringUtils.normalizePhoneNumber. Empty numbers are overwritten by the next row, so
            // if all are empty the field ends with the last row's value.
            if (null != phones && phones.moveToFirst()) {
                do {
                    contacer.number = phones.getString(phones.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                    if (!TextUtils.isEmpty(contacer.number)) {
                        contacer.number = StringUtils.normalizePhoneNumber(contacer.number);
                        break;
                    }
                } while (phones.moveToNext());

            }
            emails = cr.query(CommonDataKinds.Email.CONTENT_URI, null,
                    CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id},
                    null);
            // Each row overwrites the email, so the last email row read is the one kept.
            while (emails.moveToNext()) {
                contacer.email = emails.getString(emails.getColumnIndex(CommonDataKinds.Email.DATA));
            }
            return contacer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
            if (phones != null)
                phones.close();
            if (emails != null)
                emails.close();

        }

    }

    /**
     * Applies a ClickableSpan from start (inclusive) to end (exclusive) of value.
     * SpannableString.setSpan throws IndexOutOfBoundsException if that range lies outside the
     * text. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at its
     * edges.
     */
    public static void setClickableText(TextView textView, String value, int start, int end, final int color, final TagClickListener listener){
        //创建一个SpannableString对象
        SpannableString sp = SpannableString.valueOf(value);
        //设置超链接
        sp.setSpan(new ClickableSpan() {

            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                // The listener is called before the analytics click helper and must not be null,
                // or the click throws.
                listener.onTagClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);

                //设置字体颜色
                ds.setColor(color);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A TextView delivers taps to a ClickableSpan only when its movement method is
        // LinkMovementMethod. Without this line the span shows its color but does not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //点击事件如果和整个TextView点击变成灰色的效果了，会导致点击超链接后，TextView颜色浅灰色
        //可以将点击超链接 的颜色取消
        textView.setHighlightColor(Color.TRANSPARENT);
        if (textView != null) {
            textView.setText(sp);
        }
    }

    /**
     * Returns the first code whose condition matches for the given page id, or "" when none
     * matches or the page id is not one of the seven listed. Conditions written with
     * !isOutboundLine match every non-outbound line, including around lines.
     */
    public static String getOrderCode(String pageId, String lineType, long category, long subCategory){
        String orderCode = "";
        // On "fill_order", the order of tests decides ties. A non-outbound line whose sub-category
        // is wine_scenery gets "1403" even if its category is also hotelcomb.
        if ("fill_order".equals(pageId)) {
            if (!HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategory))
                orderCode = "1403";
            else if (!HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(category))
                orderCode = "1604";
            else if (HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(category))
                orderCode = "1703";
            else if (HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_local.getKey().equals(category))
                orderCode = "2303";
            else if (HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(category))
                orderCode = "1703";
            else if (HolidayUtils.isInboundLine(lineType) && EnumCategoryCodeType.category_route_group.getKey().equals(category))
                orderCode = "1902";
            else if (HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_group.getKey().equals(category))
                orderCode = "2003";
            else if (HolidayUtils.isInboundLine(lineType) && (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory) || EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)))
                orderCode = "2102";
            else if (HolidayUtils.isOutboundLine(lineType) && (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory) || EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)))
                orderCode = "2203";
            else if (HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_local.getKey().equals(category))
                orderCode = "2303";
            else if (HolidayUtils.isInboundLine(lineType) && EnumCategoryCodeType.category_route_local.getKey().equals(category))
                orderCode = "2402";
        } else if ("choose_flight".equals(pageId)) {
            // On "choose_flight", only inbound group, inbound and outbound traffic sub-categories,
            // and inbound local have codes. Other combinations stay "".
            if (HolidayUtils.isInboundLine(lineType) && EnumCategoryCodeType.category_route_group.getKey().equals(category))
                orderCode = "1903";
            else if (HolidayUtils.isInboundLine(lineType) && (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory) || EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)))
                orderCode = "2103";
            else if (HolidayUtils.isOutboundLine(lineType) && (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory) || EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)))
                orderCode = "2204";
            else if (HolidayUtils.isInboundLine(lineType) && EnumCategoryCodeType.category_route_local.getKey().equals(category))
                orderCode = "2403";
        } else if ("choose_play_people".equals(pageId)) {
            // On "choose_play_people", the outbound wine_scenery test comes before the category
            // tests, so such a product never reaches the hotelcomb or group branches.
            if (HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategory))
                orderCode = "1503";
            else if (HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(category))
                orderCode = "1705";
            else if (HolidayUtils.isInboundLine(lineType) && EnumCategoryCodeType.category_route_group.getKey().equals(category))
                orderCode = "1904";
            else if (HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_group.getKey().equals(category))
                orderCode = "2004";
            else if (HolidayUtils.isInboundLine(lineType) && (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory) || EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)))
                orderCode = "2106";
            else if (HolidayUtils.isInboundLine(lineType) && EnumCategoryCodeType.category_route_local.getKey().equals(category))
                orderCode = "2404";
        } else if ("detail".equals(pageId)) {
            // On "detail", for example, an outbound line with the hotelcomb category, and a
            // sub-category that is neither wine_scenery nor traffic, gets "1701".
            if (!HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategory))
                orderCode = "1401";
            else if (HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategory))
                orderCode = "1501";
            else if (!HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(category))
                orderCode = "1601";
            else if (HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(category))
                orderCode = "1701";
            else if (HolidayUtils.isInboundLine(lineType) && EnumCategoryCodeType.category_route_group.getKey().equals(category))
                orderCode = "1901";
            else if (HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_group.getKey().equals(category))
                orderCode = "2001";
            else if (HolidayUtils.isInboundLine(lineType) && (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory) || EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)))
                orderCode = "2101";
            else if (HolidayUtils.isOutboundLine(lineType) && (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory) || EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)))
                orderCode = "2201";
            else if (HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_local.getKey().equals(category))
                orderCode = "2301";
            else if (HolidayUtils.isInboundLine(lineType) && EnumCategoryCodeType.category_route_local.getKey().equals(category))
                orderCode = "2401";
        } else if ("change_hotel".equals(pageId)) {
            // The "change_hotel" and "change_ticket" pages each map just two combinations,
            // non-outbound wine_scenery and inbound traffic. Everything else yields "".
            if (!HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategory))
                orderCode = "1404";
            else if (HolidayUtils.isInboundLine(lineType) && (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory) || EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)))
                orderCode = "2104";
        } else if ("change_ticket".equals(pageId)) {
            if (!HolidayUtils.isOutboundLine(lineType) && EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategory))
                orderCode = "1405";
            else if (HolidayUtils.isInboundLine(lineType) && (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory) || EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)))
                orderCode = "2105";
        } else if ("change_comb".equals(pageId)) {
            // On "change_comb", only outbound lines with a traffic_service or traffic_wine
            // sub-category get a code.
            if (HolidayUtils.isOutboundLine(lineType) && (EnumCategoryCodeType.category_route_traffic_service.getKey().equals(subCategory) || EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategory)))
                orderCode = "2205";
        }
        // An empty string, not null, marks that no code applies, so callers can compare without a
        // null check.
        return  orderCode;
    }
}
