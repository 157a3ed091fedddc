/*
 * Turns a price-detail source into an ordered list of PriceDetailItem rows for display. Each row
 * has a numeric type code, a label, and either a plain value or a styled highlightValue. buildRows
 * picks one of four builders by the source's runtime class: sub-order, resource order, hotel
 * package or scenic ticket. Every builder reads the source's CalOrderAmount and returns an empty
 * list when it is null. All builders share formatAmount, formatPriceWithCount and formatDeduction,
 * which build SpannableStringBuilder text whose currency prefix and " × " separator are sized at
 * 12dp.
 */
package com.alsaria.route.ns.book.base.view.computePriceDetail;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.ns.bean.ActivityCouponTransDTO;
import com.alsaria.route.ns.bean.CalOrderAmount;
import com.alsaria.route.ns.bean.CalculateInsuranceDTO;
import com.alsaria.route.ns.bean.CalculateResourceDTO;
import com.alsaria.route.ns.bean.NsHsPriceDetails;
import com.alsaria.route.ns.bean.OrderResourceDTO;
import com.alsaria.route.ns.bean.ProductPreferentialDTO;
import com.alsaria.route.ns.bean.ScenicTicketResourceDTO;
import com.alsaria.route.ns.bean.SubOrderDetailDTO;
import com.alsaria.route.ns.bean.SubOrderHotelDTO;
import com.alsaria.route.ns.bean.SubOrderHotelPackageDTO;
import com.alsaria.route.ns.bean.SubOrderTicketDTO;
import com.alsaria.route.ns.bean.SuborderHotelResponse;
import com.alsaria.route.ns.bean.SuborderTicketResponse;
import com.alsaria.route.ns.bean.TicketResourceDTO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 包价，门票，资源价格明细行构造
 */
public final class PriceRowBuilder {

    /**
     * Checks the source classes in a fixed order, so an object that matches several checks goes to
     * the first builder whose check passes. Any other source class gets null rather than an empty
     * list, so callers must treat null separately from "no rows".
     */
    static List<PriceDetailItem> buildRows(@NonNull PriceDetailSource source) {
        if (source instanceof SubOrderPriceDetails) {
            return buildSubOrderRows((SubOrderPriceDetails) source);
        }
        if (source instanceof OrderPriceDetails) {
            return buildResourceRows((OrderPriceDetails) source);
        }
        if (source instanceof HotelPriceDetails) {
            return buildPackageRows((HotelPriceDetails) source);
        }
        if(source instanceof ScenicTicketPriceDetails){
            return buildTicketRows((ScenicTicketPriceDetails)source);
        }
        return null;
    }

    /**
     * Acts as a multimap insert: it creates the list for a name the first time the name is seen.
     * Callers pass LinkedHashMaps, so groups keep the order in which each name first appears. A
     * null name is a legal LinkedHashMap key, so all details with a null name fall into one group.
     */
    private static void addToGroup(String name, NsHsPriceDetails info,
                                   Map<String, ArrayList<NsHsPriceDetails>> map) {
        ArrayList<NsHsPriceDetails> list = map.get(name);
        if (list == null) {
            list = new ArrayList<>();
            map.put(name, list);
        }
        list.add(info);
    }

    /**
     * Chooses one of four layouts from two amounts: the online amount (getOrderAmount) and the
     * pay-at-store amount (getFillAmount, where null counts as zero). The layout then appends
     * ticket-resource and insurance sections and drops any trailing divider. The surcharge per
     * portion comes from source.name parsed as a number.
     */
    static List<PriceDetailItem> buildTicketRows(ScenicTicketPriceDetails source) {
        List<PriceDetailItem> rows = new ArrayList<>();
        CalOrderAmount orderAmount = source.orderAmount;
        if (orderAmount == null) {
            return rows;
        }
        // Stays 0 when source.name is null or not numeric, because parseDouble throws and the
        // catch swallows the error. A later surcharge row or the priceSum > 0 test then sees zero.
        double priceSum = 0;
        try {
            priceSum = Double.parseDouble(source.name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //没有在线支付数据
        if (orderAmount.getOrderAmount()==0&&(orderAmount.getFillAmount()==null||orderAmount.getFillAmount()==0)) {
            PriceDetailItem headerItem = new PriceDetailItem();
            headerItem.type = 12;
            headerItem.label = "总价";
            headerItem.highlightValue = formatAmount("0", 0, false);
            rows.add(headerItem);
            PriceDetailItem divide = new PriceDetailItem();
            divide.type = 4;
            rows.add(divide);
            headerItem = new PriceDetailItem();
            headerItem.type = 2;
            headerItem.label = "兑换预售套餐";
            headerItem.highlightValue = formatPriceWithCount(null, source.count).append("份");
            rows.add(headerItem);
            return rows;
        }

        //非在线支付
        if (orderAmount.getOrderAmount()==0&&orderAmount.getFillAmount()!=null&&orderAmount.getFillAmount()!=0) {
            //添加总价--到店支付
            PriceDetailItem headerItem = new PriceDetailItem();
            headerItem.type = 12;
            headerItem.label = "到店支付";
            headerItem.highlightValue = formatAmount(StringUtils.formatPrice("" + orderAmount.getFillAmount()), 2, false);
            rows.add(headerItem);
            //添加总价--分割线
            PriceDetailItem divide = new PriceDetailItem();
            divide.type = 4;
            rows.add(divide);

            //兑换预售操作
            headerItem = new PriceDetailItem();
            headerItem.type = 2;
            headerItem.label = "兑换预售套餐";
            rows.add(headerItem);
            //入住加价
            PriceDetailItem item1 = new PriceDetailItem();
            item1.type = 3;
            item1.label = source.remark + "入住加价";
            item1.highlightValue = formatPriceWithCount(StringUtils.formatPrice("" + priceSum), source.count).append("份");
            rows.add(item1);
            return rows;
        }
        //有在线支付数据
        if (orderAmount.getOrderAmount()!=0&&(orderAmount.getFillAmount()==null||orderAmount.getFillAmount()==0)) {
            PriceDetailItem headerItem = new PriceDetailItem();
            headerItem.type = 12;
            headerItem.label = "在线支付";
            headerItem.highlightValue = formatAmount(StringUtils.formatPrice("" + orderAmount.getOrderAmount()), 0, false);
            rows.add(headerItem);

            //添加总价--分割线
            PriceDetailItem divide = new PriceDetailItem();
            divide.type = 4;
            rows.add(divide);

            if(priceSum>0){
                //兑换预售操作
                headerItem = new PriceDetailItem();
                headerItem.type = 2;
                headerItem.label = "兑换预售套餐";
                rows.add(headerItem);

                PriceDetailItem item1 = new PriceDetailItem();
                item1.type = 3;
                item1.label = source.remark + "入住加价";
                item1.highlightValue = formatPriceWithCount(StringUtils.formatPrice("" + priceSum), source.count).append("份");
                rows.add(item1);
            }else {
                //兑换预售操作
                headerItem = new PriceDetailItem();
                headerItem.type = 2;
                headerItem.label = "兑换预售套餐";
                headerItem.highlightValue = formatPriceWithCount(null, source.count).append("份");
                rows.add(headerItem);
            }

            PriceDetailItem divide1 = new PriceDetailItem();
            divide1.type = 4;
            rows.add(divide1);

        }else {
            PriceDetailItem headerItem = new PriceDetailItem();
            headerItem.type = 12;
            headerItem.label = "到店支付";
            headerItem.highlightValue = formatAmount(StringUtils.formatPrice("" + orderAmount.getFillAmount()), 2, false);
            rows.add(headerItem);

            PriceDetailItem divide2 = new PriceDetailItem();
            divide2.type = 4;
            rows.add(divide2);

            //兑换预售操作
            headerItem = new PriceDetailItem();
            headerItem.type = 2;
            headerItem.label = "兑换预售套餐";
            rows.add(headerItem);

            PriceDetailItem item1 = new PriceDetailItem();
            item1.type = 3;
            item1.label = source.remark + "入住加价";
            item1.highlightValue = formatPriceWithCount(StringUtils.formatPrice("" + priceSum), source.count).append("份");
            rows.add(item1);

            PriceDetailItem divide1 = new PriceDetailItem();
            divide1.type = 4;
            rows.add(divide1);

            PriceDetailItem headerItem1 = new PriceDetailItem();
            headerItem1.type = 12;
            headerItem1.label = "在线支付";
            headerItem1.highlightValue = formatAmount(StringUtils.formatPrice("" + orderAmount.getOrderAmount()), 0, false);
            rows.add(headerItem1);
        }

        //资源项
        if (source.ticketResources != null && source.ticketResources.size() > 0) {

            PriceDetailItem item;
            for (ScenicTicketResourceDTO detailDTO : source.ticketResources) {
                item = new PriceDetailItem();
                item.type = 1;
                item.label = detailDTO.getScenicName();
                rows.add(item);
                List<TicketResourceDTO> ticketResourceDTOList = detailDTO.getTicketResourceDTOS();
                if (ticketResourceDTOList != null && ticketResourceDTOList.size() > 0) {
                    for (TicketResourceDTO dto : ticketResourceDTOList) {
                        item = new PriceDetailItem();
                        item.type = 3;
                        item.label = dto.getName();
                        item.highlightValue = formatPriceWithCount(
                                String.valueOf(dto.getCheckedDate() == null ? "" : StringUtils.formatPrice(String.valueOf(dto.getCheckedDate().getPrice()))), dto.getAddNumber());
                        rows.add(item);
                    }
                    PriceDetailItem divide = new PriceDetailItem();
                    divide.type = 4;
                    rows.add(divide);
                }
            }
        }
        // 保险
        List<CalculateInsuranceDTO> insurances = source.insurances;
        if (insurances != null && insurances.size() > 0) {
            PriceDetailItem item;
            item = new PriceDetailItem();
            item.type = 1;
            item.label = "保险";
            rows.add(item);

            for (CalculateInsuranceDTO dto : insurances) {
                item = new PriceDetailItem();
                item.type = 3;
                item.label = dto.getInsuranceName();
                item.highlightValue = formatAmount(StringUtils.formatPrice(dto.getPrice()), dto.getNum(),
                        !"CANCEL_INSURANCE".equals(dto.getType()));
                rows.add(item);
            }
            PriceDetailItem divide = new PriceDetailItem();
            divide.type = 4;
            rows.add(divide);
        }

        // Each section ends with its own divider, so the last section would leave one dangling at
        // the bottom. Removing it keeps the list from ending in a divider.
        if (rows.size() > 0 && rows.get(rows.size() - 1).type == 4) {
            rows.remove(rows.size() - 1);
        }

        return rows;
    }


    /**
     * First sums price × num over details of type 3. That sum is taken out of the package header,
     * because those items get their own priced rows further down. The method then groups the
     * details by type and emits the sections in a fixed order: hotel, package, ticket, then priced
     * items, then discounts. It adds no total row.
     */
    static List<PriceDetailItem> buildPackageRows(HotelPriceDetails source) {
        List<PriceDetailItem> rows = new ArrayList<>();
        CalOrderAmount orderAmount = source.orderAmount;
        if (orderAmount == null) {
            return rows;
        }
        ArrayList<NsHsPriceDetails> list=source.hotelDetails;
        double groudPrice=0;
        if (CollectionUtils.isNotEmpty(list)){
            for (NsHsPriceDetails info:list){
                if (info.type==3){
                    groudPrice=groudPrice+ ArithmeticUtils.multiply2(info.purchaseGoodsPrice,info.purchaseGoodsNum);
                }
            }
        }

        PriceDetailItem headerItem = new PriceDetailItem();
        headerItem.type = 2;
        headerItem.label = "套餐";
        // The header amount is the order amount plus the discount amount, less the type 3 sum. For
        // example, an order amount of 300, a discount of 20 and one type 3 item at 40 × 2 give 320
        // − 80 = 240.
        double total = ArithmeticUtils.add2(orderAmount.getOrderAmount(), orderAmount.getDisCountAmount());
        if (groudPrice>0) {
            headerItem.highlightValue = formatAmount(ArithmeticUtils.formatPrice(ArithmeticUtils.subtractValues(total,groudPrice)), 1, false);
        }else {
            headerItem.highlightValue = formatAmount(ArithmeticUtils.formatPrice(total), 1, false);
        }
        rows.add(headerItem);
        // With no details, the list holds only the package header row.
        if (list == null || list.size() == 0) {
            return rows;
        }

        //分组

        Map<String, ArrayList<NsHsPriceDetails>> hotelRoomHashMap = new LinkedHashMap<>();
        Map<String, ArrayList<NsHsPriceDetails>> hotelPackageHashMap = new LinkedHashMap<>();
        Map<String, ArrayList<NsHsPriceDetails>> ticketHashMap = new LinkedHashMap<>();
        Map<String, ArrayList<NsHsPriceDetails>> groudHashMap = new LinkedHashMap<>();
        for (NsHsPriceDetails info : list) {
            if (info.type == 0) {
                addToGroup(info.hotelPackageProductName, info, hotelPackageHashMap);
            } else if (info.type == 1) {
                addToGroup(info.hotelName, info, hotelRoomHashMap);
            } else if (info.type == 2) {
                addToGroup(info.ticketProductName, info, ticketHashMap);
            } else if (info.type == 3) {
                addToGroup(info.purchaseScenicName, info, groudHashMap);
            }
        }
        PriceDetailItem item;

        //酒店
        if (hotelRoomHashMap.size() > 0) {
            //数据设置
            for (Map.Entry<String, ArrayList<NsHsPriceDetails>> entry : hotelRoomHashMap
                    .entrySet()) {
                item = new PriceDetailItem();
                item.label = entry.getKey();
                item.type = 8;
                rows.add(item);
                for(NsHsPriceDetails ns:entry.getValue()){
                    item = new PriceDetailItem();
                    String room = ns.hotelRoomName;
                    //有早是为-有早 或-无早
                    if (!TextUtils.isEmpty(ns.hotelRoomBreakfast)) {
                        room += "-" + ns.hotelRoomBreakfast;
                    }
                    item.label = room;
                    item.type = 9;
                    item.value = ns.hotelRoomNum + "间" + ns.hotelNightNum+"晚";
                    rows.add(item);
                }

            }
        }

        //包价
        if (hotelPackageHashMap.size() > 0) {
            for (Map.Entry<String, ArrayList<NsHsPriceDetails>> entry : hotelPackageHashMap
                    .entrySet()) {
                item = new PriceDetailItem();
                item.label = entry.getKey();
                item.type = 8;
                rows.add(item);
                for (NsHsPriceDetails ns : entry.getValue()) {
                    item = new PriceDetailItem();
                    item.label = ns.hotelPackageName;
                    item.type = 9;
                    item.value = ns.hotelPackageNum + "份";
                    rows.add(item);
                }

            }
        }


        //门票
        if (ticketHashMap.size() > 0) {
            for (Map.Entry<String, ArrayList<NsHsPriceDetails>> entry : ticketHashMap
                    .entrySet()) {
                item = new PriceDetailItem();
                item.label = entry.getKey();
                item.type = 8;
                rows.add(item);
                for (NsHsPriceDetails ns : entry.getValue()) {
                    item = new PriceDetailItem();
                    item.label = ns.ticketGoodsName;
                    item.type = 9;
                    item.value = ns.ticketGoodsNum + "张";
                    rows.add(item);
                }

            }
        }

        //跟团游
        if (groudHashMap.size() > 0) {
            item = new PriceDetailItem();
            item.type = 4;
            rows.add(item);
            for (Map.Entry<String, ArrayList<NsHsPriceDetails>> entry : groudHashMap
                    .entrySet()) {
                item = new PriceDetailItem();
                item.label = entry.getKey();
                item.type = 1;
                rows.add(item);
                for (NsHsPriceDetails ns : entry.getValue()) {
                    item = new PriceDetailItem();
                    item.label = ns.purchaseGoodsName;
                    item.type = 3;
                    item.highlightValue = formatPriceWithCount(ArithmeticUtils.formatPrice(ns.purchaseGoodsPrice), ns.purchaseGoodsNum);

                    rows.add(item);
                }

            }
        }


        //优惠券及其他
        ActivityCouponTransDTO activityCouponTransDTO = orderAmount.getActivityCouponTrans();
        List<ProductPreferentialDTO> preferentialDTOList = orderAmount.getProductPreferentials();
        boolean hasCoupon = activityCouponTransDTO != null;
        boolean hasPreferential = preferentialDTOList != null && preferentialDTOList.size() > 0;
        if (hasCoupon || hasPreferential) {
            PriceDetailItem item1 = new PriceDetailItem();
            item1.type = 4;
            rows.add(item1);

            //优惠
            item1 = new PriceDetailItem();
            item1.type = 1;
            item1.label = "优惠";
            rows.add(item1);
            // 优惠
            if (hasPreferential) {
                for (ProductPreferentialDTO dto1 : preferentialDTOList) {
                    item1 = new PriceDetailItem();
                    item1.type = 5;
                    item1.label = dto1.getPreferentialName();
                    // formatDeduction returns null for an empty price, so such a row gets a label
                    // with no highlight value.
                    item1.highlightValue = formatDeduction(StringUtils.formatPrice(dto1.getPrice()));
                    rows.add(item1);
                }
            }

            // 优惠券
            if (hasCoupon) {
                item1 = new PriceDetailItem();
                item1.type = 5;
                item1.label = "优惠券";
                item1.highlightValue = formatDeduction(
                        StringUtils.formatPrice(activityCouponTransDTO.getPriceCoupon()));
                rows.add(item1);
            }

            // 驴磅抵扣
            if (orderAmount.getLvBangAmount() > 0) {
                item1 = new PriceDetailItem();
                item1.type = 5;
                item1.label = "驴磅抵扣";
                item1.highlightValue = formatDeduction(
                        StringUtils.formatPrice(String.valueOf(orderAmount.getLvBangAmount())));
                rows.add(item1);
            }

        }

        return rows;
    }

    /**
     * Rows come in this order: current resource, scenic tickets, other fees, insurance, discounts,
     * the 驴磅抵扣 deduction, one divider, and finally the total row. Sections that already end in a
     * divider are not followed by a second one.
     */
    static List<PriceDetailItem> buildResourceRows(OrderPriceDetails source) {
        List<PriceDetailItem> rows = new ArrayList<>();
        CalOrderAmount orderAmount = source.orderAmount;
        if (orderAmount == null) {
            return rows;
        }
        PriceDetailItem item;
        // 当前资源
        if (source.orderResource != null) {
            // The current resource heads the list as a type 2 row showing its price × addNumber.
            OrderResourceDTO dto = source.orderResource;
            item = new PriceDetailItem();
            item.type = 2;
            item.label = dto.getName();
            item.highlightValue = formatPriceWithCount(
                    StringUtils.formatPrice(dto.getPrice()), dto.getAddNumber());
            rows.add(item);
        }
        //资源项
        if (source.ticketResources != null && source.ticketResources.size() > 0) {
            // Uses the same per-spot layout as the ticket builder: a title row, then priced ticket
            // rows, then a divider only when the spot has tickets.
            PriceDetailItem divide;
            for (ScenicTicketResourceDTO detailDTO : source.ticketResources) {
                item = new PriceDetailItem();
                item.type = 1;
                item.label = detailDTO.getScenicName();
                rows.add(item);
                List<TicketResourceDTO> ticketResourceDTOList = detailDTO.getTicketResourceDTOS();
                if (ticketResourceDTOList != null && ticketResourceDTOList.size() > 0) {
                    for (TicketResourceDTO dto : ticketResourceDTOList) {
                        item = new PriceDetailItem();
                        item.type = 3;
                        item.label = dto.getName();
                        item.highlightValue = formatPriceWithCount(
                                String.valueOf(dto.getCheckedDate() == null ? "" : StringUtils.formatPrice(String.valueOf(dto.getCheckedDate().getPrice()))), dto.getAddNumber());
                        rows.add(item);
                    }
                    divide = new PriceDetailItem();
                    divide.type = 4;
                    rows.add(divide);
                }
            }
        }
        // 其他费用
        if (orderAmount != null && orderAmount.getExpreeFee() > 0) {
            // Other fees get a row carrying its label and value, followed by a divider.
            item = new PriceDetailItem();
            item.type = 10;
            item.label = "其他费用";
            item.value = StringUtils.formatPrice(String.valueOf(orderAmount.getExpreeFee()));
            rows.add(item);
            PriceDetailItem item1 = new PriceDetailItem();
            item1.type = 4;
            rows.add(item1);
        }

        // 保险
        List<CalculateInsuranceDTO> insurances = source.insurances;
        if (insurances != null && insurances.size() > 0) {
            item = new PriceDetailItem();
            item.type = 1;
            item.label = "保险";
            rows.add(item);

            for (CalculateInsuranceDTO dto : insurances) {
                item = new PriceDetailItem();
                item.type = 3;
                item.label = dto.getInsuranceName();
                item.highlightValue = formatAmount(StringUtils.formatPrice(dto.getPrice()), dto.getNum(),
                        !"CANCEL_INSURANCE".equals(dto.getType()));
                rows.add(item);
            }
            PriceDetailItem divide = new PriceDetailItem();
            divide.type = 4;
            rows.add(divide);
        }


        // 优惠
        List<ProductPreferentialDTO> preferentialDTOList = null;
        // 优惠券
        ActivityCouponTransDTO activityCouponTransDTO = null;
        // orderAmount was already checked for null at the start, so both lookups always run in
        // practice.
        if (orderAmount != null) {
            preferentialDTOList = orderAmount.getProductPreferentials();
            activityCouponTransDTO = orderAmount.getActivityCouponTrans();
        }
        // The coupon row needs discountsType 3 or 4, and preferential rows need 2 or 4. Type 4
        // therefore shows both, and any other type shows neither. For example, discountsType 3
        // with both present shows only the coupon row.
        boolean hasCoupon = activityCouponTransDTO != null &&
                (orderAmount.getDiscountsType() == 3 || orderAmount.getDiscountsType() == 4);
        boolean hasPreferential = preferentialDTOList != null && preferentialDTOList.size() > 0
                && (orderAmount.getDiscountsType() == 2
                || orderAmount.getDiscountsType() == 4);
        if (hasCoupon || hasPreferential) {
            // 优惠
            item = new PriceDetailItem();
            item.type = 1;
            item.label = "优惠";
            rows.add(item);
            // 优惠
            if (hasPreferential) {
                for (ProductPreferentialDTO dto : preferentialDTOList) {
                    item = new PriceDetailItem();
                    item.type = 5;
                    item.label = dto.getPreferentialName();
                    item.highlightValue = formatDeduction(StringUtils.formatPrice(dto.getPrice()));
                    rows.add(item);
                }
            }

            // 优惠券
            if (hasCoupon) {
                item = new PriceDetailItem();
                item.type = 5;
                item.label = "优惠券";
                item.highlightValue = formatDeduction(
                        StringUtils.formatPrice(activityCouponTransDTO.getPriceCoupon()));
                rows.add(item);
            }
        }

        // 驴磅抵扣
        if (orderAmount.getLvBangAmount() > 0) {
            item = new PriceDetailItem();
            item.type = 5;
            item.label = "驴磅抵扣";
            item.highlightValue = formatDeduction(
                    StringUtils.formatPrice(String.valueOf(orderAmount.getLvBangAmount())));
            rows.add(item);
        }

        //添加分割线
        if (rows.size() > 0 && rows.get(rows.size() - 1).type != 4) {
            item = new PriceDetailItem();
            item.type = 4;
            rows.add(item);
        }

        //总计
        item = new PriceDetailItem();
        item.type = 6;
        item.label = "总计";
        item.highlightValue = formatAmount(StringUtils.formatPrice(String.valueOf(orderAmount.getOrderAmount())), 0, false);
        rows.add(item);

        return rows;
    }

    /**
     * The prefix "- ¥ " is four characters, so the span covers 0 to 4 and shrinks only the sign
     * and currency to 12dp. With SPAN_EXCLUSIVE_EXCLUSIVE, the price appended afterwards keeps the
     * default size. A null or empty price returns null rather than a bare prefix.
     */
    private static SpannableStringBuilder formatDeduction(String price) {
        if (TextUtils.isEmpty(price)) {
            return null;
        }
        SpannableStringBuilder format = new SpannableStringBuilder();
        format.append("- ¥ ");
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
        format.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        format.append(price);
        return format;
    }

    /**
     * Always shows the count. A null or empty price leaves just " × count".
     */
    private static SpannableStringBuilder formatPriceWithCount(String price, int count) {
        return formatAmount(price, count, true);
    }

    /**
     * When the price is non-empty, the text begins with a 12dp "¥" and then the price. When
     * showCount is set, " × " (three characters) and the count follow. count1 records where the
     * separator starts, so its spans cover exactly those three characters. For example, price
     * "12.00" and count 3 give "¥12.00 × 3" with the separator span from 6 to 9.
     */
    private static SpannableStringBuilder formatAmount(String price, int count, boolean showCount) {
        SpannableStringBuilder format = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(price)) {
            format.append("¥");
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            format.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            StyleSpan span1 = new StyleSpan(Typeface.NORMAL);
            format.setSpan(span1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            format.append(price);
        }

        int count1 = format.length();
        if (showCount) {
            format.append(" × ");
            StyleSpan span1 = new StyleSpan(Typeface.NORMAL);
            format.setSpan(span1, count1, count1 + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            format.setSpan(span, count1, count1 + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            format.append(String.valueOf(count));
        }
        return format;
    }

    /**
     * Needs both orderAmount and subOrder, and returns an empty list if either is missing. Rows
     * come in this order: a header keyed by order number, hotels, packages, tickets split into
     * count-only and priced groups, other fees, insurance, discounts, the 驴磅抵扣 deduction, a
     * divider, and the total. The header amount is set twice. The second value depends on the
     * priced ticket sum, which is only known after the ticket loop.
     */
    static List<PriceDetailItem> buildSubOrderRows(SubOrderPriceDetails source) {
        List<PriceDetailItem> rows = new ArrayList<>();
        CalOrderAmount orderAmount = source.orderAmount;
        if (orderAmount == null) {
            return rows;
        }
        SubOrderDetailDTO orderDetail = source.subOrder;
        if (orderDetail == null) {
            return rows;
        }
        PriceDetailItem headerItem = new PriceDetailItem();
        headerItem.type = 11;
        headerItem.label = source.orderNo;
        // This order-plus-discount value is provisional. The header row is already in the list,
        // and the later reassignment at the ticket step overwrites its highlightValue.
        double total = (orderAmount.getOrderAmount() + orderAmount.getDisCountAmount());
        headerItem.highlightValue = formatAmount(
                StringUtils.formatPrice(String.valueOf(total)), 1, false);
        rows.add(headerItem);

        // 总价
        double totalResPrice = 0;
        List<CalculateResourceDTO> calculateResourceDTOList = orderAmount.getCalculateResources();
        if (calculateResourceDTOList != null) {
            for (CalculateResourceDTO dto : calculateResourceDTOList) {
                totalResPrice += dto.getResourceAmount();
            }
        }
        PriceDetailItem item;
        //酒店
        List<SuborderHotelResponse> suborderHotelResponseList = orderDetail.getHotelResponse();
        // Null responses and null room entries are skipped. A hotel gets a type 8 title only when
        // its room list is non-empty. Each room row reads rooms then nights, for example "1间2晚".
        if (suborderHotelResponseList != null && suborderHotelResponseList.size() > 0) {
            for (SuborderHotelResponse response : suborderHotelResponseList) {
                if (response != null && response.getSubOrderHotelDTOList() != null
                        && response.getSubOrderHotelDTOList().size() > 0) {
                    //有酒店信息
                    List<SubOrderHotelDTO> subOrderHotelDTOList = response.getSubOrderHotelDTOList();
                    if (subOrderHotelDTOList != null && subOrderHotelDTOList.size() > 0) {
                        //添加标题
                        item = new PriceDetailItem();
                        item.label = response.getHotelName();
                        item.type = 8;
                        rows.add(item);
                        for (SubOrderHotelDTO dto : subOrderHotelDTOList) {
                            if (dto != null) {
                                item = new PriceDetailItem();
                                item.type = 9;
                                String room = dto.getHotelRoomName();
                                //有早是为-有早 或-无早
                                if (!TextUtils.isEmpty(dto.getBreakFast())) {
                                    room += "-" + dto.getBreakFast();
                                }
                                item.label = room;
                                item.value = dto.getNum() + "间" + dto.getDayNos() + "晚";
                                rows.add(item);
                            }
                        }
                    }
                }
            }
        }
        //酒店套餐
        List<SubOrderHotelPackageDTO> subOrderHotelPackageList = orderDetail.getSubOrderHotelPackageList();
        // Each package produces its own type 8 title and a single type 9 row showing the count
        // plus "份". Packages that share a name are not merged.
        if (subOrderHotelPackageList != null && subOrderHotelPackageList.size() > 0) {
            for (SubOrderHotelPackageDTO dto : subOrderHotelPackageList) {
                item = new PriceDetailItem();
                item.label = dto.getName();
                item.type = 8;
                rows.add(item);
                item = new PriceDetailItem();
                item.label = dto.getPackageName();
                item.type = 9;
                item.value = dto.getNum() + "份";
                rows.add(item);
            }
        }
        //门票
        List<SuborderTicketResponse> suborderTicketResponseList = new ArrayList<>();
        List<SuborderTicketResponse> suborderTicketResponseList2 = new ArrayList<>();
        List<SuborderTicketResponse> suborderTicketResponseList1 = orderDetail
                .getTicketResponse();
        double priceSum = 0;
        if (suborderTicketResponseList1 != null && suborderTicketResponseList1.size() > 0) {
            for (SuborderTicketResponse response : suborderTicketResponseList1) {
                SuborderTicketResponse ticketResponse1 = new SuborderTicketResponse(response.getPoiName(),response.getPoiId(),response.getUsingStartDate(),response.getSubOrderTicketDTOList());
                SuborderTicketResponse ticketResponse2 = new SuborderTicketResponse(response.getPoiName(),response.getPoiId(),response.getUsingStartDate(),response.getSubOrderTicketDTOList());
                List<SubOrderTicketDTO> sub1 = new ArrayList<>();
                List<SubOrderTicketDTO> sub2  = new ArrayList<>();
                ticketResponse1.setSubOrderTicketDTOList(sub1);
                ticketResponse2.setSubOrderTicketDTOList(sub2);
                List<SubOrderTicketDTO> subOrderTicketDTOS = response.getSubOrderTicketDTOList();
                if (subOrderTicketDTOS != null && subOrderTicketDTOS.size() > 0) {
                    for (SubOrderTicketDTO dto : subOrderTicketDTOS) {
                        if ("0".equals(dto.getRelationType())){
                            sub1.add(dto);
                        }else {
                            sub2.add(dto);
                        }

                    }
                }
                if (sub1.size() > 0) {
                    suborderTicketResponseList.add(ticketResponse1);
                }
                if (sub2.size() > 0) {
                    suborderTicketResponseList2.add(ticketResponse2);
                }
            }
            // Count-only tickets are listed first, under type 8 POI titles. Each ticket is a type
            // 9 row showing the number plus "张".
            if (suborderTicketResponseList2.size()>0){
                for (SuborderTicketResponse response : suborderTicketResponseList2) {
                    if (response != null && response.getSubOrderTicketDTOList() != null
                            && response.getSubOrderTicketDTOList().size() > 0) {
                        //添加标题
                        item = new PriceDetailItem();
                        item.type = 8;
                        item.label = response.getPoiName();
                        rows.add(item);
                        //有门票信息
                        List<SubOrderTicketDTO> subOrderTicketDTOS = response.getSubOrderTicketDTOList();
                        if (subOrderTicketDTOS != null && subOrderTicketDTOS.size() > 0) {
                            for (SubOrderTicketDTO dto : subOrderTicketDTOS) {
                                item = new PriceDetailItem();
                                item.type = 9;
                                item.label = dto.getName();
                                item.value = dto.getNum() + "张";
                                rows.add(item);
                            }
                        }
                    }
                }

            }
            // Whenever any ticket response exists, a divider separates the count-only tickets from
            // the priced ones, even when either group is empty.
            PriceDetailItem divide1 = new PriceDetailItem();
            divide1.type = 4;
            rows.add(divide1);
            if (suborderTicketResponseList!=null&&suborderTicketResponseList.size()>0){
                for (SuborderTicketResponse response : suborderTicketResponseList) {
                    item = new PriceDetailItem();
                    item.type = 1;
                    item.label = response.getPoiName();
                    rows.add(item);
                    List<SubOrderTicketDTO> subOrderTicketDTOS = response.getSubOrderTicketDTOList();
                    if (subOrderTicketDTOS != null && subOrderTicketDTOS.size() > 0) {
                        for (SubOrderTicketDTO dto : subOrderTicketDTOS) {
                            // A null price counts as 0 in the sum, while the row still passes the
                            // null price to the formatter, which then shows only the count. A
                            // non-numeric price makes parseDouble throw out of this method. For
                            // example, price "30" with num 2 adds 60 to priceSum.
                            double couponPrice = Double.parseDouble(dto.getPrice() == null ? "0" : dto.getPrice());
                            double couponNumber = (double) dto.getNum();
                            priceSum = priceSum + (couponPrice * couponNumber);
                            item = new PriceDetailItem();
                            item.type = 3;
                            item.label = dto.getName();
                            item.highlightValue = formatPriceWithCount(dto.getPrice(), dto.getNum());
                            rows.add(item);
                        }

                        item = new PriceDetailItem();
                        item.type = 4;
                        rows.add(item);
                    }
                }
            }
        } else {
            item = new PriceDetailItem();
            item.type = 4;
            rows.add(item);
        }
        // Replaces the provisional header amount: the resource total minus the priced "0"-relation
        // tickets. For example, resources of 500 and tickets of 30 × 2 give 440. The header row's
        // object is already in the list, so this replacement is what the caller sees.
        double priceTotal = (totalResPrice-priceSum);
        headerItem.highlightValue = formatAmount(StringUtils.formatPrice(String.valueOf(priceTotal)),1,false);


        // 其他费用
        if (orderAmount.getExpreeFee() > 0) {
            item = new PriceDetailItem();
            item.type = 10;
            item.value = StringUtils.formatPrice(String.valueOf(orderAmount.getExpreeFee()));
            rows.add(item);
            PriceDetailItem item1 = new PriceDetailItem();
            item1.type = 4;
            rows.add(item1);
        }

        // 保险
        List<CalculateInsuranceDTO> insurances = source.insurances;
        if (insurances != null && insurances.size() > 0) {
            item = new PriceDetailItem();
            item.type = 1;
            item.label = "保险";
            rows.add(item);

            for (CalculateInsuranceDTO dto : insurances) {
                item = new PriceDetailItem();
                item.type = 3;
                item.label = dto.getInsuranceName();
                item.highlightValue = formatAmount(StringUtils.formatPrice(dto.getPrice()), dto.getNum(),
                        !"CANCEL_INSURANCE".equals(dto.getType()));
                rows.add(item);
            }
            PriceDetailItem divide = new PriceDetailItem();
            divide.type = 4;
            rows.add(divide);
        }

        // 优惠
        List<ProductPreferentialDTO> preferentialDTOList = orderAmount.getProductPreferentials();
        // 优惠券
        ActivityCouponTransDTO activityCouponTransDTO = orderAmount.getActivityCouponTrans();
        // Uses the same discountsType rule as the resource builder: the coupon needs 3 or 4, and
        // preferentials need 2 or 4.
        boolean hasCoupon = activityCouponTransDTO != null &&
                (orderAmount.getDiscountsType() == 3 || orderAmount.getDiscountsType() == 4);
        boolean hasPreferential = preferentialDTOList != null && preferentialDTOList.size() > 0
                && (orderAmount.getDiscountsType() == 2
                || orderAmount.getDiscountsType() == 4);
        if (hasCoupon || hasPreferential) {
            // 优惠
            item = new PriceDetailItem();
            item.type = 1;
            item.label = "优惠";
            rows.add(item);
            // 优惠
            if (hasPreferential) {
                for (ProductPreferentialDTO dto : preferentialDTOList) {
                    item = new PriceDetailItem();
                    item.type = 5;
                    item.label = dto.getPreferentialName();
                    item.highlightValue = formatDeduction(StringUtils.formatPrice(dto.getPrice()));
                    rows.add(item);
                }
            }

            // 优惠券
            if (hasCoupon) {
                item = new PriceDetailItem();
                item.type = 5;
                item.label = "优惠券";
                item.highlightValue = formatDeduction(
                        StringUtils.formatPrice(activityCouponTransDTO.getPriceCoupon()));
                rows.add(item);
            }
        }

        // 驴磅抵扣
        if (orderAmount.getLvBangAmount() > 0) {
            item = new PriceDetailItem();
            item.type = 5;
            item.label = "驴磅抵扣";
            item.highlightValue = formatDeduction(
                    StringUtils.formatPrice(String.valueOf(orderAmount.getLvBangAmount())));
            rows.add(item);
        }

        //添加分割线
        if (rows.get(rows.size() - 1).type != 4) {
            item = new PriceDetailItem();
            item.type = 4;
            rows.add(item);
        }
        //总计
        item = new PriceDetailItem();
        item.type = 6;
        item.label = "总计";
        item.highlightValue = formatAmount(StringUtils.formatPrice(String.valueOf(orderAmount.getOrderAmount())), 0, false);
        rows.add(item);

        return rows;
    }
}
